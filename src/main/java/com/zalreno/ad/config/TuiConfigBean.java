/*
 * Bmob-backed record with an open flag, a version range, a count, a begin value and a clean rate;
 * apart from the flag, all values are nullable wrappers.
 */
package com.zalreno.ad.config;

import cn.bmob.v3.BmobObject;

public class TuiConfigBean extends BmobObject {
    /**
     * Primitive, so it reads false when unset.
     */
    private boolean isOpen;

    /**
     * Integer fields stay null when unset, so unboxing a getter result into an int throws
     * NullPointerException for a value that was never assigned.
     */
    private Integer maxVersion;
    private Integer minVersion;

    private Integer times;
    private Integer begin;
    private Integer cleanRate;

    public Integer getBegin() {
        return begin;
    }

    public Integer getCleanRate() {
        return cleanRate;
    }

    public Integer getMaxVersion() {
        return maxVersion;
    }

    public Integer getMinVersion() {
        return minVersion;
    }

    public Integer getTimes() {
        return times;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setBegin(Integer begin) {
        this.begin = begin;
    }

    public void setCleanRate(Integer cleanRate) {
        this.cleanRate = cleanRate;
    }

    public void setMaxVersion(Integer maxVersion) {
        this.maxVersion = maxVersion;
    }

    public void setMinVersion(Integer minVersion) {
        this.minVersion = minVersion;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public void setTimes(Integer times) {
        this.times = times;
    }
}
