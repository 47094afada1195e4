/*
 * LitePal save callback that shows a toast only when the save succeeded and the caller asked for
 * one; a failed save shows nothing.
 */
package com.priverel.smart.scan.activity.bean;

import org.litepal.crud.callback.SaveCallback;

import unnamed.ToastUtil;

final class SaveToDocsCallback implements SaveCallback {
    final boolean showSuccessToast;

    SaveToDocsCallback(boolean showSuccessToast) {
        this.showSuccessToast = showSuccessToast;
    }

    @Override
    public void onFinish(boolean success) {
        if (success && showSuccessToast) {
            ToastUtil.show("成功保存到我的文档");
        }
    }
}
