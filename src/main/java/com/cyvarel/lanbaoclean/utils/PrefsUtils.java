/*
 * Wraps the application's private SharedPreferences file lanbao_prefs behind a lazy singleton.
 * Every call looks the file up again through MyApplication, so it cannot be used before
 * MyApplication.onCreate has set the instance.
 */
package com.cyvarel.lanbaoclean.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvarel.lanbaoclean.MyApplication;

/**
 * One SharedPreferences file of the application. Puts use apply().
 */
public class PrefsUtils {
    private static PrefsUtils instance;

    public static synchronized PrefsUtils getInstance() {
        if (instance == null) {
            instance = new PrefsUtils();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return MyApplication.getInstance().getSharedPreferences("lanbao_prefs", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply() writes to disk asynchronously, but the next get sees the new value at once.
        prefs().edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}
