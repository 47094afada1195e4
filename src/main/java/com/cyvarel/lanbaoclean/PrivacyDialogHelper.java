/*
 * Shows the first-run privacy dialog unless agreement was already stored in preferences. The
 * helper builds a fixed-width dialog that can't be cancelled, wires its two buttons to the agree
 * and refuse listeners, and turns the two bracketed titles in its text into tappable links. One
 * dialog reference and the link colour are kept in static fields. The button listeners clear the
 * dialog through dismissDialog, and the spans read linkColor when they draw.
 */
package com.cyvarel.lanbaoclean;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.self.smart.scan.instrument.R;
import com.cyvarel.lanbaoclean.utils.DensityUtils;
import com.cyvarel.lanbaoclean.utils.PrefsUtils;

import unnamed.CustomDialog;

public class PrivacyDialogHelper {

    /**
     * Only one dialog is tracked; a second show call overwrites this reference.
     */
    private static CustomDialog dialog;
    /**
     * Read by both title spans in updateDrawState, so it is assigned before the spans are applied.
     */
    static int linkColor;

    public interface PrivacyDialogCallback {
        void onAgree();

        void onRefuse();
    }

    public static void setPermissionAgreed() {
        PrefsUtils.getInstance().putBoolean("agree_permission", true);
    }

    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            // The reference is cleared only when the dialog was showing. A dialog that is already
            // hidden keeps its reference.
            dialog = null;
        }
    }

    private static boolean isPermissionAgreed() {
        return PrefsUtils.getInstance().getBoolean("agree_permission", false);
    }


    public static boolean show(final Activity activity, final PrivacyDialogCallback privacyDialogCallback) {
        // Returns false without building anything once agree_permission is stored. Callers use
        // false to mean the normal startup path can go ahead.
        if (isPermissionAgreed()) {
            return false;
        }

        CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(activity);
        builder.setContentLayout(R.layout.dialog_permission);
        builder.setOnClickListener(R.id.start, new PrivacyAgreeClickListener(privacyDialogCallback));
        builder.setOnClickListener(R.id.no, new PrivacyRefuseClickListener(privacyDialogCallback));
        int px72 = DensityUtils.dp2px(activity, 72.0f);
        // The width is the screen width minus 72dp. For example, if 72dp converts to 216px on a
        // 1080px-wide screen, the dialog is 864px wide.
        builder.setWidth(DensityUtils.getScreenWidth(activity) - px72);
        // With cancel turned off, back and outside taps do nothing, so the dialog closes only
        // through its two buttons.
        builder.setCancelable(false);

        dialog = builder.create();
        TextView privacyTv = (TextView) dialog.findView(R.id.one);
        // The colour is set before applySpans so the link spans pick it up on their first draw.
        linkColor = privacyTv.getResources().getColor(R.color.colorPrimary);
        privacyTv.setText(String.format(privacyTv.getResources().getString(R.string.privacy_content), privacyTv.getResources().getString(R.string.app_name)));
        applySpans(privacyTv);
        dialog.show();
        return true;
    }

    private static void applySpans(TextView privacyTv) {
        // A transparent highlight stops the tapped link from flashing a background colour.
        privacyTv.setHighlightColor(MyApplication.getInstance().getResources().getColor(android.R.color.transparent));
        String contentText = privacyTv.getText().toString();
        // The formatted text must contain both bracketed titles, because the span bounds come
        // directly from these indexOf results.
        int userAgreementIndex = contentText.indexOf("《用户协议》");
        int privacyPolicyIndex = contentText.indexOf("《隐私协议》");
        SpannableStringBuilder builder = new SpannableStringBuilder(contentText);
        builder.setSpan(new UserAgreementSpan(), userAgreementIndex, "《用户协议》".length() + userAgreementIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new PrivacyPolicySpan(), privacyPolicyIndex, "《隐私协议》".length() + privacyPolicyIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what sends taps to the ClickableSpans. Without it, the titles
        // would be coloured but not clickable.
        privacyTv.setMovementMethod(LinkMovementMethod.getInstance());
        privacyTv.setText(builder);
    }
}
