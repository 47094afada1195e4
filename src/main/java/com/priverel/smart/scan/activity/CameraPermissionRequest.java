/*
 * Asks at runtime for the camera permission through AndPermission and sends a refusal to
 * CameraDeniedAction; no grant callback is set.
 */
package com.priverel.smart.scan.activity;

import com.yanzhenjie.permission.AndPermission;

    class CameraPermissionRequest implements Runnable {
        final BaseCameraActivity activity;

        CameraPermissionRequest(BaseCameraActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            AndPermission.with(activity).runtime().permission("android.permission.CAMERA").onDenied(new CameraDeniedAction(this)).start();
        }
    }
