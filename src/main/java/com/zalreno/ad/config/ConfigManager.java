/*
 * Keeps the application context and a configuration object built from it in static fields; init
 * must run first, and until it has stored both, get returns null for any requested type.
 */
package com.zalreno.ad.config;

import android.content.Context;

import github.hellocsl.simpleconfig.f;

/**
 * 使用github.hellocsl.simpleconfig进行配置管理
 */
public class ConfigManager {

    private static Context appContext;
    private static f simpleConfig;

    public static void init(Context context) {
        appContext = context;
        simpleConfig = new f.a_2(appContext)
            .a();
        if (appContext == null) {
            throw new IllegalArgumentException("context初始化失败");
        }
    }

    public static <T> T get(Class<T> service) {
        if (simpleConfig == null || appContext == null) {
            return null;
        }
        return simpleConfig.a(service);
    }

}
