package com.cyvarel.lanbaoclean.utils;

import android.os.Handler;
import android.os.Looper;

public class MainHandler {
    private static Handler handler;

    /**
     * Always the same instance, so removeCallbacks reaches what was posted.
     */
    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
