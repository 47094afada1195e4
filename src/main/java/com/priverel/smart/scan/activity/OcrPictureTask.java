/*
 * Main-thread step after an OCR capture. It picks the crop rectangle from the activity's type and
 * view sizes, crops the picture bytes with the stored rotation, posts the result as a sticky
 * PictureEvent, and opens PictureCropActivity with the type under "fromOcr".
 */
package com.priverel.smart.scan.activity;

import android.content.Intent;
import android.graphics.Rect;

import com.cyvarel.lanbaoclean.utils.Analytics;

import org.greenrobot.eventbus.EventBus;

import unnamed.BitmapUtil;
import unnamed.PictureEvent;

class OcrPictureTask implements Runnable {

    final OcrCameraCallback parent;
    final byte[] imageData;

    OcrPictureTask(OcrCameraCallback parent, byte[] imageData) {
        this.parent = parent;
        this.imageData = imageData;
    }

    @Override
    public void run() {
        parent.activity.dismissLoading();
        // In the non-card case, the root height caps the crop.
        int height = parent.activity.rootView.getMeasuredHeight();
        PictureEvent pictureEvent = new PictureEvent();
        Rect r;
        // Type 1 crops to the mask's frame, converted into picture coordinates; the event height
        // stays unset in this branch.
        if (parent.activity.type == 1) {
            Analytics.onEvent("take_picture_card");
            r = parent.activity.cameraPreview.convertRect(parent.activity.maskView.getFrameRect());
        } else {
            Analytics.onEvent("take_picture_ocr");
            // A preview taller than the root crops to the part the root shows, e.g. preview 2000,
            // root 1800 crops the picture of 0,0,width,1800.
            if (parent.activity.cameraPreview.getMeasuredHeight() > height) {
                pictureEvent.setHeight(height);
                r = parent.activity.cameraPreview.convertRect(new Rect(0, 0, parent.activity.rootView.getMeasuredWidth(),
                        parent.activity.rootView.getMeasuredHeight()));
            } else {
                // When the preview fits inside the root, the whole preview is cropped and its own
                // height recorded.
                r = parent.activity.cameraPreview.convertRect(new Rect(0, 0, parent.activity.cameraPreview.getMeasuredWidth(),
                        parent.activity.cameraPreview.getMeasuredHeight()));
                pictureEvent.setHeight(parent.activity.cameraPreview.getMeasuredHeight());
            }
        }
        // Crops with scale 1f, using the rotation carried by the callback.
        pictureEvent.setBitmap(BitmapUtil.crop(imageData, r, parent.rotation, 1f));
        // The width is always the preview's measured width, whichever branch chose the rectangle.
        pictureEvent.setWidth(parent.activity.cameraPreview.getMeasuredWidth());
        EventBus.getDefault().postSticky(pictureEvent);
        Intent intent = new Intent(parent.activity, PictureCropActivity.class);
        intent.putExtra("fromOcr", parent.activity.type);
        parent.activity.startActivity(intent);
        parent.activity.overridePendingTransition(0, 0);
    }
}
