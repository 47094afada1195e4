/*
 * Agree-button handler for the privacy dialog. It closes the shared dialog first and then calls
 * onAgree if a callback exists, so the callback runs with the dialog already gone.
 */
package com.cyvarel.lanbaoclean;

import android.view.View;

final class PrivacyAgreeClickListener implements View.OnClickListener {
    final PrivacyDialogHelper.PrivacyDialogCallback callback;

    PrivacyAgreeClickListener(final PrivacyDialogHelper.PrivacyDialogCallback privacyDialogCallback) {
        callback = privacyDialogCallback;
    }

    @Override
    public void onClick(View v) {
        PrivacyDialogHelper.dismissDialog();
        if (callback != null) {
            callback.onAgree();
        }
    }
}
