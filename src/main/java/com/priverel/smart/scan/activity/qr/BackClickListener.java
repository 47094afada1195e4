/*
 * Click listener that forwards any click to the given CreateQrCodeActivity's onBackPressed, so the
 * view acts as a back button.
 */
package com.priverel.smart.scan.activity.qr;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final CreateQrCodeActivity activity;

    BackClickListener(CreateQrCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
