/*
 * Wraps one lazily built Dialog holding a ProgressBar: the first show creates it with that
 * activity, and later calls reuse it. A cancel by back or an outside tap reaches whatever listener
 * is set at that moment; dismiss does not trigger it.
 */
package com.priverel.smart.scan.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.ProgressBar;

import com.self.smart.scan.instrument.R;

/**
 * Modal spinner in a transparent dialog; back or an outside tap cancels it.
 */
public class LoadingDialog {

    public interface OnCancelListener {
        void onCancel();
    }

    private Dialog dialog;
    private OnCancelListener onCancelListener;

    public void show(Activity activity) {
        if (dialog == null) {
            dialog = new Dialog(activity, R.style.CustomDialogStyle);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(new ProgressBar(activity));
            dialog.setCanceledOnTouchOutside(true);
            // Reads the field only when the cancel happens, so a listener set after show still
            // takes effect.
            dialog.setOnCancelListener(d -> {
                if (onCancelListener != null) {
                    onCancelListener.onCancel();
                }
            });
        }
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }
}
