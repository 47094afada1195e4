package com.priverel.smart.scan.activity;

import com.yanzhenjie.permission.Action;

import java.util.List;

/**
 * Runs when MyHomeActivity's permission request is denied; it does nothing.
 */
class HomePermissionDeniedAction implements Action<List<String>> {

    final MyHomeActivity activity;

    HomePermissionDeniedAction(MyHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(List<String> data) {

    }
}
