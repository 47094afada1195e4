package com.priverel.smart.scan.camera.widget;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;

import com.cyvarel.lanbaoclean.utils.DensityUtils;

class TextLayoutUpdater implements Runnable {

    final ScanBoxView boxView;

    TextLayoutUpdater(ScanBoxView scanBoxView) {
        this.boxView = scanBoxView;
    }

    // Lays the tip text out over the full screen width or over the box width minus padding on both sides.
    @Override
    public void run() {
        // With empty or null tip text, tipTextLayout keeps whatever layout it already had.
        if (!TextUtils.isEmpty(this.boxView.tipText)) {
            if (this.boxView.tipTextFullWidth) {
                this.boxView.tipTextLayout = new StaticLayout(this.boxView.tipText, this.boxView.tipPaint, DensityUtils.getScreenSize(this.boxView.getContext()).x, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, true);
                return;
            }
            // For example, a 600 px box with 20 px padding wraps the text at 560 px.
            this.boxView.tipTextLayout = new StaticLayout(this.boxView.tipText, this.boxView.tipPaint, this.boxView.rectWidth - (this.boxView.tipPadding * 2), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, true);
        }
    }
}
