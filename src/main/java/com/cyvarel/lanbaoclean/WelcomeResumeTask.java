/*
 * Decides what the welcome screen does next. It does nothing if the screen is finishing or
 * agree_permission is not true, and shows the splash ad when AdManager holds one for 10. Otherwise
 * it schedules a fresh delayed jump to home.
 */
package com.cyvarel.lanbaoclean;

import com.cyvarel.lanbaoclean.utils.MainHandler;
import com.cyvarel.lanbaoclean.utils.PrefsUtils;

import unnamed.AdHolder;
import unnamed.AdManager;

class WelcomeResumeTask implements Runnable {
    final WelcomeActivity activity;

    WelcomeResumeTask(WelcomeActivity welcomeActivity) {
        activity = welcomeActivity;
    }

    @Override
    public void run() {
        // A missing agree_permission reads as false, so the task stops here.
        if (activity.isFinishing() || !PrefsUtils.getInstance().getBoolean("agree_permission", false)) {
            return;
        }
        AdHolder holder = AdManager.getInstance().getAd(10);
        if (holder != null) {
            activity.showSplashAd(holder);
            return;
        }
        // Re-arms the exit with the current delay, which an agreement link may have set to 500.
        MainHandler.getHandler().removeCallbacks(activity.jumpToHomeRunnable);
        MainHandler.getHandler().postDelayed(activity.jumpToHomeRunnable, activity.splashDelay);
    }
}
