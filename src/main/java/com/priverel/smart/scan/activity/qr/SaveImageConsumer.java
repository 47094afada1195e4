package com.priverel.smart.scan.activity.qr;

import android.text.TextUtils;

import com.priverel.smart.scan.activity.bean.HistoryBean;
import com.priverel.smart.scan.activity.bean.HistoryRepository;

import io.reactivex.functions.Consumer;

import unnamed.ToastUtil;

/**
 * Receives the saved gallery path ("" on failure) and records the code in the history.
 */
class SaveImageConsumer implements Consumer<String> {
    final CreateCodeActivity activity;

    SaveImageConsumer(CreateCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(String path) {
        activity.saving = false;
        activity.dismissDialog();
        if (TextUtils.isEmpty(path)) {
            ToastUtil.show("保存失败");
            return;
        }
        HistoryBean bean = new HistoryBean();
        bean.setContent(activity.codeContent);
        bean.setQrTyp(activity.codeType);
        bean.setImgUrl(path);
        bean.setCreateTime(System.currentTimeMillis());
        bean.setType(HistoryBean.TYPE_QR);
        HistoryRepository.saveHistory(bean, false);
        // When the tip closes, TipDialog calls activity.dismiss(), which goes home.
        activity.tipDialog.showTip(activity, "已保存到相册和我的文档");
    }
}
