/*
 * Builds a dialog from one layout. CustomDialogBuilder records the layout, width, gravity,
 * cancelability, dismiss listener and per-view click listeners, texts and visibilities. create()
 * inflates the layout and sets up the window, then applies the recorded per-view settings to views
 * found by id. The dialog is returned unshown, and findView gives access to its views.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

/**
 * A no-title dialog with a transparent background around one inflated layout.
 */
public class CustomDialog extends Dialog {

    /**
     * Kept so findView can reach views of the inflated layout after creation.
     */
    private final View contentView;

    private CustomDialog(Context context, View contentView) {
        super(context);
        this.contentView = contentView;
    }

    public View findView(int viewId) {
        return contentView.findViewById(viewId);
    }

    /**
     * Only stores the settings; create() applies them.
     */
    public static class CustomDialogBuilder {
        private final Context context;
        private int layoutId;
        /**
         * Width defaults to wrap content. Height is always wrap content.
         */
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int gravity = Gravity.CENTER;
        private boolean cancelable = true;
        /**
         * Keyed by view id, so setting the same id twice keeps only the last value.
         */
        private final SparseArray<View.OnClickListener> clickListeners = new SparseArray<>();
        private final SparseArray<CharSequence> texts = new SparseArray<>();
        private final SparseIntArray visibilities = new SparseIntArray();
        private DialogInterface.OnDismissListener dismissListener;

        public CustomDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * Must be set before create(), which inflates this id.
         */
        public CustomDialogBuilder setContentLayout(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public CustomDialogBuilder setWidth(int px) {
            this.width = px;
            return this;
        }

        public CustomDialogBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public CustomDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public CustomDialogBuilder setOnClickListener(int viewId, View.OnClickListener listener) {
            clickListeners.put(viewId, listener);
            return this;
        }

        public CustomDialogBuilder setText(int viewId, CharSequence text) {
            texts.put(viewId, text);
            return this;
        }

        public CustomDialogBuilder setVisibility(int viewId, int visibility) {
            visibilities.put(viewId, visibility);
            return this;
        }

        public CustomDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public CustomDialog create() {
            // Inflated without a parent, so the layout's root size attributes are ignored, and the
            // window size comes from setLayout below.
            View view = LayoutInflater.from(context).inflate(layoutId, null);
            CustomDialog dialog = new CustomDialog(context, view);
            // Must come before setContentView, or the window throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            Window window = dialog.getWindow();
            // The transparent window background lets the layout's own background and shape show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(gravity);
            dialog.setCancelable(cancelable);
            // One flag controls both the back key and touches outside the dialog.
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.setOnDismissListener(dismissListener);
            for (int i = 0; i < clickListeners.size(); i++) {
                // Every recorded id must exist in the inflated layout, or findViewById returns
                // null here.
                view.findViewById(clickListeners.keyAt(i)).setOnClickListener(clickListeners.valueAt(i));
            }
            for (int i = 0; i < texts.size(); i++) {
                ((TextView) view.findViewById(texts.keyAt(i))).setText(texts.valueAt(i));
            }
            for (int i = 0; i < visibilities.size(); i++) {
                view.findViewById(visibilities.keyAt(i)).setVisibility(visibilities.valueAt(i));
            }
            // Returned unshown; the caller calls show().
            return dialog;
        }
    }
}
