package com.cyvarel.lanbaoclean;

import com.yanzhenjie.permission.a_2;
import com.cyvarel.lanbaoclean.clean.activity.CleanMainActivity;

import java.util.List;

class CleanPermissionListener implements a_2<List<String>> {
    final MainActivity activity;

    CleanPermissionListener(final MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void a(List<String> data) {
        activity.tipGone();
        activity.startActivity(CleanMainActivity.class);
    }
}
