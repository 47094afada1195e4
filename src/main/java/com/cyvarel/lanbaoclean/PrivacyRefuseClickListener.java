/*
 * Refuse-button handler for the privacy dialog. It closes the shared dialog first and then calls
 * onRefuse if a callback exists, so the callback runs with the dialog gone.
 */
package com.cyvarel.lanbaoclean;

import android.view.View;

final class PrivacyRefuseClickListener implements View.OnClickListener {
    final PrivacyDialogHelper.PrivacyDialogCallback callback;

    PrivacyRefuseClickListener(final PrivacyDialogHelper.PrivacyDialogCallback privacyDialogCallback) {
        callback = privacyDialogCallback;
    }

    @Override
    public void onClick(View v) {
        PrivacyDialogHelper.dismissDialog();
        if (callback != null) {
            callback.onRefuse();
        }
    }
}
