/*
 * Receives a bitmap picked from local storage for OCR and hands it to PictureCropActivity as a
 * sticky PictureEvent, passing the activity's type under "fromOcr". The disposable is stored in
 * the activity, and the loading indicator shows on subscribe and hides on completion or error.
 */
package com.priverel.smart.scan.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

import unnamed.PictureEvent;
import unnamed.ToastUtil;

import com.cyvarel.lanbaoclean.utils.Analytics;

/**
 * OCR本地选取，然后处理bitmap
 */
class OcrBitmapObserver implements Observer<Bitmap> {

    final OcrCameraActivity activity;

    OcrBitmapObserver(OcrCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
        activity.disposable = d;
        // Loading UI is shown only when subscribing on the main thread, since views can be touched
        // only there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            activity.showLoading();
        }
    }

    @Override
    public void onNext(Bitmap b) {
        PictureEvent pictureEvent = new PictureEvent();
        pictureEvent.setBitmap(b);
        // Sticky, so PictureCropActivity can read the event after it starts.
        EventBus.getDefault().postSticky(pictureEvent);
        Analytics.onEvent("take_local_picture_success");
        Intent intent = new Intent(activity, PictureCropActivity.class);
        intent.putExtra("fromOcr", activity.type);
        activity.startActivity(intent);
        // Passing 0 and 0 disables the transition animation.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onError(Throwable throwable) {
        Analytics.onEvent("take_local_picture_error");
        ToastUtil.show("图片获取失败");
        // Logs the failure and shows a toast, then hides loading through onComplete.
        onComplete();
    }

    @Override
    public void onComplete() {
        activity.dismissLoading();
    }
}
