package com.priverel.smart.scan.dialog.qr;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import unnamed.ToastUtil;

/**
 * Link result (2): shows the URL and opens it in a browser.
 */
public class UrlQrAction extends QrResultAction {

    public UrlQrAction(Activity parent, int type, String data, boolean dialogEnabled) {
        super(parent, type, data, dialogEnabled);
    }

    @Override
    public void onPrimaryClick() {
        start(activityRef.get(), new Intent(Intent.ACTION_VIEW, Uri.parse(payload)), "没有找到可以打开链接的应用");
    }

    /**
     * Starts the intent from the activity, or toasts the failure when no app takes it. Does nothing
     * without an activity.
     */
    static void start(Activity activity, Intent intent, String failure) {
        if (activity == null) {
            return;
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(failure);
        }
    }

    @Override
    public void showResult() {
        title = "";
        content.append(payload);
        showDialogWith("", payload);
    }
}
