/*
 * Sets BoostDoneActivity.canFinish 500 ms after the ResultView animation ends by posting to the
 * main handler, and skips the write if the activity is finishing by then.
 */
package com.cyvarel.lanbaoclean.boost.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.cyvarel.lanbaoclean.utils.MainHandler;

class CleanAnimEndListener extends AnimatorListenerAdapter {
    final BoostDoneActivity activity;

    CleanAnimEndListener(BoostDoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // 动画结束500ms后设置标记
        MainHandler.getHandler().postDelayed(()->{
            // Checked when the post runs rather than when the animation ends, since the activity
            // may finish during the delay.
            if(activity.isFinishing()) {
                return;
            }
            activity.canFinish = true;
        }, 500);
    }
}
