/*
 * Produces the shown code bitmap from the activity's cached plain code and a background index. It
 * shares cachedBitmap, codeBitmap and bgDrawables with CreateCodeActivity. The plain code is
 * generated once at image_size and reused when the background changes.
 */
package com.priverel.smart.scan.activity.qr;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.self.smart.scan.instrument.R;

/**
 * Builds the code image on the chosen background and shows it; posted to the main handler.
 */
class QrImageRunnable implements Runnable {
    final CreateCodeActivity activity;
    final int typeIndex;
    QrImageRunnable(CreateCodeActivity activity, int typeIndex) {
        this.activity = activity;
        this.typeIndex = typeIndex;
    }

    @Override
    public void run() {
        int whiteSize = activity.getResources().getDimensionPixelSize(R.dimen.code_size_wite);
        int imageSize = activity.getResources()
                .getDimensionPixelSize(R.dimen.image_size);
        int panelSize = activity.getResources().getDimensionPixelOffset(R.dimen.code_size);
        if(activity.cachedBitmap == null){
            activity.cachedBitmap = activity.generateQrBitmap(imageSize);
        }
        // Index 0, or a failed generation, shows the plain bitmap. Any other index draws the
        // cached code onto bgDrawables[typeIndex], sized with whiteSize and panelSize.
        if (activity.cachedBitmap != null && typeIndex > 0) {
            int bgId = activity.bgDrawables[typeIndex];
            Bitmap bgBitmap = BitmapFactory.decodeResource(activity.getResources(),bgId);
            activity.codeBitmap = QrCodeUtils.drawWithBackground(
                    activity.cachedBitmap,
                    bgBitmap,
                    whiteSize,
                    panelSize);
        }else {
            activity.codeBitmap = activity.cachedBitmap;
        }

        // The image view is always updated through runOnUiThread, whichever thread runs this.
        activity.runOnUiThread(() ->
                activity.codeBackground.setImageBitmap(activity.codeBitmap)
        );
    }
}
