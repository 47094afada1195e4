/*
 * Writes the OCR screen's bitmap to its imagePath through ShareExporter.saveBitmap, reading both
 * fields at run time.
 */
package com.priverel.smart.scan.activity;

import unnamed.ShareExporter;

class SaveBitmapRunnable implements Runnable {
    final OcrResultActivity ocrActivity;

    SaveBitmapRunnable(OcrResultActivity ocrResultActivity) {
        this.ocrActivity = ocrResultActivity;
    }

    public void run() {
        ShareExporter.saveBitmap(this.ocrActivity.bitmap, this.ocrActivity.imagePath);
    }
}
