/*
 * Records the analytics event MyHomeActivity_main_handler each time it is run.
 */
package com.priverel.smart.scan.activity;

import com.cyvarel.lanbaoclean.utils.Analytics;

class StatisticsRunnable implements Runnable {
    final MyHomeActivity activity;

    StatisticsRunnable(MyHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Analytics.onEvent("MyHomeActivity_main_handler");
    }
}
