package com.cyvarel.lanbaoclean.clean.scan.app.event;

/**
 * One constant per scan task. A task calls markDone() and then posts its constant.
 */
public enum CleanScanDoneEvent {
    APP_CACHE, TEMP_FILES, APK_FILES, LARGE_FILES, EMPTY_FOLDERS;

    private volatile boolean pending;

    /**
     * Marks the tasks of this run as pending. The last two run only in deep mode.
     */
    public static void reset(boolean deepMode) {
        for (CleanScanDoneEvent event : values()) {
            event.pending = deepMode || event.ordinal() < LARGE_FILES.ordinal();
        }
    }

    public void markDone() {
        pending = false;
    }

    public static boolean isAllDone() {
        for (CleanScanDoneEvent event : values()) {
            if (event.pending) {
                return false;
            }
        }
        return true;
    }
}
