/*
 * Opens CleanMainActivity from MyHomeActivity, passing 1 to its intent factory; the home activity
 * serves as the intent's context.
 */
package com.priverel.smart.scan.activity;

import android.view.View;

import com.cyvarel.lanbaoclean.clean.activity.CleanMainActivity;

class CleanClickListener implements View.OnClickListener {
    final MyHomeActivity activity;

    CleanClickListener(MyHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(CleanMainActivity.createIntent(this.activity, 1));
    }
}
