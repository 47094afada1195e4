package com.cyvarel.lanbaoclean;

import android.content.Intent;

import com.yanzhenjie.permission.a_2;
import com.cyvarel.lanbaoclean.clean.activity.CleanMainActivity;

import java.util.List;

class DeepScanPermissionListener implements a_2<List<String>> {
    final MainActivity activity;

    DeepScanPermissionListener(final MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void a(List<String> data) {
        activity.tipGone();
        Intent deepIntent = new Intent(activity, CleanMainActivity.class);
        deepIntent.putExtra("isDeepMode", true);
        activity.startActivity(deepIntent);
    }
}
