package com.cyvarel.lanbaoclean.clean.scan.app.event;

/**
 * One constant per clean task, with a done flag each. A task calls markDone() and then posts its
 * constant.
 */
public enum CleanProgressDoneEvent {
    APP_CACHE, TEMP_FILES, APK_FILES, LARGE_FILES, EMPTY_FOLDERS;

    private volatile boolean inRun;
    private volatile boolean done;

    /**
     * Starts a run with every flag cleared. The last two tasks run only in deep mode.
     */
    public static void reset(boolean deepMode) {
        for (CleanProgressDoneEvent event : values()) {
            event.inRun = deepMode || event.ordinal() < LARGE_FILES.ordinal();
            event.done = false;
        }
    }

    public void markDone() {
        done = true;
    }

    public boolean isDone() {
        return done;
    }

    public static boolean isAllDone() {
        for (CleanProgressDoneEvent event : values()) {
            if (event.inRun && !event.done) {
                return false;
            }
        }
        return true;
    }

    /**
     * Clears every done flag. Callers use it only after reading the all-done state.
     */
    public static void cleanAllDone() {
        for (CleanProgressDoneEvent event : values()) {
            event.done = false;
        }
    }
}
