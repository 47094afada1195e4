package com.priverel.smart.scan.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;

import unnamed.ScanResultEvent;
import unnamed.ScanState;

class BarcodeBitmapRunnable implements Runnable {
    final CameraActivity activity;
    final ScanResultEvent event;

    BarcodeBitmapRunnable(CameraActivity activity, ScanResultEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        // 加载条码图片
        Bundle bundle = event.getBundle();
        if (bundle != null) {
            // The bytes under "barcode_bitmap" are decoded into the preview. A missing bundle or
            // key leaves the preview unchanged.
            byte[] compressedBitmap = bundle.getByteArray("barcode_bitmap");
            if (compressedBitmap != null) {
                activity.previewImage.setImageBitmap(BitmapFactory.decodeByteArray(compressedBitmap, 0, compressedBitmap.length));
            }
        }
        // Scanning resumes whether or not an image was found, unless the result dialog is open:
        // then its dismissal resumes it.
        if (!activity.isResultDialogShowing()) {
            activity.cameraPreview.resumeScan(ScanState.DEFAULT);
        }
    }
}
