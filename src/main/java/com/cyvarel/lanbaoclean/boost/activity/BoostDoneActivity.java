/*
 * Shows the end of a boost with one of two flows, chosen by the cleanStorage extra. With zero, a
 * ResultView appears at once with a fixed message and exit is allowed immediately. Otherwise the
 * background fades through three colours while a counter climbs from 0 to the extra over four
 * seconds, and when the counter ends BoostResultAnimListener reveals the check mark and text. The
 * back key and the title bar do nothing until exitAllowed is true; the listener classes in this
 * package set it by writing the package-private fields directly, and onDestroy cancels any
 * animator still running.
 */
package com.cyvarel.lanbaoclean.boost.activity;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.self.smart.scan.instrument.R;
import com.cyvarel.lanbaoclean.BaseActivity;
import com.cyvarel.lanbaoclean.utils.Analytics;
import com.cyvarel.lanbaoclean.utils.DensityUtils;
import com.cyvarel.lanbaoclean.utils.FileSizeFormatter;
import com.cyvarel.lanbaoclean.utils.PrefsUtils;
import com.cyvarel.lanbaoclean.widget.ResultView;

import java.util.Random;

import unnamed.LongEvaluator;

/**
 * 清理完成界面
 */
public class BoostDoneActivity extends BaseActivity {
    /**
     * Package-private so BoostResultAnimListener and FlagOnEndListener can set it; onCreate starts
     * it at false.
     */
    boolean exitAllowed ;      // 当前是否允许退出，true可以退出
    long startTimeMillis = -1;
    /**
     * Set true by CleanAnimEndListener or BoostResultAnimListener once the result is on screen.
     */
    boolean canFinish = false;
    private LinearLayout titleBar;
    private FrameLayout adContainer;
    private LottieAnimationView lottieView;

    private ObjectAnimator fadeAnimator;

    private ObjectAnimator translateAnimator;

    private TextView numberText; //数值

    private TextView unitText; //单位

    private View rootView;   //全局容器

    private View resultContainer;

    private View contentView;

    private ResultView resultView;

    TextView titleText;

    private View checkIcon;     //勾

    TextView gouResultText;  // 击败了多少用户文本

    AnimatorSet checkAnimatorSet;   // 勾动画
    private ValueAnimator colorAnimator;
    private ValueAnimator countAnimator;

    private boolean hasShownResult = false;

