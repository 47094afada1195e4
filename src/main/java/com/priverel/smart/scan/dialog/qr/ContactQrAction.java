package com.priverel.smart.scan.dialog.qr;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.text.TextUtils;

/**
 * Contact result (3): a vCard (N/FN, TEL, EMAIL lines) or MECARD:N:…;TEL:…;EMAIL:…;;. Shows the
 * contact and adds it to the address book.
 */
public class ContactQrAction extends QrResultAction {
    private String name = "";
    private String phone = "";
    private String email = "";

    public ContactQrAction(Activity parent, int type, String data, boolean dialogEnabled) {
        super(parent, type, data, dialogEnabled);
    }

    @Override
    public void onPrimaryClick() {
        Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
        intent.putExtra(ContactsContract.Intents.Insert.EMAIL, email);
        UrlQrAction.start(activityRef.get(), intent, "没有找到通讯录应用");
    }

    @Override
    public void showResult() {
        String data = payload == null ? "" : payload;
        int mecard = data.indexOf("MECARD:");
        if (mecard != -1) {
            for (String field : data.substring(mecard + "MECARD:".length()).split(";")) {
                if (field.startsWith("N:")) {
                    name = field.substring(2);
                } else if (field.startsWith("TEL:") && phone.isEmpty()) {
                    phone = field.substring(4);
                } else if (field.startsWith("EMAIL:") && email.isEmpty()) {
                    email = field.substring(6);
                }
            }
        } else {
            String fullName = "";
            for (String line : data.split("\r?\n")) {
                int colon = line.indexOf(':');
                if (colon == -1) {
                    continue;
                }
                // The key ends at the first ';' (parameters such as TEL;TYPE=CELL are skipped).
                String key = line.substring(0, colon).split(";")[0].toUpperCase();
                String value = line.substring(colon + 1);
                if (key.equals("FN")) {
                    fullName = value;
                } else if (key.equals("N")) {
                    StringBuilder sb = new StringBuilder();
                    for (String part : value.split(";")) {
                        if (!part.isEmpty()) {
                            sb.append(sb.length() > 0 ? " " : "").append(part);
                        }
                    }
                    name = sb.toString();
                } else if (key.equals("TEL") && phone.isEmpty()) {
                    phone = value;
                } else if (key.equals("EMAIL") && email.isEmpty()) {
                    email = value;
                }
            }
            if (!fullName.isEmpty()) {
                name = fullName;
            }
        }
        String body = TextUtils.isEmpty(email) ? phone : phone + "\r\n" + email;
        title = name;
        content.append(body);
        showDialogWith(name, body);
    }
}
