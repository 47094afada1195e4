/*
 * Home screen that sends taps on the scan, card, QR and document entries to their screens, but
 * only once camera and storage-read permission are both held. A tap without them stores the view
 * id in pendingViewId and asks through AndPermission, with granting and denial handled by separate
 * action classes. The static isActive is set in initView and cleared in onDestroy, and
 * OcrCameraActivity reads it to decide whether to reopen this screen. initData also underlines the
 * privacy, user agreement and clean links and wires them.
 */
package com.priverel.smart.scan.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.priverel.smart.scan.BaseActivity;
import com.self.smart.scan.instrument.R;
import com.yanzhenjie.permission.AndPermission;
import com.cyvarel.lanbaoclean.utils.Analytics;
import com.cyvarel.lanbaoclean.utils.MainHandler;
import com.cyvarel.lanbaoclean.widget.WidgetHelper;

public class MyHomeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so it is shared by every instance; OcrCameraActivity.onBackPressed reads it.
     */
    public static boolean isActive;
    /**
     * Stays -1 until a tap arrives without permissions, then holds that tap's view id.
     */
    int pendingViewId = -1;

    public void requestCameraPermission() {
        String[] permissions = new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE"};
        // Both permissions are requested together, and each action class receives this activity so
        // it can act on the result.
        AndPermission.with(this).runtime().permission(permissions).onDenied(new HomePermissionDeniedAction(this)).onGranted(new HomePermissionGrantedAction(this)).start();
    }

    public void onClick(View view) {
        // This is the same permission pair that requestCameraPermission asks for, and if either is
        // missing the tap is deferred instead of handled.
        if (AndPermission.hasPermissions(this, new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE"})) {
            handleClick(view.getId());
        } else {
            this.pendingViewId = view.getId();
            requestCameraPermission();
        }
    }

    protected void initData() {
        TextView textView = findViewById(R.id.privite);
        TextView textView2 = findViewById(R.id.user);
        // setFlags replaces the whole flag set, so only underlining stays on.
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textView2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textView.setOnClickListener(new PrivacyPolicyClick(this));
        textView2.setOnClickListener(new UserAgreementClick(this));
        findViewById(R.id.scan).setOnClickListener(this);
        findViewById(R.id.qr).setOnClickListener(this);
        findViewById(R.id.card).setOnClickListener(this);
        findViewById(R.id.my_doc).setOnClickListener(this);
        // The textView variable is reused for the clean link, because the first two links already
        // have their listeners.
        textView = findViewById(R.id.clean);
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textView.setOnClickListener(new CleanClickListener(this));
    }

    protected void initView() {
        isActive = true;
        Analytics.onEvent("MyHomeActivity");
        // StatisticsRunnable runs on the main handler 300 ms after view setup.
        MainHandler.getHandler().postDelayed(new StatisticsRunnable(this), 300);
        WidgetHelper.init(this, 2);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_main_new;
    }

    protected void onDestroy() {
        super.onDestroy();
        isActive = false;
    }

    /**
     * Scan and card both open OcrCameraActivity, with type 0 for scan and 1 for card (1 shows the
     * card mask there); any id not listed does nothing.
     */
    final void handleClick(int viewId) {
        switch (viewId) {
            case R.id.card:
                Analytics.onEvent("click_card");
                OcrCameraActivity.start(this, 1);
                return;
            case R.id.my_doc:
                Analytics.onEvent("click_pdf");
                startActivity(new Intent(this, MyPdfActivity.class));
                return;
            case R.id.qr:
                Analytics.onEvent("click_qr");
                startActivity(new Intent(this, QrScanCameraActivity.class));
                return;
            case R.id.scan:
                Analytics.onEvent("click_ocr");
                OcrCameraActivity.start(this, 0);
                return;
            default:
                return;
        }
    }
}
