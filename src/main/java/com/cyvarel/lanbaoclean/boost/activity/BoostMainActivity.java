/*
 * Hosts the boost screen through BoostMainDelegate, which sets the layout and adds the main
 * fragment. Back presses go to the delegate first, and the image loader is registered for this
 * activity between onCreate and onDestroy.
 */
package com.cyvarel.lanbaoclean.boost.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvarel.lanbaoclean.BaseFragmentActivity;
import com.cyvarel.lanbaoclean.imageloader.ImageLoaderHelper;
import com.cyvarel.lanbaoclean.utils.Analytics;

/**
 * 加速页面。
 */
public class BoostMainActivity extends BaseFragmentActivity<BoostMainDelegate> {
    /**
     * 创建启动Intent
     */
    public static Intent createIntent(Context context, int from) {
        Intent intent = new Intent(context, BoostMainActivity.class);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so it is
        // added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    public void onBackPressed() {
        if(getDelegate().handleBackPressed()) {
            return;
        }

        // The super call can throw IllegalStateException, for instance once state has been saved;
        // it is caught so a back press does not crash the screen.
        try {
            super.onBackPressed();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Passing null instead of the saved bundle means no earlier fragment state is restored.
        super.onCreate(null);
        Analytics.onEvent("jiasu_enter");
        ImageLoaderHelper.init(getApplicationContext());
        ImageLoaderHelper.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        ImageLoaderHelper.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    protected BoostMainDelegate createDelegate() {
        return new BoostMainDelegate(this);
    }
}
