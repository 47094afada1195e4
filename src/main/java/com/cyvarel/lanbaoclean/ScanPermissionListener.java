package com.cyvarel.lanbaoclean;

import com.yanzhenjie.permission.a_2;
import com.cyvarel.lanbaoclean.clean.activity.CleanMainActivity;

import java.util.List;

class ScanPermissionListener implements a_2<List<String>> {
    final MainActivity activity;

    ScanPermissionListener(final MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void a(List<String> data) {
        activity.startActivity(CleanMainActivity.createIntent(activity, 2));
    }
}
