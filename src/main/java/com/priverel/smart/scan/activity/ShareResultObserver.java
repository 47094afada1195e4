/*
 * Observes a share export: it stores the disposable on OcrResultActivity and shows loading, hands
 * each produced path to ShareHelper.shareFile, and hides loading on completion or on error.
 */
package com.priverel.smart.scan.activity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import unnamed.ShareHelper;
import unnamed.ToastUtil;

class ShareResultObserver implements Observer<String> {
    final OcrResultActivity ocrActivity;

    ShareResultObserver(OcrResultActivity ocrResultActivity) {
        this.ocrActivity = ocrResultActivity;
    }

    public void onSubscribe(Disposable disposable) {
        this.ocrActivity.shareDisposable = disposable;
        this.ocrActivity.showLoadingDialog();
    }

    public void onComplete() {
        this.ocrActivity.dismissLoadingDialog();
    }

    public void onError(Throwable throwable) {
        ToastUtil.show("分享失败");
        this.ocrActivity.dismissLoadingDialog();
    }

    public void onNext(String path) {
        // The title follows the extension: .txt and .pdf get their own titles, and anything else,
        // such as a .doc path, is titled as word.
        String title = path.endsWith(".txt") ? "分享文本(txt)" : path.endsWith(".pdf") ? "分享文本(pdf)" : "分享word";
        ShareHelper.shareFile(title, path, this.ocrActivity);
    }
}
