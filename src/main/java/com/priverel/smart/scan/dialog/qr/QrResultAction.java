/*
 * Base for the handlers of one scan result, one subclass per content type. It holds the scanned
 * payload, the type code and an activity reference, offers copy and share helpers through
 * ContentShareManager, and opens a QrDialog whose buttons call back into it. Subclasses implement
 * the primary action and showResult, and may fill content and title, which history entries show.
 */
package com.priverel.smart.scan.dialog.qr;

import android.app.Activity;

import java.lang.ref.WeakReference;

import unnamed.ContentShareManager;

public abstract class QrResultAction {
    protected String title;
    /**
     * Weak, so the action does not keep the activity alive; get() may return null, and that null
     * is passed on to the dialog and share calls.
     */
    protected final WeakReference<Activity> activityRef;
    protected String payload;
    protected final int type;
    /**
     * Built by subclasses; copied by copyContent and shown as the dialog body for history entries.
     */
    protected StringBuffer content = new StringBuffer();
    protected final boolean dialogEnabled;
    private QrDialog dialog;

    public QrResultAction(Activity activity, int type, String payload, boolean dialogEnabled) {
        this.type = type;
        this.payload = payload;
        this.dialogEnabled = dialogEnabled;
        activityRef = new WeakReference<>(activity);
    }

    public void copyText(final String text) {
        ContentShareManager.getInstance().copy(text);
    }

    public void copyContent() {
        ContentShareManager.getInstance().copy(content.toString());
    }

    public abstract void onPrimaryClick();

    public abstract void showResult();

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void sharePayload() {
        ContentShareManager.getInstance().share(payload, activityRef.get());
    }

    /**
     * Shows the payload as plain text (type 6) with an empty header. The activity must implement
     * QrDialog.DismissListener or the cast throws a ClassCastException.
     */
    protected void showDialog() {
        if (dialogEnabled) {
            dialog = new QrDialog(activityRef.get(), "", payload, 6, this).build();
            dialog.setCancelable(true);
            dialog.show();

            Activity mActivity = activityRef.get();
            if (mActivity != null) {
                dialog.setListener((QrDialog.DismissListener) mActivity);
            }
        }
    }

    /**
     * History entries show title and content minus one trailing line break, while others show the
     * given name and content. Example: content "a\r\nb\r\n" is shown as "a\r\nb".
     */
    protected void showDialogWith(String name, String content) {
        if (dialogEnabled) {
            if (isHistoryEntry()) {
                String ct = this.content.toString();
                if (ct.length() > 0 && ct.endsWith("\r\n")) {
                    try {
                        ct = ct.substring(0, ct.length() - 2);
                    } catch (Exception e) {
                    }
                }

                dialog = new QrDialog(activityRef.get(),
                        title, ct, type, this).build();
                dialog.setCancelable(true);
            } else {
                dialog = new QrDialog(activityRef.get(),
                        name, content, type, this).build();
                dialog.setCancelable(true);
            }
            dialog.show();
            Activity mActivity = activityRef.get();
            if (mActivity != null) {
                dialog.setListener((QrDialog.DismissListener) mActivity);
            }
        }
    }

    protected boolean isHistoryEntry() {
        return false;
    }

    public void shareText(final String text) {
        ContentShareManager.getInstance().share(text, activityRef.get());
    }
}
