/*
 * Displays a bitmap fitted to the view with four draggable corner handles and warps the
 * quadrilateral they enclose into an upright rectangle. Corners live in source pixels; viewMatrix
 * maps them to view coordinates for drawing and hit tests, and its inverse maps finger positions
 * back. Until setImageToCrop runs, points is null, nothing is drawn and touches get default
 * handling.
 */
package com.priverel.smart.scan.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.cyvarel.lanbaoclean.utils.DensityUtils;

/**
 * Shows a bitmap fitted to the view with four draggable corners; crops that quadrilateral with
 * perspective correction.
 */
public class CropImageView extends AppCompatImageView {

    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Both are pixels after dp conversion: the drawn handle size, and the farthest a touch may
     * land from a corner and still grab it.
     */
    private final float pointRadius, touchRadius;
    private Bitmap bitmap;
    /**
     * Corners in source pixels, clockwise from top-left: x0, y0 ... x3, y3.
     */
    private float[] points;
    /**
     * Index 0-3 of the corner being dragged, or -1 when none is.
     */
    private int dragIndex = -1;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        pointRadius = DensityUtils.dp2px(context, 8);
        touchRadius = DensityUtils.dp2px(context, 24);
        linePaint.setStrokeWidth(DensityUtils.dp2px(context, 2));
    }

    public void setPointColor(int color) {
        pointPaint.setColor(color);
        invalidate();
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    /**
     * There is no edge detection: the corners always start at the image corners.
     */
    public void setAutoScanEnable(boolean enable) {
    }

    public void setImageToCrop(Bitmap bitmap) {
        this.bitmap = bitmap;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // Resets the corners to the full image, so a 400x300 bitmap gives {0,0, 400,0, 400,300,
        // 0,300}; a null bitmap throws here.
        points = new float[]{0, 0, w, 0, w, h, 0, h};
        setImageBitmap(bitmap);
    }

    /**
     * The quadrilateral in source pixels, straightened; null without an image or when it cannot be
     * mapped.
     */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null) {
            return null;
        }
        // Each output side is the longer of two opposite edges, truncated: corners
        // (0,0),(300,10),(310,200),(5,190) give edges 300.17 and 305.16, so w = 305, and sides
        // 190.07 and 190.26, so h = 190.
        int w = (int) Math.max(distance(0, 1), distance(3, 2));
        int h = (int) Math.max(distance(0, 3), distance(1, 2));
        Matrix matrix = new Matrix();
        // The size check runs first so a collapsed quad never reaches createBitmap; setPolyToPoly
        // pairs the corners in the same clockwise order and returns false when no mapping exists.
        if (w < 1 || h < 1 || !matrix.setPolyToPoly(points, 0, new float[]{0, 0, w, 0, w, h, 0, h}, 0, 4)) {
            return null;
        }
        Bitmap cropped = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(cropped).drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return cropped;
    }

    private float distance(int a, int b) {
        return (float) Math.hypot(points[2 * a] - points[2 * b], points[2 * a + 1] - points[2 * b + 1]);
    }

    private Matrix viewMatrix() {
        // Copied so the translate leaves the view's own image matrix alone; padding is added
        // because that matrix places the bitmap relative to the content area, while canvas and
        // touch coordinates start at the view's edge.
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        return matrix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (points == null) {
            return;
        }
        float[] v = new float[8];
        viewMatrix().mapPoints(v, points);
        for (int i = 0; i < 4; i++) {
            // Wraps so that corner 3 joins back to corner 0.
            int j = (i + 1) % 4;
            canvas.drawLine(v[2 * i], v[2 * i + 1], v[2 * j], v[2 * j + 1], linePaint);
        }
        for (int i = 0; i < 4; i++) {
            canvas.drawCircle(v[2 * i], v[2 * i + 1], pointRadius, pointPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (points == null) {
            return super.onTouchEvent(event);
        }
        Matrix matrix = viewMatrix();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] v = new float[8];
                matrix.mapPoints(v, points);
                dragIndex = -1;
                // Only corners within touchRadius qualify; the nearest one wins, and <= hands an
                // exact tie to the later corner.
                float best = touchRadius;
                for (int i = 0; i < 4; i++) {
                    float d = (float) Math.hypot(v[2 * i] - event.getX(), v[2 * i + 1] - event.getY());
                    if (d <= best) {
                        best = d;
                        dragIndex = i;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragIndex >= 0) {
                    Matrix inverse = new Matrix();
                    // Maps the finger from view coordinates back to source pixels.
                    matrix.invert(inverse);
                    float[] p = {event.getX(), event.getY()};
                    inverse.mapPoints(p);
                    // Clamped into the bitmap: with width 400, an x of -12 becomes 0 and 450
                    // becomes 400.
                    points[2 * dragIndex] = Math.max(0, Math.min(bitmap.getWidth(), p[0]));
                    points[2 * dragIndex + 1] = Math.max(0, Math.min(bitmap.getHeight(), p[1]));
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean dragged = dragIndex >= 0;
                dragIndex = -1;
                return dragged;
        }
        // Returning false after a down that hit no corner lets the rest of the gesture go
        // elsewhere; true keeps move events arriving during a drag.
        return dragIndex >= 0;
    }
}
