package com.cyvarel.lanbaoclean.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Polls its listeners every 500 ms on the main handler. A listener whose permission turns granted is
 * removed and run.
 */
public class PermissionWatcher {
    private static PermissionWatcher instance;

    public interface Listener {
        boolean isPermissionGranted();

        void run();
    }

    private final List<Listener> listeners = new ArrayList<>();
    private boolean running;
    private final Runnable pollTask = this::poll;

    public static synchronized PermissionWatcher getInstance() {
        if (instance == null) {
            instance = new PermissionWatcher();
        }
        return instance;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        MainHandler.getHandler().postDelayed(pollTask, 500);
    }

    public void stop() {
        running = false;
        MainHandler.getHandler().removeCallbacks(pollTask);
        listeners.clear();
    }

    private void poll() {
        // A copy, because run() may stop the watcher or add a listener.
        for (Listener listener : new ArrayList<>(listeners)) {
            if (listener.isPermissionGranted()) {
                listeners.remove(listener);
                listener.run();
            }
        }
        running = running && !listeners.isEmpty();
        if (running) {
            MainHandler.getHandler().postDelayed(pollTask, 500);
        }
    }
}
