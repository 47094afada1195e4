/*
 * Permission-granted callback for a BaseCameraActivity; it keeps the activity it was built with
 * and calls its openGallery on grant.
 */
package com.priverel.smart.scan.activity;

import com.yanzhenjie.permission.Action;

import java.util.List;

    class StorageGrantedAction implements Action<List<String>> {
        final BaseCameraActivity activity;

        StorageGrantedAction(BaseCameraActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAction(List<String> value) {
            // Opens the gallery whatever the list contains.
            activity.openGallery();
        }
    }
