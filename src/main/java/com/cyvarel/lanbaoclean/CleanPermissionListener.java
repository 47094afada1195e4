/*
 * AndPermission action for MainActivity. When it runs, it hides the activity's tip and then opens
 * CleanMainActivity with no extras. The permission list it receives is not read.
 */
package com.cyvarel.lanbaoclean;

import com.yanzhenjie.permission.Action;
import com.cyvarel.lanbaoclean.clean.activity.CleanMainActivity;

import java.util.List;

class CleanPermissionListener implements Action<List<String>> {
    final MainActivity activity;

    CleanPermissionListener(final MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onAction(List<String> data) {
        activity.tipGone();
        activity.startActivity(CleanMainActivity.class);
    }
}
