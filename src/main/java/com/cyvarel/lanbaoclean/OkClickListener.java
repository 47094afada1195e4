/*
 * Holds the TestActivity it serves, but onClick has an empty body, so clicks on the ok view have
 * no effect.
 */
package com.cyvarel.lanbaoclean;

import android.view.View;

class OkClickListener implements View.OnClickListener {
    final TestActivity activity;

    OkClickListener(final TestActivity testActivity) {
        activity = testActivity;
    }

    @Override
    public void onClick(View v) {
    }
}
