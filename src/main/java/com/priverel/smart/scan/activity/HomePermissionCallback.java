package com.priverel.smart.scan.activity;

import com.yanzhenjie.permission.Action;

import java.util.List;

/**
 * Holds MyHomeActivity; a takes no action on the list it receives.
 */
class HomePermissionCallback implements Action<List<String>> {

    final MyHomeActivity activity;

    HomePermissionCallback(MyHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(List<String> data) {

    }
}
