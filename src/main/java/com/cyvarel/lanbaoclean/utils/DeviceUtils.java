/*
 * Groups device helpers. getRomType maps Build.MANUFACTURER to one of the ROM constants.
 * isPermissionEnabled asks AppOpsManager whether this app holds usage access, and
 * openPermissionSettings opens the usage access screen, falling back to this app's details page.
 */
package com.cyvarel.lanbaoclean.utils;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import com.cyvarel.lanbaoclean.MyApplication;

import java.util.Locale;

public class DeviceUtils {
    public static final int ROM_OTHER = 0;
    public static final int ROM_XIAOMI = 1;
    public static final int ROM_HUAWEI = 2;
    public static final int ROM_OPPO = 3;
    public static final int ROM_VIVO = 4;
    public static final int ROM_SAMSUNG = 5;
    public static final int ROM_MEIZU = 6;
    /**
     * CleanService starts the service plainly on this ROM. The code does not say which ROM it is, so
     * no manufacturer maps to it.
     */
    public static final int ROM_PLAIN_SERVICE = 22;

    public static int getRomType(Context context) {
        // A null manufacturer becomes empty and yields ROM_OTHER; Locale.ROOT keeps the
        // lowercasing independent of the device language.
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        if (manufacturer.contains("xiaomi")) {
            return ROM_XIAOMI;
        } else if (manufacturer.contains("huawei") || manufacturer.contains("honor")) {
            return ROM_HUAWEI;
        } else if (manufacturer.contains("oppo")) {
            return ROM_OPPO;
        } else if (manufacturer.contains("vivo")) {
            return ROM_VIVO;
        } else if (manufacturer.contains("samsung")) {
            return ROM_SAMSUNG;
        } else if (manufacturer.contains("meizu")) {
            return ROM_MEIZU;
        }
        return ROM_OTHER;
    }

    /**
     * 是否已授予“使用情况访问权限”
     */
    public static boolean isPermissionEnabled() {
        // Goes through the application singleton, so it works from any caller but only after
        // MyApplication.onCreate has run.
        Context context = MyApplication.getInstance().getApplicationContext();
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        // Only MODE_ALLOWED counts; MODE_DEFAULT, MODE_IGNORED and MODE_ERRORED all read as not
        // granted.
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    public static void openPermissionSettings(Activity activity) {
        try {
            activity.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null)));
        }
    }
}
