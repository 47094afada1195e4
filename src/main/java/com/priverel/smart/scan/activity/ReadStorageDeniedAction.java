/*
 * Handles a refused request to read external storage for a BaseCameraActivity. The only reaction
 * depends on whether the refusal is permanent.
 */
package com.priverel.smart.scan.activity;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

import unnamed.ToastUtil;

    class ReadStorageDeniedAction implements Action<List<String>> {
        final BaseCameraActivity activity;

        ReadStorageDeniedAction(BaseCameraActivity activity) {
            this.activity = activity;
        }

        /**
         * A refusal that can still be asked again gets no response here; the list of refused
         * permissions is not consulted.
         */
        @Override
        public void onAction(List<String> value) {
            // When hasAlwaysDeniedPermission returns true, it opens the permission settings and shows a toast.
            if (AndPermission.hasAlwaysDeniedPermission(activity.getApplicationContext(), "android.permission.READ_EXTERNAL_STORAGE")) {
                activity.openPermissionSettings();
                ToastUtil.show("请赋予读取sd卡权限");
            }
        }
    }
