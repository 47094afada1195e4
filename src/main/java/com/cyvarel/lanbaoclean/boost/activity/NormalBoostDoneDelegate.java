/*
 * Shows a MemoryBoostingFragment in the activity_memory_boosting layout, once from the constructor
 * and again on each new intent, and finishes the activity without a transition once that fragment
 * is removed.
 */
package com.cyvarel.lanbaoclean.boost.activity;

import android.support.v4.app.FragmentTransaction;

import com.self.smart.scan.instrument.R;

import unnamed.BaseFragment;
import unnamed.FragmentDelegate;
import unnamed.MemoryBoostingFragment;

/**
 * 一键加速 - 内存加速delegate
 */
public class NormalBoostDoneDelegate extends FragmentDelegate {
    public NormalBoostDoneDelegate(final NormalBoostDoneActivity activity) {
        super(activity);
        showBoostingFragment();
    }

    @Override
    protected void removeFragment(BaseFragment fragment) {
        // Both branches remove the given fragment; only a MemoryBoostingFragment also closes the
        // activity.
        if (MemoryBoostingFragment.class.equals(fragment.getClass())) {
            super.removeFragment(fragment);
            activity.finish();
            activity.overridePendingTransition(0, 0);
        } else {
            super.removeFragment(fragment);
        }
    }

    public void showBoostingFragment() {
        // The layout is set again on each call, giving a fresh container for the replace that
        // follows.
        activity.setContentView(R.layout.activity_memory_boosting);
        MemoryBoostingFragment boosting = new MemoryBoostingFragment(this);
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // replace() removes any earlier MemoryBoostingFragment, so only one holds this tag.
        fragmentTransaction.replace(R.id.activity_memory_boosting_fragment_container, boosting, MemoryBoostingFragment.class.getName());
        // commitAllowingStateLoss lets this run from onNewIntent even after state has been saved.
        fragmentTransaction.commitAllowingStateLoss();
    }

}
