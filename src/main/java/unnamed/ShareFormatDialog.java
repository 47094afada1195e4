/*
 * Shows a bottom-anchored, full-width dialog with txt, pdf, Word and cancel buttons, and forwards
 * the choice to a ShareCallback. The dialog is built on the first show and reused after that. Each
 * format button calls its callback method first and then dismisses the dialog. release dismisses
 * it and drops the dialog, activity and callback references.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.self.smart.scan.instrument.R;

/**
 * Bottom dialog to pick the share format: txt, pdf or Word.
 */
public class ShareFormatDialog {

    public interface ShareCallback {
        void onShareTxt();

        void onSharePdf();

        void onShareWord();
    }

    private Activity activity;
    private ShareCallback callback;
    private Dialog dialog;

    public ShareFormatDialog(Activity activity, ShareCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * multiple only picks the title.
     */
    public void show(boolean multiple) {
        // Building happens only once, so the listeners are attached only once.
        if (dialog == null) {
            dialog = new Dialog(activity, R.style.CustomDialogStyle);
            dialog.setContentView(R.layout.dialog_share);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.findViewById(R.id.share_txt).setOnClickListener(v -> {
                callback.onShareTxt();
                dialog.dismiss();
            });
            dialog.findViewById(R.id.share_pdf).setOnClickListener(v -> {
                callback.onSharePdf();
                dialog.dismiss();
            });
            dialog.findViewById(R.id.share_word).setOnClickListener(v -> {
                callback.onShareWord();
                dialog.dismiss();
            });
            dialog.findViewById(R.id.share_cancel).setOnClickListener(v -> dialog.dismiss());
        }
        ((TextView) dialog.findViewById(R.id.share_title)).setText(multiple ? "分享所选内容" : "分享识别结果");
        dialog.show();
    }

    public void release() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Clearing the reference means the next show would build a new dialog.
        dialog = null;
        activity = null;
        callback = null;
    }
}
