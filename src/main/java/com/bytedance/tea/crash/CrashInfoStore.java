/*
 * Holds the crash SDK's callback lists, per-type callbacks, the optional crash listener and extra
 * key/value parameters in one instance. SdkGlobals creates that instance, and CrashSdk reaches it
 * to store the listener and the extra parameters.
 */
package com.bytedance.tea.crash;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class CrashInfoStore {

    /**
     * Maps a crash type to its callbacks; a type with no entry yields null from getListenersFor.
     */
    private Map<CrashType, List<CrashTypeCallback>> typeCallbacks = new HashMap<>();
    private Map<String, String> extraParams = new HashMap<>();
    /**
     * Copy-on-write lists let callers iterate while others add callbacks, without a
     * ConcurrentModificationException.
     */
    private final List<CrashCallback> initCallbacks = new CopyOnWriteArrayList<>();
    private final List<CrashCallback> crashCallbacks = new CopyOnWriteArrayList<>();
    private final List<CrashCallback> anrCallbacks = new CopyOnWriteArrayList<>();
    private final List<CrashCallback> npthCallbacks = new CopyOnWriteArrayList<>();
    private CrashListener listener = null;

    @Nullable
    public List<CrashTypeCallback> getListenersFor(CrashType logType) {
        return typeCallbacks.get(logType);
    }

    @NonNull
    public List<CrashCallback> getCrashCallbacks() {
        return crashCallbacks;
    }

    @NonNull
    public List<CrashCallback> getNpthCallbacks() {
        return npthCallbacks;
    }

    @Nullable
    public CrashListener getCrashListener() {
        return listener;
    }

    /**
     * Later keys overwrite earlier values; the plain HashMap is not synchronized, so concurrent
     * puts need outside coordination.
     */
    void putExtraParams(Map<? extends String,? extends String> params) {
        extraParams.putAll(params);
    }

    /**
     * Returns the live map rather than a copy, so callers see and can change the stored
     * parameters.
     */
    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    void setCrashListener(CrashListener listener) {
        this.listener = listener;
    }
}
