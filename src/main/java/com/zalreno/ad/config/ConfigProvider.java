/*
 * Contract for a configuration source: enabled flag, source, loader and start and end time.
 */
package com.zalreno.ad.config;

import unnamed.ConfigLoader;

public interface ConfigProvider {
    boolean isEnabled();
    String getSource();
    ConfigLoader getLoader();
    long getStartTime();
    long getEndTime();
}
