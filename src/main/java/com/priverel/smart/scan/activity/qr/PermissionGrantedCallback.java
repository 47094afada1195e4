/*
 * Acts when a permission is granted by saving the current code image through the activity it was
 * built with. It ignores the list of granted permissions.
 */
package com.priverel.smart.scan.activity.qr;

import com.yanzhenjie.permission.Action;

import java.util.List;

class PermissionGrantedCallback implements Action<List<String>> {
    final CreateCodeActivity activity;

    PermissionGrantedCallback(CreateCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(List<String> data) {
        activity.saveCodeImage();
    }
}
