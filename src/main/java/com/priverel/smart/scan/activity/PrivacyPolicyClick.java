/*
 * Opens WebViewActivity titled with the privacy policy and page key "0", using the clicked view's
 * context.
 */
package com.priverel.smart.scan.activity;

import android.view.View;

import com.cyvarel.lanbaoclean.WebViewActivity;

class PrivacyPolicyClick implements View.OnClickListener {
    final MyHomeActivity activity;

    PrivacyPolicyClick(MyHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WebViewActivity.start(v.getContext(), "《隐私协议》", "0");
    }
}
