/*
 * Forwards to the activity's onLoadComplete hook, so that hook can be posted or scheduled as a
 * Runnable.
 */
package com.priverel.smart.scan.activity;

class ScanRunnable implements Runnable {
    final BaseCameraActivity activity;

    ScanRunnable(BaseCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onLoadComplete();
    }
}
