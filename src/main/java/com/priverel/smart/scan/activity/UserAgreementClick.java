/*
 * Opens WebViewActivity titled with the user agreement and page key "1", using the clicked view's
 * context.
 */
package com.priverel.smart.scan.activity;

import android.view.View;

import com.cyvarel.lanbaoclean.WebViewActivity;

class UserAgreementClick implements View.OnClickListener {
    final MyHomeActivity activity;

    UserAgreementClick(MyHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WebViewActivity.start(v.getContext(), "《用户协议》", "1");
    }
}
