/*
 * Maps a scanned string to the QrResultAction subclass that handles it. QR codes are classified by
 * QrContentTypeDetector, while every other barcode is handled as a product. The type code chosen
 * here is passed to the action, and QrDialog later uses it to pick labels and button behaviour.
 */
package com.priverel.smart.scan.dialog.qr;

import android.app.Activity;

import com.priverel.smart.scan.activity.qr.QrContentTypeDetector;

public class QrActionFactory {

    // Type codes: 1 Wi-Fi, 2 link, 3 contact, 4 product, 5 e-mail, 6 text.
    public static QrResultAction create(Activity parent, String data, boolean dialogEnabled, boolean isQrCode) {
        QrResultAction action = null;
        // A 1-D barcode is always treated as a product code (4).
        int type = 4;
        if (isQrCode) {
            type = QrContentTypeDetector.getInstance().detectType(data);
        }
        switch (type) {
            case 3:
                action = new ContactQrAction(parent, 3, data, dialogEnabled);
                break;
            case 5:
                action = new EmailQrAction(parent, 5, data, dialogEnabled);
                break;
            case 4:
                action = new ProductQrAction(parent, 4, data, dialogEnabled);
                break;
            case 2:
                action = new UrlQrAction(parent, 2, data, dialogEnabled);
                break;
            case 1:
                action = new WifiQrAction(parent, 1, data, dialogEnabled);
                break;
            case 6:
                action = new TextQrAction(parent, 6, data, dialogEnabled);
                break;

            // A type outside 1 to 6 matches no case, so the method returns null and callers must
            // check for it.
            default:
                break;

        }
        return action;
    }

}
