/*
 * A layer that watches every touch for single taps while still passing all touches to its
 * children. A tap stores the point, draws a white ring around it above the children, and asks the
 * CameraManager, if one is set, to focus there using this view's size.
 */
package com.priverel.smart.scan.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.cyvarel.lanbaoclean.utils.DensityUtils;
import com.priverel.smart.scan.camera.CameraManager;

/**
 * Tap-to-focus layer: a single tap shows a focus ring for 800 ms and focuses the camera there.
 */
public class FocusParentView extends FrameLayout {

    private CameraManager cameraManager;
    private final GestureDetector detector;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float ringRadius;
    private float focusX, focusY;
    private boolean showRing;
    /**
     * Posted 800 ms after the latest tap; it clears the ring and redraws.
     */
    private final Runnable hideRing = () -> {
        showRing = false;
        invalidate();
    };

    public FocusParentView(Context context) {
        this(context, null);
    }

    public FocusParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The ring radius is 32 dp and its stroke 1.5 dp, converted to pixels once here.
        ringRadius = DensityUtils.dp2px(context, 32);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(DensityUtils.dp2px(context, 1.5f));
        ringPaint.setColor(Color.WHITE);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                focusX = e.getX();
                focusY = e.getY();
                showRing = true;
                invalidate();
                // Removing the pending hide first makes each new tap restart the full 800 ms.
                removeCallbacks(hideRing);
                postDelayed(hideRing, 800);
                if (cameraManager != null) {
                    // CameraManager treats this view as showing the whole preview, so tap
                    // coordinates are scaled by this view's width and height.
                    cameraManager.focusAt(focusX, focusY, getWidth(), getHeight());
                }
                return true;
            }
        });
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        detector.onTouchEvent(ev);
        // Children still get every touch; the whole gesture is kept so the tap can be seen.
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first, so the ring sits on top of them.
        super.dispatchDraw(canvas);
        if (showRing) {
            canvas.drawCircle(focusX, focusY, ringRadius, ringPaint);
        }
    }
}
