/*
 * Starts the crash SDK once per process. The init overloads narrow down to initFull, which checks
 * its arguments, stores the context and config in SdkGlobals, registers a Java crash callback when
 * asked, and posts InitTask to the main thread to open the log database and set up uploads. Static
 * flags record what was enabled. The listener and extra parameters are forwarded to the store held
 * by SdkGlobals.
 */
package com.bytedance.tea.crash;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

import java.util.Map;

import unnamed.CrashRegistry;
import unnamed.JavaCrashCallback;
import unnamed.MainExecutor;
import unnamed.ProcessUtils;
import unnamed.SdkBootstrap;

public final class CrashSdk {

    private static boolean debugEnabled;

    private static boolean initialized;
    private static boolean listenerRegistered;
    private static boolean uploadEnabled;

    public static synchronized void init(@NonNull Context appContext, @NonNull CrashParams params,
                                         boolean enableCrash, boolean enableLogUpload) {
        // Npth is passed as off here.
        initWithFlags(appContext, params, enableCrash, false, enableLogUpload);
    }

    public static synchronized void initWithFlags(@NonNull Context context,
                                                  @NonNull CrashParams params,
                                                  boolean enableCrash, boolean enableNpth, boolean enableLogUpload) {
        // enableCrash is passed for both Java and native crash capture.
        initFull(context, params, enableCrash, enableCrash, enableNpth, enableLogUpload);
    }

    public static synchronized void initFull(@NonNull Context context,
                                             @NonNull CrashParams params,
                                             boolean enableJavaCrash, boolean enableNative, boolean enableNpth,
                                             boolean enableLogUpload) {
        // A second call returns at once, so its arguments are ignored; the init methods are
        // synchronized on the class, so two threads cannot both pass this check.
        if (initialized) return;

        if (context == null) {
            throw new IllegalArgumentException("context must be not null.");
        }
        if (params == null) {
            throw new IllegalArgumentException("params must be not null.");
        }

        // Keeps an Application as it is and otherwise swaps in the application context, so a
        // passed Activity is not held in static state.
        if (!(context instanceof Application)) {
            context = context.getApplicationContext();
        }

        // Returns before initialized is set, so an ignored process skips all setup and a later
        // call runs the checks again.
        if (ProcessUtils.isIgnoredProcess(context)) {
            return;
        }

        SdkGlobals.initSdk(context, params);

        SdkBootstrap.start(context);

        if (enableJavaCrash || enableNative) {
            CrashRegistry registry = CrashRegistry.getInstance();

            // Only Java crash capture registers a callback here; native alone only sets
            // listenerRegistered.
            if (enableJavaCrash) {
                registry.register(new JavaCrashCallback(context));
            }

            listenerRegistered = true;
        }

        debugEnabled = enableNpth;
        initialized = true;
        uploadEnabled = enableLogUpload;
        // Database opening and upload scheduling run later on the main handler, after the flags
        // above are set.
        MainExecutor.getHandler().post(new InitTask(context, enableLogUpload));
    }

    public static void setCrashListener(CrashListener listener) {
        SdkGlobals.getCrashDataStore().setCrashListener(listener);
    }

    /**
     * Null or empty maps are dropped; otherwise entries are merged into the store, overwriting
     * equal keys.
     */
    public static void putExtraParams(Map<? extends String,? extends String> params) {
        if (params != null && !params.isEmpty()) {
            SdkGlobals.getCrashDataStore().putExtraParams(params);
        }
    }
}
