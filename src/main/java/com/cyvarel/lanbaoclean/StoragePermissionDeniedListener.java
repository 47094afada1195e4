/*
 * Denied-storage action for WelcomeActivity. Its body is empty, so after a denial the welcome
 * screen stays open and nothing is saved.
 */
package com.cyvarel.lanbaoclean;

import com.yanzhenjie.permission.Action;

import java.util.List;

class StoragePermissionDeniedListener implements Action<List<String>> {
    final WelcomeActivity activity;

    StoragePermissionDeniedListener(final WelcomeActivity welcomeActivity) {
        activity = welcomeActivity;
    }

    @Override
    public void onAction(List<String> data) {

    }
}
