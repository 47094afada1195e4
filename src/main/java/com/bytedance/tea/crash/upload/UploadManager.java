/*
 * Keeps the Context passed to init in one static field, replaced on each call.
 */
package com.bytedance.tea.crash.upload;

import android.content.Context;

public class UploadManager {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context;
    }
}
