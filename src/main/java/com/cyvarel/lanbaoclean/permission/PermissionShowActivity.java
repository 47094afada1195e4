/*
 * Short-lived hint screen that shows the content extra. It closes on any touch, after 6 s through
 * dismissTask, or when it is resumed a second time.
 */
package com.cyvarel.lanbaoclean.permission;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.self.smart.scan.instrument.R;
import com.cyvarel.lanbaoclean.utils.MainHandler;

public class PermissionShowActivity extends AppCompatActivity {

    Runnable dismissTask = new AutoDismissTask(this);
    boolean resumed = false;

    public static void show(Activity activity, String content) {
        Intent intent = new Intent(activity, PermissionShowActivity.class);
        intent.putExtra("content", content);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch finishes the screen with no exit animation, and the event is still dispatched.
        finish();
        overridePendingTransition(0, 0);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission1);
        ((TextView) findViewById(R.id.content)).setText(getIntent().getStringExtra("content"));
        findViewById(R.id.root).setOnClickListener(new DismissClickListener(this));
        MainHandler.getHandler().postDelayed(dismissTask, 6000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending task keeps it from running once the activity is destroyed.
        MainHandler.getHandler().removeCallbacks(dismissTask);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The first resume only sets the flag. A later one, such as returning from another screen,
        // closes the hint.
        if (resumed && !isFinishing()) {
            onBackPressed();
        }
        resumed = true;
    }
}
