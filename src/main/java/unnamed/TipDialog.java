/*
 * Shows one text tip at a time in a dialog and closes it from the main handler 1500 ms later, then
 * calls the optional callback. Both showTip and release first cancel the pending close and hide
 * the current dialog, so only the newest tip's timer can fire.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.cyvarel.lanbaoclean.utils.MainHandler;
import com.self.smart.scan.instrument.R;

/**
 * Small tip dialog that closes itself after 1.5 s and then calls the dismiss callback.
 */
public class TipDialog {

    public interface DismissCallback {
        void dismiss();
    }

    private final DismissCallback callback;
    private Dialog tipDialog;
    /**
     * One shared Runnable, so removeCallbacks in release finds the exact instance that showTip
     * posted.
     */
    private final Runnable closeTask = this::close;

    public TipDialog() {
        this(null);
    }

    public TipDialog(DismissCallback callback) {
        this.callback = callback;
    }

    public void showTip(Activity activity, String text) {
        // Drops the earlier tip and its timer, so an old close can't dismiss this new dialog
        // early.
        release();
        tipDialog = new Dialog(activity, R.style.CustomDialogStyle);
        tipDialog.setContentView(R.layout.dialog_tip);
        ((TextView) tipDialog.findViewById(R.id.tip_text)).setText(text);
        tipDialog.show();
        MainHandler.getHandler().postDelayed(closeTask, 1500);
    }

    /**
     * Cancels the pending close and dismisses the tip without calling the callback.
     */
    public void release() {
        MainHandler.getHandler().removeCallbacks(closeTask);
        dismissTip();
    }

    private void close() {
        dismissTip();
        if (callback != null) {
            callback.dismiss();
        }
    }

    private void dismissTip() {
        // The isShowing check makes a second dismiss, such as release after the timer, do nothing.
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }
}
