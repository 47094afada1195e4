package com.priverel.smart.scan.activity;

import com.yanzhenjie.permission.a_2;
import com.yanzhenjie.permission.b;

import java.util.List;

import unnamed.ToastUtil;

    /**
     * Handles the denial result for reading storage.
     */
    class ReadStorageDeniedAction implements a_2<List<String>> {
        final BaseCameraActivity activity;

        ReadStorageDeniedAction(BaseCameraActivity activity) {
            this.activity = activity;
        }

        @Override
        public void a(List<String> value) {
            // When b.a returns true, it asks again through requestCameraPermission and shows a
            // toast.
            if (b.a(activity.getApplicationContext(), "android.permission.READ_EXTERNAL_STORAGE")) {
                activity.requestCameraPermission();
                ToastUtil.show("请赋予读取sd卡权限");
            }
        }
    }
