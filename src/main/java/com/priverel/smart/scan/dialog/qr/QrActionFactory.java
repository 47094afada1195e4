package com.priverel.smart.scan.dialog.qr;

import android.app.Activity;

import com.priverel.smart.scan.activity.qr.QrContentTypeDetector;

public class QrActionFactory {

    // Type codes: 1 Wi-Fi, 2 link, 3 contact, 4 product, 5 e-mail, 6 text.
    public static QrResultAction create(Activity parent, String data, boolean history, boolean isRealScan) {
        QrResultAction escapement = null;
        // Without a real scan, the data is always treated as a product code (4).
        int type = 4;
        if (isRealScan) {
            type = QrContentTypeDetector.getInstance().detectType(data);
        }
        switch (type) {
            case 3:
                escapement = new ContactQrAction(parent, 3, data, history);
                break;
            case 5:
                escapement = new EmailQrAction(parent, 5, data, history);
                break;
            case 4:
                escapement = new ProductQrAction(parent, 4, data, history);
                break;
            case 2:
                escapement = new UrlQrAction(parent, 2, data, history);
                break;
            case 1:
                escapement = new WifiQrAction(parent, 1, data, history);
                break;
            case 6:
                escapement = new TextQrAction(parent, 6, data, history);
                break;

            default:
                break;

        }
        // Null for any detector result outside 1 to 6, so callers must check before use.
        return escapement;
    }

}
