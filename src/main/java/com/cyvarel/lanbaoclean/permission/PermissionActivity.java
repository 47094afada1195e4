/*
 * Screen that asks the user to grant usage-access permission and then forwards to the feature
 * named by the JUMP extra. Tapping the button opens the system settings, shows a hint overlay 350
 * ms later, and starts the shared PermissionWatcher with a JumpCallback. Once permission is
 * granted, handleJump runs from onResume after the button has cleared idle, or from onNewIntent
 * when JumpCallback relaunches this screen. It opens the matching feature and finishes.
 */
package com.cyvarel.lanbaoclean.permission;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.self.smart.scan.instrument.R;
import com.cyvarel.lanbaoclean.BaseActivity;
import com.cyvarel.lanbaoclean.MainActivity;
import com.cyvarel.lanbaoclean.MyApplication;
import com.cyvarel.lanbaoclean.StatisticActivity;
import com.cyvarel.lanbaoclean.boost.activity.BoostMainActivity;
import com.cyvarel.lanbaoclean.clean.activity.CleanMainActivity;
import com.cyvarel.lanbaoclean.utils.DeviceUtils;
import com.cyvarel.lanbaoclean.utils.MainHandler;
import com.cyvarel.lanbaoclean.utils.PermissionWatcher;

/**
 * 引导授予权限页面
 * 1. 垃圾清理：键值[JUMP]=1；跳转至清理页面
 * 2. 加速：键值[JUMP]=2；跳转至加速页面
 * 10. 统计：键值[JUMP]=10；跳转至统计页面
 */
public class PermissionActivity extends BaseActivity implements View.OnClickListener {

    private View flashView;

    private ObjectAnimator animator;
    private View subTitle;
    private View itemsView;
    private View button;
    private TextView functionList;
    /**
     * Stays true until the button is pressed, so onResume checks the permission only after the
     * user has been sent to settings.
     */
    private boolean idle = true;

    public static void startPermission(int type, Context context) {
        Intent intent = new Intent(context, PermissionActivity.class);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context, such as the application, requires
            // a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("JUMP", type);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // When MainActivity.show is false, MainActivity is started before this screen closes, so
        // going back lands on it.
        if (!MainActivity.show) {
            startActivity(new Intent(this, MainActivity.class));
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        idle = true;
        setContentView(R.layout.activity_permission);
        initViews();
    }

    private void initViews() {
        button = findViewById(R.id.btn);
        button.setOnClickListener(this);

        flashView = findViewById(R.id.flash);
        // Posted so that the button has been measured; before layout, getMeasuredWidth would
        // return 0.
        button.post(() -> startSweepAnimation(button.getMeasuredWidth()));

        ImageView centerIcon = findViewById(R.id.center_icon);
        centerIcon.setColorFilter(Color.parseColor("#4AC6D2"));

        itemsView = findViewById(R.id.items);

        functionList = findViewById(R.id.function_list);

        findViewById(R.id.close).setOnClickListener(this);
        subTitle = findViewById(R.id.sub_title);

        showFunctionText();

    }


    private void showFunctionText() {
        functionList.setText("· 使用情况访问权限");
    }

    @Override
    public void onClick(View view) {
        if (view == button) {
            idle = false;
            requestPermission();
        } else {
            if (view.getId() == R.id.close) {
                onBackPressed();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Animator.pause and Animator.resume exist only from API 19 (KITKAT).
        if (animator != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            animator.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!idle) {
            if (DeviceUtils.isPermissionEnabled()) {
                handleJump();
            }
        }
        if (animator != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            animator.resume();
        }
    }

    private void handleJump() {
        int jumpType = getIntent().getIntExtra("JUMP", -1);
        switch (jumpType) {
            case 1:
                startActivity(CleanMainActivity.createIntent(this,2));
                break;
            case 2:
                startActivity(BoostMainActivity.createIntent(this,2));
                break;

            case 10:
                openActivity(StatisticActivity.class);
                break;

        }
        // Any positive value finishes the screen, even one with no case, such as 3. A missing
        // extra (-1) or 0 keeps it open.
        if (jumpType > 0) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Resetting idle stops the onResume that follows from routing a second time.
        idle = true;
        handleJump();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (animator != null) {
            animator.cancel();
        }
        // Stops the shared watcher that requestPermission started, once this screen is gone.
        PermissionWatcher.getInstance().stop();
    }

    private void requestPermission() {
        DeviceUtils.openPermissionSettings(this);
        // The hint starts 350 ms after the settings screen was requested, so it is launched on top
        // of that screen.
        MainHandler.getHandler().postDelayed(() -> PermissionShowActivity.show(PermissionActivity.this, "找到「" + MyApplication.getInstance().getString(R.string.app_name) + "」并授予权限"), 350);
        PermissionWatcher watcher = PermissionWatcher.getInstance();
        watcher.addListener(new JumpCallback(this));
        watcher.start();
    }

    private void openActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(this, clazz));
    }

    private void startSweepAnimation(int width) {
        animator = ObjectAnimator.ofFloat(flashView, "translationX",
                -flashView.getMeasuredWidth(), width + flashView.getMeasuredWidth());

        animator.setDuration(1700);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        // Three repeats give four passes of 1700 ms each, 6.8 s in all.
        animator.setRepeatCount(3);
        animator.start();
    }
}
