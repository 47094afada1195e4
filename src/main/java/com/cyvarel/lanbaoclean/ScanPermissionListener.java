/*
 * AndPermission action for MainActivity that starts CleanMainActivity with the intent from
 * createIntent(activity, 2). Unlike the other two MainActivity actions, it does not call tipGone.
 */
package com.cyvarel.lanbaoclean;

import com.yanzhenjie.permission.Action;
import com.cyvarel.lanbaoclean.clean.activity.CleanMainActivity;

import java.util.List;

class ScanPermissionListener implements Action<List<String>> {
    final MainActivity activity;

    ScanPermissionListener(final MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onAction(List<String> data) {
        activity.startActivity(CleanMainActivity.createIntent(activity, 2));
    }
}
