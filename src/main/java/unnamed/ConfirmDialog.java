/*
 * Shows an OK/Cancel dialog with a message. OK runs the callback or, when none was given, finishes
 * the activity.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.self.smart.scan.instrument.R;

/**
 * OK/Cancel dialog. OK calls the callback, or finishes the activity when there is none.
 */
public class ConfirmDialog {

    public interface ConfirmCallback {
        void onConfirm();
    }

    private final Activity activity;
    private final ConfirmCallback callback;
    private Dialog dialog;

    public ConfirmDialog(Activity activity) {
        this(activity, null);
    }

    public ConfirmDialog(Activity activity, ConfirmCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void show() {
        show("是否放弃当前操作？");
    }

    public void show(String message) {
        // The dialog is built on first show and reused, so later calls only change the message.
        if (dialog == null) {
            dialog = new Dialog(activity, R.style.CustomDialogStyle);
            dialog.setContentView(R.layout.dialog_confirm);
            dialog.findViewById(R.id.confirm_cancel).setOnClickListener(v -> dialog.dismiss());
            dialog.findViewById(R.id.confirm_ok).setOnClickListener(v -> {
                // Dismissed before the callback or finish, so the dialog is not left attached to a
                // finishing activity.
                dialog.dismiss();
                if (callback != null) {
                    callback.onConfirm();
                } else {
                    activity.finish();
                }
            });
        }
        ((TextView) dialog.findViewById(R.id.confirm_message)).setText(message);
        dialog.show();
    }

    public void dismiss() {
        // Safe to call before the first show or after the dialog has already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
