package com.priverel.smart.scan.activity;

import com.yanzhenjie.permission.a_2;

import java.util.List;

/**
 * Holds MyHomeActivity; a takes no action on the list it receives.
 */
class HomePermissionCallback implements a_2<List<String>> {

    final MyHomeActivity activity;

    HomePermissionCallback(MyHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(List<String> data) {

    }
}
