package com.cyvarel.lanbaoclean.utils;

import android.util.Log;

import java.util.Map;

/**
 * Records events locally: one log line and a counter per event. There is no analytics backend.
 */
public class Analytics {

    public static void onEvent(String event) {
        onEvent(event, null);
    }

    public static void onEvent(String event, Map<String, String> params) {
        Log.i("Analytics", params == null ? event : event + " " + params);
        PrefsUtils prefs = PrefsUtils.getInstance();
        prefs.putLong("event_" + event, prefs.getLong("event_" + event, 0) + 1);
    }
}
