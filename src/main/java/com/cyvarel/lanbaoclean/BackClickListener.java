/*
 * Click handler that makes a WebViewActivity view act like the system back button by calling
 * onBackPressed.
 */
package com.cyvarel.lanbaoclean;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final WebViewActivity activity;

    BackClickListener(final WebViewActivity webActivity) {
        activity = webActivity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
