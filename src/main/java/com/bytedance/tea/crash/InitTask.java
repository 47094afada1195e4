/*
 * Runs the deferred part of SDK startup: it opens the log database, sets up the upload manager
 * with the app context, and schedules uploads only when log upload was enabled.
 */
package com.bytedance.tea.crash;

import android.content.Context;

import com.bytedance.tea.crash.storage.LogDbManager;
import com.bytedance.tea.crash.upload.UploadManager;

import unnamed.UploadScheduler;

final class InitTask implements Runnable {

    final Context appContext;
    final boolean enableUpload;

    InitTask(Context context, boolean enable) {
        appContext = context;
        enableUpload = enable;
    }

    public void run() {

        // Opened first so the log store exists before uploads are set up.
        LogDbManager.getInstance().open(appContext);

        UploadManager.init(appContext);

        if (enableUpload) {
            UploadScheduler.getInstance(appContext).schedule();
        }
    }
}
