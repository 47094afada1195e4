/*
 * Final step of sharing a generated code: it closes the activity's dialog, then either shows a
 * failure toast for an empty path or hands the file path to ShareHelper.
 */
package com.priverel.smart.scan.activity.qr;

import android.text.TextUtils;

import io.reactivex.functions.Consumer;

import unnamed.ShareHelper;
import unnamed.ToastUtil;

/**
 * Receives the share image path ("" on failure) and opens the share chooser.
 */
class ShareImageConsumer implements Consumer<String> {
    final CreateCodeActivity activity;

    ShareImageConsumer(CreateCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(String path) {
        // Dismissed before the path check, so the dialog closes on failure too.
        activity.dismissDialog();
        if (TextUtils.isEmpty(path)) {
            ToastUtil.show("分享失败");
            return;
        }
        ShareHelper.shareFile("分享二维码", path, activity);
    }
}