    @Override
    public void onBackPressed() {
        if (!exitAllowed) {  // 不允许退出就什么都不做。
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boost_done);
        lottieView = findViewById(R.id.lottie);
        lottieView.setAnimation("circle.json");
        Analytics.onEvent("jiasu_start");
        // Reset before any animation starts so an early back press is swallowed; initViews sets it
        // true again at once in the zero-storage case.
        exitAllowed = false;
        // Lottie's repeat count adds to the first play, so the circle runs 31 times in all.
        lottieView.setRepeatCount(30);
        titleBar = findViewById(R.id.clean_main_title);
        // The title bar goes through onBackPressed so the same exitAllowed gate applies to it.
        titleBar.setOnClickListener((v) -> this.onBackPressed());
        adContainer = findViewById(R.id.ad_container);
        ImageView left = findViewById(R.id.left);
        left.setColorFilter(Color.WHITE);
        initViews();
        if (!PrefsUtils.getInstance().getBoolean("is_first_boost", false)){
            PrefsUtils.getInstance().putBoolean("is_first_boost", true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Animator.cancel also delivers onAnimationEnd to attached listeners, which is why those
        // listeners check isFinishing before touching views.
        if(fadeAnimator != null && fadeAnimator.isRunning()) {
            fadeAnimator.cancel();
        }

        if(translateAnimator != null && translateAnimator.isRunning()) {
            translateAnimator.cancel();
        }

        if(checkAnimatorSet != null && checkAnimatorSet.isRunning()) {
            checkAnimatorSet.cancel();
        }

        // 颜色，数值动画
        if(colorAnimator != null && colorAnimator.isRunning()) {
            colorAnimator.cancel();
        }

        if(countAnimator != null && countAnimator.isRunning()) {
            countAnimator.cancel();
        }
    }

    /**
     * 初始化视图组件
     */
    private void initViews() {
        resultContainer = findViewById(R.id.result);
        rootView = findViewById(R.id.root);
        numberText = findViewById(R.id.number);
        unitText = findViewById(R.id.unit);

        titleText = findViewById(R.id.title);
        contentView = findViewById(R.id.content);

        resultView = findViewById(R.id.result_view);

        checkIcon = findViewById(R.id.iv_gou);
        // The check mark and its text start invisible and scaled to zero so the 0-to-1 animations
        // from createCheckAnimator reveal them.
        checkIcon.setAlpha(0f);
        checkIcon.setScaleX(0f);
        checkIcon.setScaleY(0f);
        gouResultText = findViewById(R.id.gou_result_tv);
        gouResultText.setAlpha(0f);


        // A missing extra defaults to 0 and takes the same path as nothing cleaned.
        long cleanStorage = getIntent().getLongExtra("cleanStorage", 0);
        if (cleanStorage == 0) {
            resultView.setVisibility(View.VISIBLE);
            resultContainer.setVisibility(View.INVISIBLE);
            lottieView.setVisibility(View.GONE);
            rootView.setBackgroundColor(Color.parseColor("#56E6AD"));
            exitAllowed = true;
            // nextInt(10) gives 0 to 9, so the shown figure runs from 85 to 94; a draw of 3 reads
            // 击败88%用户.
            int randomInt = new Random().nextInt(10) + 85;
            resultView.setResult("击败" + randomInt + "%用户", "手机状态良好");
            resultView.addAnimatorListener(new CleanAnimEndListener(this));
        } else {
            resultView.setVisibility(View.GONE);
            // Without ArgbEvaluator the colour ints would be interpolated as plain numbers; with
            // it the channels blend, so over the 4000 ms the background goes from red to orange at
            // the midpoint and then to green.
            colorAnimator = ObjectAnimator.ofInt(rootView,
                    "backgroundColor", Color.parseColor("#FD6665"),
                    Color.parseColor("#FF8745"), Color.parseColor("#56E6AD"));
            colorAnimator.setEvaluator(new ArgbEvaluator());
            colorAnimator.setDuration(4 * 1000);
            colorAnimator.start();
            countAnimator = ValueAnimator.ofObject(new LongEvaluator(), 0, cleanStorage);
            countAnimator.setDuration(4 * 1000);
            countAnimator.start();
            // The listeners are added after start; frames and the end arrive on later main-thread
            // passes, so they still get the later updates and the end callback.
            countAnimator.addUpdateListener((animation) -> {
                long valueNum = (long) animation.getAnimatedValue();
                // Each frame reformats the current value, so the number and its unit change
                // together as the count grows.
                FileSizeFormatter.FormattedSize formattedSize = formatSize(valueNum);
                unitText.setText(formattedSize.unit.mFullValue);
                numberText.setText(formattedSize.number.trim());
            });

            countAnimator.addListener(new BoostResultAnimListener(this));
        }

    }

    private FileSizeFormatter.FormattedSize formatSize(long value) {
        return FileSizeFormatter.format(value);
    }

    /**
     * 清理结果，勾+描述文字。动画
     * @param baseDuration   动画时长
     */
    final AnimatorSet createCheckAnimator(final long baseDuration) {

        AnimatorSet resultAnimatorSet = new AnimatorSet();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(checkIcon, "alpha", 0, 1);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(checkIcon, "scaleX", 0, 1);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(checkIcon, "scaleY", 0, 1);
        ObjectAnimator textAlpha = ObjectAnimator.ofFloat(gouResultText, "alpha", 0, 1);
        // The text starts 20 dp above its rest position, converted to pixels, and slides down to 0
        // while fading in.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(gouResultText, "translationY", -DensityUtils.dp2px(getApplicationContext(), 20f), 0);

        resultAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        // All five animators play together, so the set's single duration and interpolator apply to
        // each; BoostResultAnimListener passes 500 ms.
        resultAnimatorSet.play(alpha)
                .with(scaleX)
                .with(scaleY)
                .with(textAlpha)
                .with(translationY);
        resultAnimatorSet.setDuration(baseDuration);


        return resultAnimatorSet;
    }

}
