/*
 * Privacy-dialog callback for WelcomeActivity. Agreeing starts CleanService and then proceeds at
 * once if read-storage is already held, or requests it otherwise. Refusing closes the welcome
 * screen.
 */
package com.cyvarel.lanbaoclean;

import com.yanzhenjie.permission.AndPermission;
import com.cyvarel.lanbaoclean.notification.CleanService;

class WelcomePrivacyCallback implements PrivacyDialogHelper.PrivacyDialogCallback {
    final WelcomeActivity activity;

    WelcomePrivacyCallback(WelcomeActivity welcomeActivity) {
        activity = welcomeActivity;
    }

    @Override
    public void onAgree() {
        CleanService.launch(activity.getApplicationContext());
        // 使用权限第三方库
        boolean hasPermission = AndPermission.hasPermissions(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE"});
        if (hasPermission) {
            // The agreement is saved only when storage access is held, so a user who denies
            // storage sees the dialog again on the next launch.
            PrivacyDialogHelper.setPermissionAgreed();
            activity.jumpToHomeRunnable.run();
        } else {
            activity.requestStoragePermission();
        }
    }

    @Override
    public void onRefuse() {
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
