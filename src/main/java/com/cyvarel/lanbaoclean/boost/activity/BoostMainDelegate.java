/*
 * Builds the boost screen by setting the layout and adding one BoostMainFragment, tagged with its
 * class name, and finishes the activity when the result fragment asks to be removed.
 */
package com.cyvarel.lanbaoclean.boost.activity;

import android.support.v4.app.FragmentTransaction;

import com.self.smart.scan.instrument.R;

import unnamed.BaseFragment;
import unnamed.BoostMainFragment;
import unnamed.BoostResultFragment;
import unnamed.FragmentDelegate;

/**
 * 一键加速 - 主delegate
 */
public class BoostMainDelegate extends FragmentDelegate{
    final BoostMainFragment fragment;

    public BoostMainDelegate(final BoostMainActivity activity) {
        super(activity);
        activity.setContentView(R.layout.activity_boost_main);
        fragment = new BoostMainFragment(this);
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.activity_boost_main_fragment_container, fragment, BoostMainFragment.class.getName());
        // commitAllowingStateLoss lets the add go through even if state was already saved, at the
        // cost of the transaction not being kept in the saved state.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void removeFragment(BaseFragment fragment) {
        // Removing a BoostResultFragment takes out the main fragment instead and finishes the
        // activity with no exit animation; any other fragment is removed normally.
        if(BoostResultFragment.class.equals(fragment.getClass())) {
            super.removeFragment(this.fragment);
            activity.finish();
            activity.overridePendingTransition(0, 0);
        } else {
            super.removeFragment(fragment);
        }
    }
}
