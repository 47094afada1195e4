package com.priverel.smart.scan.activity;

import com.yanzhenjie.permission.b;

    class CameraPermissionRequest implements Runnable {
        final BaseCameraActivity activity;

        CameraPermissionRequest(BaseCameraActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Requests CAMERA; the denial result goes to CameraDeniedAction.
            b.a(activity).a().a("android.permission.CAMERA").b(new CameraDeniedAction(this)).start();
        }
    }
