/*
 * Closes the given PermissionShowActivity on click, with no exit animation and no second finish()
 * if it is already finishing.
 */
package com.cyvarel.lanbaoclean.permission;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final PermissionShowActivity activity;

    DismissClickListener(PermissionShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.isFinishing()) {
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }
}
