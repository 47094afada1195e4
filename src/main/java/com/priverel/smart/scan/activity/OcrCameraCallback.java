/*
 * Receives the captured picture bytes for OCR and posts OcrPictureTask to the main handler with
 * them and with the rotation given at construction.
 */
package com.priverel.smart.scan.activity;

import com.cyvarel.lanbaoclean.utils.MainHandler;

import unnamed.PictureCallback;

/**
 * OCR拍照后处理bitmap
 */
class OcrCameraCallback implements PictureCallback {

    final OcrCameraActivity activity;
    /**
     * The rotation passed to the crop in OcrPictureTask.
     */
    final int rotation;

    OcrCameraCallback(OcrCameraActivity activity, int rotation) {
        this.activity = activity;
        this.rotation = rotation;
    }

    @Override
    public void onPictureTaken(final byte[] imageData) {
        MainHandler.getHandler().post(new OcrPictureTask(this, imageData));
    }

}
