/*
 * Keeps process-wide SDK state in static fields: the application context and init time, the config
 * built from the caller's params, the crash info store, session info and a lazily made file
 * manager. initSdk must run before any getter that depends on the context or config, since those
 * return null until then.
 */
package com.bytedance.tea.crash;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

import unnamed.FileManager;
import unnamed.SdkConfig;
import unnamed.SessionInfo;

public final class SdkGlobals {

    private static Context appContext;
    private static long initTime;

    private static String channel = "default";
    private static boolean debugMode;

    @SuppressLint("StaticFieldLeak")
    private static SdkConfig sdkConfig;

    private static volatile ConcurrentHashMap<Integer, String> extraInfoMap;
    private static volatile int appState;
    private static volatile String processName;

    private static SessionInfo sessionInfo = new SessionInfo();

    private static CrashInfoStore crashDataStore = new CrashInfoStore();

    private static volatile FileManager fileManager = null;

    public static SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public static CrashInfoStore getCrashDataStore() {
        return crashDataStore;
    }

    /**
     * Double-checked locking on the volatile field builds one FileManager. It uses appContext as
     * it stands at the first call, so calling this before initSdk passes null.
     */
    public static FileManager getFileManager() {
        if (fileManager == null) {
            synchronized (SdkGlobals.class) {
                if (fileManager == null) {
                    fileManager = new FileManager(appContext);
                }
            }
        }
        return fileManager;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static SessionInfo getSessionInfo() {
        return sessionInfo;
    }

    /**
     * Records the init time in wall-clock milliseconds, then the context, then builds the config
     * from both context and params; each call replaces all three.
     */
    static void initSdk(Context context, CrashParams params) {
        initTime = System.currentTimeMillis();

        appContext = context;

        sdkConfig = new SdkConfig(appContext, params);
    }

    public static long getInitTime() {
        return initTime;
    }

    public static String getChannel() {
        return channel;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static ConcurrentHashMap<Integer, String> getExtraInfoMap() {
        return extraInfoMap;
    }

    public static int getAppState() {
        return appState;
    }

    public static String getProcessName() {
        return processName;
    }
}
