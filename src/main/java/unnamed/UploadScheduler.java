package unnamed;

import android.content.Context;

/**
 * Schedules the crash-log upload pass. This build has no report server, so the pass sends nothing
 * and leaves the stored logs in place; LogDbManager.deleteLog is for a pass that did upload.
 */
public class UploadScheduler {

    private static UploadScheduler instance;

    public static synchronized UploadScheduler getInstance(Context context) {
        if (instance == null) {
            instance = new UploadScheduler();
        }
        return instance;
    }

    public void schedule() {
        MainExecutor.getHandler().post(() -> {
            // No report server: nothing to send.
        });
    }
}
