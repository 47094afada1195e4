/*
 * Observes the loading of a picked image for the QR screen: it shows loading on subscribe, passes
 * the bitmap to cameraPreview.processBitmap and hides loading when done.
 */
package com.priverel.smart.scan.activity;

import android.graphics.Bitmap;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import unnamed.ToastUtil;

class QrImageObserver implements Observer<Bitmap> {
    final QrScanCameraActivity qrActivity;

    QrImageObserver(QrScanCameraActivity qrScanCameraActivity) {
        this.qrActivity = qrScanCameraActivity;
    }

    public void onSubscribe(Disposable disposable) {
        this.qrActivity.showLoadingDialog();
    }

    public void onNext(Bitmap bitmap) {
        // Skipped when the preview is gone or the bitmap is null; loading still ends in
        // onComplete.
        if (this.qrActivity.cameraPreview != null && bitmap != null) {
            this.qrActivity.cameraPreview.processBitmap(bitmap);
        }
    }

    public void onError(Throwable throwable) {
        ToastUtil.show("图片加载失败");
        // Called by hand because RxJava ends with onError alone.
        onComplete();
    }

    public void onComplete() {
        this.qrActivity.hideLoadingDialog();
    }
}
