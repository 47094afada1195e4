package com.priverel.smart.scan.activity.qr;

import android.text.Editable;

/**
 * Watches the second input field: refreshes Next from isInputValid and, when there is one, the
 * second length counter.
 */
class SecondInputWatcher extends FirstInputWatcher {

    SecondInputWatcher(CreateCodeBaseActivity activity) {
        super(activity);
    }

    @Override
    public void afterTextChanged(Editable s) {
        refreshNext();
        if (activity.secondIndicatorView != null) {
            activity.secondIndicatorView.setText(s.length() + "/" + activity.getSecondMaxLength());
        }
    }
}
