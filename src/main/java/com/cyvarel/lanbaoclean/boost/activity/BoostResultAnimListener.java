/*
 * Runs when BoostDoneActivity's counter animation ends. It allows exit and records the time, and
 * unless the activity is finishing, it updates the title and result text and starts the check-mark
 * animation with a FlagOnEndListener attached.
 */
package com.cyvarel.lanbaoclean.boost.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.cyvarel.lanbaoclean.utils.PrefsUtils;

import java.util.Random;

class BoostResultAnimListener extends AnimatorListenerAdapter {

    final BoostDoneActivity activity;

    BoostResultAnimListener(BoostDoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        activity.exitAllowed = true;
        // Both the flag and this timestamp are written before the isFinishing check, so they are
        // recorded even when the end comes from the cancel in onDestroy.
        PrefsUtils.getInstance().putLong("home_ram_clean", System.currentTimeMillis());
        if (activity.isFinishing()) {
            return;
        }
        activity.canFinish = true;
        activity.titleText.setText("已释放内存：");
        // Same 85 to 94 range as the zero-storage path.
        int randomInt = new Random().nextInt(10) + 85;
        activity.gouResultText.setText("击败"+randomInt+"%用户");
        activity.checkAnimatorSet = activity.createCheckAnimator(500);
        activity.checkAnimatorSet.start();
        activity.checkAnimatorSet.addListener(new FlagOnEndListener(this));

    }
}
