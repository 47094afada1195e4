/*
 * Builds a centred vertical column of a large white check mark over a title and a description, all
 * plain TextViews created in code. The check starts invisible. Each setResult call fills both
 * texts and runs one 600 ms animator from 0 to 1 that scales and fades the check in together, so
 * calling it again replays the effect from the start. Callers hook the animator's lifecycle
 * through addAnimatorListener.
 */
package com.cyvarel.lanbaoclean.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * “结果良好”视图：一个勾和两行文字。setResult 时勾缩放淡入。
 */
public class ResultView extends FrameLayout {
    private final TextView titleView;
    private final TextView descView;
    /**
     * One animator is reused for every result; start on a running ValueAnimator restarts it from
     * 0.
     */
    private final ValueAnimator checkAnimator = ValueAnimator.ofFloat(0f, 1f);

    public ResultView(Context context) {
        this(context, null);
    }

    public ResultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        final TextView checkView = new TextView(context);
        checkView.setText("✓");
        checkView.setTextSize(64);
        checkView.setTextColor(Color.WHITE);
        // The check stays hidden until the first setResult, after which the animator drives alpha
        // up to 1.
        checkView.setAlpha(0f);
        titleView = new TextView(context);
        titleView.setTextSize(20);
        titleView.setTextColor(Color.WHITE);
        descView = new TextView(context);
        descView.setTextSize(14);
        descView.setTextColor(Color.WHITE);
        box.addView(checkView);
        box.addView(titleView);
        box.addView(descView);
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        checkAnimator.setDuration(600);
        checkAnimator.addUpdateListener(animation -> {
            // The same value drives both scale axes and alpha, so at 0.5 the check is half size
            // and half opaque.
            float value = (float) animation.getAnimatedValue();
            checkView.setScaleX(value);
            checkView.setScaleY(value);
            checkView.setAlpha(value);
        });
    }

    public void setResult(String title, String desc) {
        titleView.setText(title);
        descView.setText(desc);
        checkAnimator.start();
    }

    /**
     * Listeners hear the check-mark animation, also when added after setResult.
     */
    public void addAnimatorListener(Animator.AnimatorListener listener) {
        checkAnimator.addListener(listener);
    }
}
