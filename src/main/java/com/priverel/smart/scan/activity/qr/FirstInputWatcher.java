/*
 * Keeps a creation screen's Next button and character counter in step with its first input field,
 * reading validity and the maximum length from the activity on every edit.
 */
package com.priverel.smart.scan.activity.qr;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the first input field: refreshes Next from isInputValid and the length counter.
 */
class FirstInputWatcher implements TextWatcher {
    final CreateCodeBaseActivity activity;

    FirstInputWatcher(CreateCodeBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Only the finished text is used; the before-change and on-change hooks stay empty.
     */
    @Override
    public void afterTextChanged(Editable s) {
        refreshNext();
        if (activity.indicatorView != null) {
            // With 12 characters and a maximum of 50 the counter reads "12/50"; screens without a
            // counter leave indicatorView null.
            activity.indicatorView.setText(s.length() + "/" + activity.getMaxLength());
        }
    }

    /**
     * Final and shared with SecondInputWatcher, so an edit in either field re-checks the whole
     * form; invalid input dims Next to 40% and makes it unclickable.
     */
    final void refreshNext() {
        boolean valid = activity.isInputValid();
        activity.nextButton.setClickable(valid);
        activity.nextButton.setAlpha(valid ? 1f : 0.4f);
    }
}
