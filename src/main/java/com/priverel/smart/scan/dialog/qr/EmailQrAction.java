package com.priverel.smart.scan.dialog.qr;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.priverel.smart.scan.activity.qr.QrCodeUtils;

import java.net.URLDecoder;

/**
 * E-mail result (5): MATMSG:TO:…;SUB:…;BODY:…;; or mailto:to?subject=&body=. Shows the mail and
 * opens a mail app with it.
 */
public class EmailQrAction extends QrResultAction {
    private String to = "";
    private String subject = "";
    private String body = "";

    public EmailQrAction(Activity parent, int type, String data, boolean dialogEnabled) {
        super(parent, type, data, dialogEnabled);
    }

    @Override
    public void onPrimaryClick() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        UrlQrAction.start(activityRef.get(), intent, "没有找到邮件应用");
    }

    @Override
    public void showResult() {
        String data = payload == null ? "" : payload;
        int matmsg = data.indexOf("MATMSG:");
        int mailto = data.toLowerCase().indexOf("mailto:");
        if (matmsg != -1) {
            for (String field : QrCodeUtils.splitFields(data.substring(matmsg + "MATMSG:".length()))) {
                if (field.startsWith("TO:")) {
                    to = QrCodeUtils.unescapeField(field.substring(3));
                } else if (field.startsWith("SUB:")) {
                    subject = QrCodeUtils.unescapeField(field.substring(4));
                } else if (field.startsWith("BODY:")) {
                    body = QrCodeUtils.unescapeField(field.substring(5));
                }
            }
        } else if (mailto != -1) {
            String rest = data.substring(mailto + "mailto:".length());
            int query = rest.indexOf('?');
            to = decode(query == -1 ? rest : rest.substring(0, query));
            if (query != -1) {
                for (String param : rest.substring(query + 1).split("&")) {
                    int eq = param.indexOf('=');
                    if (eq == -1) {
                        continue;
                    }
                    String key = param.substring(0, eq).toLowerCase();
                    if (key.equals("subject")) {
                        subject = decode(param.substring(eq + 1));
                    } else if (key.equals("body")) {
                        body = decode(param.substring(eq + 1));
                    }
                }
            }
        }
        title = to;
        content.append(body);
        showDialogWith(to, body);
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }
}
