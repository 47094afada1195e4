/*
 * Finishes the given PermissionShowActivity with no exit animation, and skips one that is already
 * finishing.
 */
package com.cyvarel.lanbaoclean.permission;

class AutoDismissTask implements Runnable {
    final PermissionShowActivity activity;

    AutoDismissTask(PermissionShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }
}
