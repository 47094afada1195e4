package com.priverel.smart.scan.activity;

import com.yanzhenjie.permission.a_2;

import java.util.List;

class MyHomePermissionAction implements a_2<List<String>> {
    final MyHomeActivity activity;

    MyHomePermissionAction(MyHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(List<String> value) {
        // Replays the click saved in pendingViewId once the permission result arrives.
        activity.handleClick(activity.pendingViewId);
    }
}
