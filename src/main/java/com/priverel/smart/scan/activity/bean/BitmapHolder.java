/*
 * Mutable holder for one Bitmap, read and replaced through its getter and setter.
 */
package com.priverel.smart.scan.activity.bean;

import android.graphics.Bitmap;

public class BitmapHolder {
    Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
