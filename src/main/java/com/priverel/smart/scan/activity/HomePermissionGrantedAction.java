/*
 * Once a permission request from MyHomeActivity is granted, re-runs handleClick with the view id
 * stored in pendingViewId, so the earlier click goes ahead.
 */
package com.priverel.smart.scan.activity;

import com.yanzhenjie.permission.Action;

import java.util.List;

class HomePermissionGrantedAction implements Action<List<String>> {
    final MyHomeActivity activity;

    HomePermissionGrantedAction(MyHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(List<String> value) {
        activity.handleClick(activity.pendingViewId);
    }
}
