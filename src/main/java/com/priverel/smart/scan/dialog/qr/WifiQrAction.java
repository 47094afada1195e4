package com.priverel.smart.scan.dialog.qr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.cyvarel.lanbaoclean.MyApplication;
import com.priverel.smart.scan.activity.qr.QrCodeUtils;
import com.self.smart.scan.instrument.R;

/**
 * Wi-Fi result (1): WIFI:S:<ssid>;T:<type>;P:<pw>; in any field order. Shows the network and
 * connects to it.
 */
public class WifiQrAction extends QrResultAction {
    private String ssid = "";
    private String security = "";
    private String password = "";

    public WifiQrAction(Activity parent, int type, String data, boolean dialogEnabled) {
        super(parent, type, data, dialogEnabled);
    }

    @Override
    public void onPrimaryClick() {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        WifiManager wifiManager = (WifiManager) activity.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        if (security.toUpperCase().contains("WPA")) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            config.preSharedKey = "\"" + password + "\"";
        } else if (security.toUpperCase().contains("WEP")) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.wepKeys[0] = "\"" + password + "\"";
            config.wepTxKeyIndex = 0;
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        int id = wifiManager.addNetwork(config);
        if (id == -1) {
            // The system refused the network: let the user connect in the settings.
            UrlQrAction.start(activity, new Intent(Settings.ACTION_WIFI_SETTINGS), "无法打开WiFi设置");
            return;
        }
        wifiManager.enableNetwork(id, true);
        wifiManager.reconnect();
    }

    @Override
    public void showResult() {
        String data = payload == null ? "" : payload;
        int start = data.indexOf("WIFI:");
        if (start != -1) {
            data = data.substring(start + "WIFI:".length());
        }
        for (String field : QrCodeUtils.splitFields(data)) {
            if (field.startsWith("S:")) {
                ssid = QrCodeUtils.unescapeField(field.substring(2));
            } else if (field.startsWith("T:")) {
                security = field.substring(2);
            } else if (field.startsWith("P:")) {
                password = QrCodeUtils.unescapeField(field.substring(2));
            }
        }
        // An empty type shows the no-password label.
        String encryption = TextUtils.isEmpty(security)
                ? MyApplication.getInstance().getString(R.string.no_paswword) : security;
        title = ssid;
        content.append(encryption).append("\r\n").append(password);
        showDialogWith(ssid, encryption + "\r\n" + password);
    }
}
