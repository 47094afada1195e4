/*
 * Acts when a permission is granted by sharing the activity's codeBitmap. The bitmap is read when
 * permission is granted, not when the callback was created.
 */
package com.priverel.smart.scan.activity.qr;

import com.yanzhenjie.permission.Action;

import java.util.List;

class SharePermissionCallback implements Action<List<String>> {
    final CreateCodeActivity activity;

    SharePermissionCallback(CreateCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(List<String> data) {
        activity.shareImage(activity.codeBitmap);
    }
}
