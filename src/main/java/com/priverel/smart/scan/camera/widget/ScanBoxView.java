/*
 * On each size change, computes a square box 65% of the width, centred in the view. Over the
 * camera it then draws a dim mask around the box, corner brackets and a horizontal line in the
 * colorPrimary colour, and the tip text below the box. A repeating 2-second animator sweeps the
 * line from top to bottom; it is created on the first startScanAnimation and reused, and
 * stopScanAnimation cancels it.
 */
package com.priverel.smart.scan.camera.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.cyvarel.lanbaoclean.utils.DensityUtils;
import com.self.smart.scan.instrument.R;

/**
 * Scan frame over the camera: a dim mask round a centred square, its corners, a moving scan line
 * and a tip under the box.
 */
public class ScanBoxView extends View {

    CharSequence tipText = "将二维码放入框内，即可自动扫描";
    boolean tipTextFullWidth;
    TextPaint tipPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    StaticLayout tipTextLayout;
    /**
     * The side of the square box in pixels, set on each size change.
     */
    int rectWidth;
    int tipPadding;
    /**
     * One instance, updated on each size change, so holders of it see the laid-out box.
     */
    private final Rect framingRect = new Rect();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int cornerLength, cornerWidth;
    private float linePosition;
    private ValueAnimator animator;

    public ScanBoxView(Context context) {
        this(context, null);
    }

    public ScanBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tipPaint.setColor(Color.WHITE);
        tipPaint.setTextSize(DensityUtils.dp2px(context, 14));
        tipPadding = DensityUtils.dp2px(context, 10);
        cornerLength = DensityUtils.dp2px(context, 20);
        cornerWidth = DensityUtils.dp2px(context, 3);
    }

    public Rect getFramingRect() {
        return framingRect;
    }

    public void startScanAnimation() {
        // Created once; later calls restart the same animator.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(2000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(a -> {
                linePosition = (float) a.getAnimatedValue();
                invalidate();
            });
        }
        animator.start();
    }

    public void stopScanAnimation() {
        if (animator != null) {
            // Cancel leaves linePosition where it was, so the line stays drawn at that height.
            animator.cancel();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        rectWidth = (int) (w * 0.65f);
        // For a 1080x1920 view: side 702, left 189, top 609.
        int left = (w - rectWidth) / 2, top = (h - rectWidth) / 2;
        framingRect.set(left, top, left + rectWidth, top + rectWidth);
        // Posted rather than run here, so TextLayoutUpdater runs after this size-change pass
        // returns.
        post(new TextLayoutUpdater(this));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect r = framingRect;
        int w = getWidth(), h = getHeight();
        // One paint is reused, so its colour is set before each group of shapes.
        paint.setColor(0x99000000);
        canvas.drawRect(0, 0, w, r.top, paint);
        canvas.drawRect(0, r.top, r.left, r.bottom, paint);
        canvas.drawRect(r.right, r.top, w, r.bottom, paint);
        canvas.drawRect(0, r.bottom, w, h, paint);

        paint.setColor(getResources().getColor(R.color.colorPrimary));
        // Each corner is two bars, cornerLength long and cornerWidth thick, drawn flush with the
        // box edges.
        canvas.drawRect(r.left, r.top, r.left + cornerLength, r.top + cornerWidth, paint);
        canvas.drawRect(r.left, r.top, r.left + cornerWidth, r.top + cornerLength, paint);
        canvas.drawRect(r.right - cornerLength, r.top, r.right, r.top + cornerWidth, paint);
        canvas.drawRect(r.right - cornerWidth, r.top, r.right, r.top + cornerLength, paint);
        canvas.drawRect(r.left, r.bottom - cornerWidth, r.left + cornerLength, r.bottom, paint);
        canvas.drawRect(r.left, r.bottom - cornerLength, r.left + cornerWidth, r.bottom, paint);
        canvas.drawRect(r.right - cornerLength, r.bottom - cornerWidth, r.right, r.bottom, paint);
        canvas.drawRect(r.right - cornerWidth, r.bottom - cornerLength, r.right, r.bottom, paint);

        // linePosition 0 puts the line just under the top bars and 1 just above the bottom bars.
        // With a 702 px box, 9 px bars and position 0.5, lineY = 609 + 9 + 684 * 0.5 = 960.
        float lineY = r.top + cornerWidth + (r.height() - 2 * cornerWidth) * linePosition;
        canvas.drawRect(r.left + cornerWidth, lineY, r.right - cornerWidth, lineY + cornerWidth / 2f + 1, paint);

        if (tipTextLayout != null) {
            canvas.save();
            // Full-width tips start at the left edge, others at the box's left plus padding; both
            // sit two paddings below the box.
            canvas.translate(tipTextFullWidth ? 0 : r.left + tipPadding, r.bottom + tipPadding * 2);
            tipTextLayout.draw(canvas);
            canvas.restore();
        }
    }
}
