/*
 * Fills the view with translucent black except a centred card-shaped window. The window is
 * recomputed on every size change, and the dimmed area is painted as four rectangles around it.
 */
package com.priverel.smart.scan.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Card mode overlay: dims all but a centred card frame (1.586:1, 85% of the width).
 */
public class MaskView extends View {

    private final Rect frameRect = new Rect();
    private final Paint paint = new Paint();

    public MaskView(Context context) {
        this(context, null);
    }

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Alpha 0x99 is 153 of 255, about 60% opacity.
        paint.setColor(0x99000000);
    }

    /**
     * In this view's coordinates, which are the preview's: both fill the screen.
     */
    public Rect getFrameRect() {
        return frameRect;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // On a 1080x1920 view the frame is 918 wide and (int)(918 / 1.586) = 578 high, with left
        // 81 and top 671.
        int frameWidth = (int) (w * 0.85f), frameHeight = (int) (frameWidth / 1.586f);
        int left = (w - frameWidth) / 2, top = (h - frameHeight) / 2;
        frameRect.set(left, top, left + frameWidth, top + frameHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect r = frameRect;
        // Top, left, right and bottom bands, leaving the window unpainted; before the first size
        // change the rect is empty.
        canvas.drawRect(0, 0, getWidth(), r.top, paint);
        canvas.drawRect(0, r.top, r.left, r.bottom, paint);
        canvas.drawRect(r.right, r.top, getWidth(), r.bottom, paint);
        canvas.drawRect(0, r.bottom, getWidth(), getHeight(), paint);
    }
}
