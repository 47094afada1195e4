/*
 * AndPermission action for MainActivity. It hides the tip, then starts CleanMainActivity with an
 * explicit intent whose boolean extra isDeepMode is true. Without that extra, this would be the
 * same as the plain clean action. The permission list is not read.
 */
package com.cyvarel.lanbaoclean;

import android.content.Intent;

import com.yanzhenjie.permission.Action;
import com.cyvarel.lanbaoclean.clean.activity.CleanMainActivity;

import java.util.List;

class DeepScanPermissionListener implements Action<List<String>> {
    final MainActivity activity;

    DeepScanPermissionListener(final MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onAction(List<String> data) {
        activity.tipGone();
        Intent deepIntent = new Intent(activity, CleanMainActivity.class);
        deepIntent.putExtra("isDeepMode", true);
        activity.startActivity(deepIntent);
    }
}
