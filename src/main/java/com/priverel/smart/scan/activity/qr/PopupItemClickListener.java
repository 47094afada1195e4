/*
 * Handles a pick from WifiActivity's security popup: it writes the chosen label into the security
 * field, closes the popup, and animates the password row shut or open. It reads and writes the
 * activity's package-visible fields directly. passwordLayoutHeight, passwordAnimationDone and the
 * row's visibility are therefore state shared with WifiActivity. While passwordAnimationDone is
 * false, WifiActivity's onClick will not reopen the popup.
 */
package com.priverel.smart.scan.activity.qr;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

class PopupItemClickListener implements AdapterView.OnItemClickListener {
    final WifiActivity activity;

    PopupItemClickListener(final WifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        this.activity.securityEdit.setText(this.activity.securityTypes.get(position));
        this.activity.popupWindow.dismiss();

        // Index 2 is the no-password entry in securityTypes, so it collapses the row; any other
        // index expands it. A row that is already hidden is left alone.
        if (position == 2) {
            if (this.activity.passwordLayout.getVisibility() != View.GONE) {

                // Falls back to measuring now if the height recorded by the post() in initView is
                // still 0.
                if (this.activity.passwordLayoutHeight == 0) {
                    this.activity.passwordLayoutHeight = this.activity.passwordLayout.getMeasuredHeight();
                }
                // Shrinks from full height to 0 over 350 ms by rewriting the layout params height
                // on each frame.
                ValueAnimator animator2 = ValueAnimator.ofInt(this.activity.passwordLayoutHeight, 0);
                animator2.setDuration(350);
                animator2.addUpdateListener(valueAnimator -> {
                    int value = ((int) valueAnimator.getAnimatedValue());
                    LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) this.activity.passwordLayout.getLayoutParams();
                    params2.height = value;
                    this.activity.passwordLayout.setLayoutParams(params2);
                    // Only at 0 is the row set to GONE and the watcher rerun, so validity is
                    // rechecked once the password no longer counts in isInputValid.
                    if (value == 0) {
                        this.activity.passwordAnimationDone = true;
                        this.activity.passwordLayout.setVisibility(View.GONE);
                        this.activity.secondWatcher.afterTextChanged(this.activity.passwordEdit.getText());
                    } else {
                        this.activity.passwordAnimationDone = false;
                    }
                });
                animator2.start();
                // The password is cleared at once, while the row is still shrinking.
                this.activity.passwordEdit.setText("");
            }
        } else {
            // Only a hidden row is expanded. Picking WEP after WPA/WPA2, for example, runs no
            // animation.
            if (this.activity.passwordLayout.getVisibility() == View.GONE) {
                this.activity.passwordLayout.setVisibility(View.VISIBLE);
                // The watcher is rerun as soon as the row is visible, because isInputValid
                // requires a password again from this point.
                this.activity.secondWatcher.afterTextChanged(this.activity.passwordEdit.getText());
                // If passwordLayoutHeight is still 0, this animates from 0 to 0 and the row stays
                // collapsed.
                ValueAnimator animator = ValueAnimator.ofInt(0, this.activity.passwordLayoutHeight);
                animator.setDuration(350);
                animator.addUpdateListener(valueAnimator -> {
                    int value = ((int) valueAnimator.getAnimatedValue());
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.activity.passwordLayout.getLayoutParams();
                    params.height = value;
                    this.activity.passwordLayout.setLayoutParams(params);
                    if (value == this.activity.passwordLayoutHeight) {
                        this.activity.passwordAnimationDone = true;
                    } else {
                        this.activity.passwordAnimationDone = false;
                    }
                });
                animator.start();
            }
        }
    }
}
