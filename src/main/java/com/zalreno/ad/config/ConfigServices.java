/*
 * Fetches the ad and remote service objects from ConfigManager on first use and keeps them in
 * static fields, and reads the app's version code.
 */
package com.zalreno.ad.config;

import com.zalreno.ad.AdInitializer;

public class ConfigServices {

    private static AdService adService;
    private static RemoteService remoteService;

    /**
     * 43200000 ms is 12 hours and 600000 ms is 10 minutes.
     */
    public static long longCacheMillis = 43200000L;
    public static long shortCacheMillis = 600000L;

    public static AdService getAdService(){
        // A null result, as before ConfigManager.init, is not kept, so the next call asks again.
        if(adService == null){
            adService = ConfigManager.get(AdService.class);
        }
        return adService;
    }

    public static RemoteService getRemoteService(){
        if(remoteService == null){
            remoteService = ConfigManager.get(RemoteService.class);
        }
        return remoteService;
    }

    public static int getVersionCode() {
        try {
            return AdInitializer.getContext().getPackageManager().getPackageInfo(AdInitializer.getContext().getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            // -1 means the package lookup failed.
            return -1;
        }
    }

}
