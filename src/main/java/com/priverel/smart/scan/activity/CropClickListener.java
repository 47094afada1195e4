/*
 * Click handler that opens the owning crop activity's confirmation dialog when its view is tapped.
 */
package com.priverel.smart.scan.activity;

import android.view.View;

class CropClickListener implements View.OnClickListener {
    final PictureCropActivity cropActivity;

    CropClickListener(PictureCropActivity pictureCropActivity) {
        this.cropActivity = pictureCropActivity;
    }

    public void onClick(View view) {
        // Only opens confirmDialog; no crop state changes here.
        this.cropActivity.confirmDialog.show();
    }
}
