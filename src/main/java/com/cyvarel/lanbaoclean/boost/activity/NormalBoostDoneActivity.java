/*
 * Hosts the memory boosting flow through NormalBoostDoneDelegate, handing back presses to the
 * delegate first and rebuilding the boosting fragment whenever a new intent arrives.
 */
package com.cyvarel.lanbaoclean.boost.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cyvarel.lanbaoclean.BaseFragmentActivity;

/**
 * 清理完成界面
 */
public class NormalBoostDoneActivity extends BaseFragmentActivity<NormalBoostDoneDelegate> {
    @Override
    public void onBackPressed() {
        if (getDelegate().handleBackPressed()) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Saved state is dropped by passing null, so no fragment from an earlier instance is
        // restored alongside the one the delegate adds.
        super.onCreate(null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each new intent resets the layout and replaces the boosting fragment with a new one.
        getDelegate().showBoostingFragment();
    }

    @Override
    protected NormalBoostDoneDelegate createDelegate() {
        return new NormalBoostDoneDelegate(this);
    }
}
