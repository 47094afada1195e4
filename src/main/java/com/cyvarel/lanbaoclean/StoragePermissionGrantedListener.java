/*
 * Granted-storage action for WelcomeActivity. It stores the privacy agreement, so later launches
 * skip the dialog, and then runs the activity's jump-to-home runnable.
 */
package com.cyvarel.lanbaoclean;

import com.yanzhenjie.permission.Action;

import java.util.List;

class StoragePermissionGrantedListener implements Action<List<String>> {
    final WelcomeActivity activity;

    StoragePermissionGrantedListener(final WelcomeActivity welcomeActivity) {
        activity = welcomeActivity;
    }

    @Override
    public void onAction(List<String> data) {
        PrivacyDialogHelper.setPermissionAgreed();
        activity.jumpToHomeRunnable.run();
    }
}
