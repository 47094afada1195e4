/*
 * Handles a refused camera-permission request made by CameraPermissionRequest. It reaches the
 * activity through that request's activity field, so the request must hold the screen that asked.
 */
package com.priverel.smart.scan.activity;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

import unnamed.ToastUtil;

    class CameraDeniedAction implements Action<List<String>> {
        final CameraPermissionRequest request;

        CameraDeniedAction(CameraPermissionRequest request) {
            this.request = request;
        }

        /**
         * Runs only after the camera request was refused; a refusal that can still be asked again
         * gets no response here.
         */
        @Override
        public void onAction(List<String> value) {
            // When hasAlwaysDeniedPermission returns true, it opens the permission settings and shows a toast.
            if (AndPermission.hasAlwaysDeniedPermission(request.activity.getApplicationContext(), "android.permission.CAMERA")) {
                request.activity.openPermissionSettings();
                ToastUtil.show("请赋予相机权限");
            }
        }
    }
