package com.cyvarel.lanbaoclean;

import com.yanzhenjie.permission.a_2;

import java.util.List;

class StoragePermissionDeniedListener implements a_2<List<String>> {
    final WelcomeActivity activity;

    StoragePermissionDeniedListener(final WelcomeActivity welcomeActivity) {
        activity = welcomeActivity;
    }

    @Override
    public void a(List<String> data) {

    }
}
