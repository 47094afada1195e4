/*
 * Shares the file path emitted for MyPdfActivity through ShareHelper, labelling the share by file
 * extension. The disposable and loading indicator are kept in the activity until completion or
 * error.
 */
package com.priverel.smart.scan.activity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import unnamed.ShareHelper;
import unnamed.ToastUtil;

/**
 * 分享文件
 */
class ShareObserver implements Observer<String> {

    final MyPdfActivity activity;

    ShareObserver(MyPdfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
        activity.disposable = d;
        activity.showLoading();
    }

    @Override
    public void onNext(String path) {
        String text = "分享word";
        // The label follows the suffix: ".txt" gets the txt label, ".pdf" the pdf label, and
        // anything else, such as "a.docx", the word label. endsWith is case sensitive, so "A.PDF"
        // gets the word label.
        if (path.endsWith(".txt")) {
            text = "分享文本(txt)";
        } else if (path.endsWith(".pdf")) {
            text = "分享文本(pdf)";
        }
        ShareHelper.shareFile(text, path, activity);
    }

    @Override
    public void onError(Throwable throwable) {
        ToastUtil.show("分享失败");
        // Hides loading directly after the failure toast.
        activity.dismissLoading();
    }

    @Override
    public void onComplete() {
        activity.dismissLoading();
    }
}
