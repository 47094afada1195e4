/*
 * Clickable span over the privacy-policy title. A tap opens WebViewActivity with that title and
 * the code "0", and the span draws in the shared link colour with no underline.
 */
package com.cyvarel.lanbaoclean;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

final class PrivacyPolicySpan extends ClickableSpan {
    @Override
    public void onClick(View widget) {
        WebViewActivity.start(widget.getContext(), "《隐私协议》", "0");
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        super.updateDrawState(tp);
        tp.setColor(PrivacyDialogHelper.linkColor);
        tp.setUnderlineText(false);
    }
}
