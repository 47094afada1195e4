package com.priverel.smart.scan.activity;

import com.yanzhenjie.permission.a_2;

import java.util.List;

    class PermissionDeniedAction implements a_2<List<String>> {
        final BaseCameraActivity activity;

        PermissionDeniedAction(BaseCameraActivity activity) {
            this.activity = activity;
        }

        @Override
        public void a(List<String> value) {
            // Opens the gallery whatever the list contains.
            activity.openGallery();
        }
    }
