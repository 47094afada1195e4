package com.priverel.smart.scan.dialog.qr;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Product barcode result (4): shows the number and searches it on eBay or Google.
 */
public class ProductQrAction extends QrResultAction {
    static final String EBAY_URL = "https://www.ebay.com/sch/i.html?_nkw=";
    static final String GOOGLE_URL = "https://www.google.com/search?q=";

    public ProductQrAction(Activity parent, int type, String data, boolean dialogEnabled) {
        super(parent, type, data, dialogEnabled);
    }

    @Override
    public void onPrimaryClick() {
        open(activityRef.get(), EBAY_URL, payload);
    }

    public void searchOnGoogle() {
        open(activityRef.get(), GOOGLE_URL, payload);
    }

    @Override
    public void showResult() {
        title = "";
        content.append(payload);
        showDialogWith("", payload);
    }

    /**
     * Opens the search page base + the encoded text in a browser. Does nothing without an activity.
     */
    static void open(Activity activity, String base, String text) {
        try {
            String url = base + URLEncoder.encode(text == null ? "" : text, "UTF-8");
            UrlQrAction.start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)), "没有找到可以打开链接的应用");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
