/*
 * Finishes a crop. It takes the cropped bitmap from the activity's crop view and turns it by the
 * activity's stored rotation. It then wraps the bitmap in a BitmapHolder, posts it to EventBus as
 * a sticky event and opens OcrResultActivity, passing on the caller's fromOcr extra. A sticky post
 * keeps the event for subscribers that register later, such as the screen started next.
 */
package com.priverel.smart.scan.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

import com.priverel.smart.scan.activity.bean.BitmapHolder;

import org.greenrobot.eventbus.EventBus;

import unnamed.ToastUtil;

class CropConfirmListener implements View.OnClickListener {
    final PictureCropActivity cropActivity;

    CropConfirmListener(PictureCropActivity pictureCropActivity) {
        this.cropActivity = pictureCropActivity;
    }

    public void onClick(View v) {
        BitmapHolder bitmapHolder = new BitmapHolder();
        Bitmap bitmap = this.cropActivity.cropImageView.getCroppedBitmap();
        // A null crop shows a toast and returns, so nothing is posted and no screen opens.
        if (bitmap == null) {
            ToastUtil.show("图像裁剪失败");
            return;
        }
        // The rotation is in degrees for Matrix.setRotate, and zero skips the copy; for example,
        // 90 on a 400x300 crop yields a 300x400 bitmap.
        if (this.cropActivity.rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(this.cropActivity.rotation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        bitmapHolder.setBitmap(bitmap);
        EventBus.getDefault().postSticky(bitmapHolder);
        Intent intent = new Intent(this.cropActivity, OcrResultActivity.class);
        // If the incoming intent has no fromOcr extra, 0 is forwarded.
        intent.putExtra("fromOcr", this.cropActivity.getIntent().getIntExtra("fromOcr", 0));
        this.cropActivity.startActivity(intent);
    }
}
