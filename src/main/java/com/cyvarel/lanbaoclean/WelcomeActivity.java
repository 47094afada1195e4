/*
 * Splash screen that decides where the app goes first. On first use, the privacy dialog takes
 * over. Once agreement is stored, it starts CleanService, loads the splash ad in slot 10 and
 * schedules jumpToHomeRunnable after splashDelay. Ad events, clicks on the agreement links, resume
 * and activity results either cancel that jump or run it early. The runnable opens an automatic
 * clean if the last scan is over six hours old and the home screen otherwise. Because several
 * paths can run it, it checks isFinishing before doing anything.
 */
package com.cyvarel.lanbaoclean;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.priverel.smart.scan.activity.MyHomeActivity;
import com.qq.e.ads.splash.SplashAD;
import com.self.smart.scan.instrument.R;
import com.yanzhenjie.permission.AndPermission;
import com.cyvarel.lanbaoclean.clean.activity.CleanMainActivity;
import com.cyvarel.lanbaoclean.notification.CleanService;
import com.cyvarel.lanbaoclean.utils.Analytics;
import com.cyvarel.lanbaoclean.utils.MainHandler;
import com.cyvarel.lanbaoclean.utils.PrefsUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdClickEvent;
import unnamed.AdCloseEvent;
import unnamed.AdFailEvent;
import unnamed.AdHolder;
import unnamed.AdLoadEvent;
import unnamed.AdManager;

public class WelcomeActivity extends BaseActivity {
    private ViewGroup adContainer;

    /**
     * This is true between onResume and onPause. Ad load and ad close events are acted on only
     * while it is true.
     */
    boolean isResumed;
    /**
     * The delay in milliseconds before the scheduled jump to home. It is 3000 by default and is
     * set to 500 after an agreement link is opened.
     */
    int splashDelay = 3000;

    private boolean shouldAutoClean() {
        long lastScan = PrefsUtils.getInstance().getLong("last_scan", -1L);
        // 6*60*60*1000 is 21,600,000 ms, which is six hours and fits in an int. The default of -1
        // makes a first launch always count as due. For example, a scan five hours ago gives
        // 18,000,000, so the result is false.
        return System.currentTimeMillis() - lastScan > 6 * 60 * 60 * 1000;
    }

    Runnable jumpToHomeRunnable = () -> {
        // Several paths can run this runnable (the timer, ad close, ad fail, resume after a click,
        // permission grant and activity result), and this check makes every run after the first do
        // nothing.
        if (isFinishing()) {
            return;
        }
        if (shouldAutoClean()) {
            Analytics.onEvent("laji_auto");
            startActivity(CleanMainActivity.createIntent(this, 1));
            // The time is stored only when the automatic clean starts, which restarts the six-hour
            // window.
            PrefsUtils.getInstance().putLong("last_scan", System.currentTimeMillis());
        } else {
            startActivity(new Intent(this, MyHomeActivity.class));
        }
        finish();
    };

    /**
     * Asks for read storage through AndPermission. Granted and denied results go to the two listeners.
     */
    public void requestStoragePermission() {
        AndPermission.with(this)
                .runtime()
                .permission("android.permission.READ_EXTERNAL_STORAGE")
                .onDenied(new StoragePermissionDeniedListener(this))
                .onGranted(new StoragePermissionGrantedListener(this))
                .start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            Analytics.onEvent("wallpaper_succeeded");
        }
        // Any result continues to home. RESULT_OK only adds the analytics event.
        jumpToHomeRunnable.run();
    }

    boolean adClicked = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdClick(AdClickEvent event) {
        if (event.getSlot() == 10) {
            // Clicking the ad leaves this screen. The flag makes onResume go straight on to home
            // when the user comes back.
            adClicked = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdClose(AdCloseEvent event) {
        // A close that arrives while the screen is paused is ignored.
        if (event.getSlot() == 10 && isResumed) {
            jumpToHomeRunnable.run();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdFailed(AdFailEvent event) {
        if (event.getSlot() == 10) {
            jumpToHomeRunnable.run();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdLoad(AdLoadEvent event) {
        if (event.getSlot() != 10) {
            return;
        }
        AdHolder holder = event.getAdHolder();
        if (holder == null || !isResumed) {
            return;
        }
        // A loaded ad is shown only while the screen is resumed. Otherwise the scheduled jump
        // still applies.
        showSplashAd(holder);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.onEvent("enterHome");
        setContentView(R.layout.activity_welcom);
        EventBus.getDefault().register(this);


        findViewById(R.id.user).setOnClickListener(v -> {
            WebViewActivity.start(this, "《用户协议》", "1");
            // Cancelling the pending jump keeps the app from leaving the welcome screen while the
            // agreement page is open.
            MainHandler.getHandler().removeCallbacks(jumpToHomeRunnable);
            splashDelay = 500;
        });

        findViewById(R.id.pri).setOnClickListener(v -> {
            WebViewActivity.start(this, "《隐私协议》", "0");
            MainHandler.getHandler().removeCallbacks(jumpToHomeRunnable);
            splashDelay = 500;
        });

        // show returns true when the dialog is displayed. In that case, the service, timer and ad
        // load are skipped, and WelcomePrivacyCallback takes over the flow.
        if (!PrivacyDialogHelper.show(this, new WelcomePrivacyCallback(this))) {

            CleanService.launch(getApplicationContext());

            MainHandler.getHandler().postDelayed(jumpToHomeRunnable, splashDelay);

            AdManager.getInstance().loadAd(10);
            // adContainer is set only on this path. showSplashAd depends on it, and showSplashAd
            // is reached only through the slot-10 load requested just above.
            adContainer = findViewById(R.id.root_ad);
            adContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        PrivacyDialogHelper.dismissDialog();
        // Removing the callback stops a timer that is still pending from starting activities after
        // this screen is destroyed.
        MainHandler.getHandler().removeCallbacks(jumpToHomeRunnable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        if (adClicked) {
            jumpToHomeRunnable.run();
        } else {
            // If the ad was not clicked, a WelcomeResumeTask holding this activity is posted to
            // the main handler.
            MainHandler.getHandler().post(new WelcomeResumeTask(this));
        }
    }

    /**
     * 展示开屏广告
     */
    final void showSplashAd(AdHolder holder) {
        // The TT splash ad is checked first, and the SplashAD is used only when the TT ad is
        // absent. If neither exists, the pending jump timer is left running.
        Object openAd = holder.getTtSplashAd();
        SplashAD splashAd = holder.getSplashAd();
        if (openAd instanceof TTSplashAd) {
            TTSplashAd ad = (TTSplashAd) openAd;
            // Each branch cancels the timer so the jump does not cut the ad off. After that, only
            // ad close, ad failure or a click followed by resume leads on to home.
            MainHandler.getHandler().removeCallbacks(jumpToHomeRunnable);
            adContainer.removeAllViews();
            adContainer.addView(ad.getSplashView());
            AdManager.getInstance().onAdShown(10);
        } else if (splashAd != null) {
            MainHandler.getHandler().removeCallbacks(jumpToHomeRunnable);
            adContainer.removeAllViews();
            splashAd.showAd(adContainer);
            AdManager.getInstance().onAdShown(10);
        }
    }
}
