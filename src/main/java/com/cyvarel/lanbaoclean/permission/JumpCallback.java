/*
 * Connects PermissionActivity to PermissionWatcher. The permission check is delegated to
 * DeviceUtils, and run reopens PermissionActivity with the same JUMP value the activity was
 * started with, or -1 if it had none.
 */
package com.cyvarel.lanbaoclean.permission;

import com.cyvarel.lanbaoclean.utils.DeviceUtils;
import com.cyvarel.lanbaoclean.utils.PermissionWatcher;

class JumpCallback implements PermissionWatcher.Listener {
    final PermissionActivity activity;

    JumpCallback(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isPermissionGranted() {
        return DeviceUtils.isPermissionEnabled();
    }

    @Override
    public void run() {
        int jumpType = activity.getIntent().getIntExtra("JUMP", -1);
        PermissionActivity.startPermission(jumpType, activity);
    }

}
