/*
 * Sets exitAllowed on the activity, reached through the owning BoostResultAnimListener, once the
 * check-mark animation ends; this also happens when that set is cancelled, since cancel also
 * reports an end.
 */
package com.cyvarel.lanbaoclean.boost.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class FlagOnEndListener extends AnimatorListenerAdapter{
    final BoostResultAnimListener owner;

    FlagOnEndListener(BoostResultAnimListener listener) {
        owner = listener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        owner.activity.exitAllowed = true;
    }
}
