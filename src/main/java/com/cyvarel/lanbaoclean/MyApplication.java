/*
 * Publishes itself as a static singleton, then initializes LitePal, the ad initializer and the
 * crash SDK, in that order.
 */
package com.cyvarel.lanbaoclean;

import android.app.Application;

import com.bytedance.tea.crash.CrashParams;
import com.bytedance.tea.crash.CrashSdk;
import com.zalreno.ad.AdInitializer;

import org.litepal.LitePal;

public class MyApplication extends Application {
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, because PrefsUtils and DeviceUtils reach the context through getInstance().
        instance = this;
        LitePal.initialize(this);
        AdInitializer.init(this);
        CrashSdk.init(this, new CrashParams() {}, true, true);
    }
}
