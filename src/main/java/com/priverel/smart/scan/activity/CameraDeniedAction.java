package com.priverel.smart.scan.activity;

import com.yanzhenjie.permission.a_2;
import com.yanzhenjie.permission.b;

import java.util.List;

import unnamed.ToastUtil;

    /**
     * Handles a denied camera permission.
     */
    class CameraDeniedAction implements a_2<List<String>> {
        final CameraPermissionRequest request;

        CameraDeniedAction(CameraPermissionRequest request) {
            this.request = request;
        }

        @Override
        public void a(List<String> value) {
            // When b.a returns true, it re-requests through the activity and shows a toast.
            if (b.a(request.activity.getApplicationContext(), "android.permission.CAMERA")) {
                request.activity.requestCameraPermission();
                ToastUtil.show("请赋予相机权限");
            }
        }
    }
