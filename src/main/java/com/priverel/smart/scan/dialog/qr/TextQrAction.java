package com.priverel.smart.scan.dialog.qr;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;

/**
 * Text result (6): shows the text and searches it on the web.
 */
public class TextQrAction extends QrResultAction {

    public TextQrAction(Activity parent, int type, String data, boolean dialogEnabled) {
        super(parent, type, data, dialogEnabled);
    }

    @Override
    public void onPrimaryClick() {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
        intent.putExtra(SearchManager.QUERY, payload);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No search app: open the Google results page in a browser instead.
            ProductQrAction.open(activity, ProductQrAction.GOOGLE_URL, payload);
        }
    }

    @Override
    public void showResult() {
        title = "";
        content.append(payload);
        showDialog();
    }
}
