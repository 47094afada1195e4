/*
 * Keeps the application context in a static field for the ad code and starts ConfigManager with
 * it; getContext returns null until init has run.
 */
package com.zalreno.ad;

import android.content.Context;

import com.zalreno.ad.config.ConfigManager;

public class AdInitializer {

    private static Context appContext;

    public static void init(Context context) {
        // Storing the application context, not the one passed in, keeps this static field from
        // holding an activity.
        appContext = context.getApplicationContext();
        ConfigManager.init(appContext);
    }

    public static Context getContext() {
        return appContext;
    }

    /**
     * Returns 0 when the context is missing or the package cannot be read.
     */
    public static long getInstallTime() {
        if (appContext == null) return 0;
        try {
            // firstInstallTime is in milliseconds since the epoch.
            return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            return 0;
        }
    }
}
