/*
 * Data holder for a record kept through the Bmob SDK, which BmobObject lets the Bmob client read
 * and write. Its settings fall into home, screen and battery groups, each with an open flag, a
 * start show time, a split and a count, plus extra split, hide rate, a version code range and a
 * wallpaper toggle. It has no logic: each getter returns its field and each setter overwrites it
 * without range or consistency checks.
 */
package com.zalreno.ad.config;

import cn.bmob.v3.BmobObject;

public class RemoteActionConfig extends BmobObject {
    /**
     * Primitive fields read as false or 0 when a record never set them, so a missing value cannot
     * be told apart from an explicit false or 0.
     */
    private boolean homeOpen;
    private int homeStartShowTime;
    private int homeSplit;
    private int homeCount;

    private boolean screenOpen;
    private int screenStartShowTime;
    private int screenSplit;
    private int screenCount;
    /**
     * Only the screen group has this second count.
     */
    private int screenCountIfNoHome;

    private boolean batteryOpen;
    private int batteryStartShowTime;
    private int batterySplit;
    private int batteryCount;

    private int extraSplit;
    /**
     * The explicit 0 matches the default an int field already has.
     */
    private int hideRate = 0;
    /**
     * Nothing here checks that minVersionCode is at most maxVersionCode; any pair of ints is
     * stored as given.
     */
    private int maxVersionCode;
    private int minVersionCode;
    /**
     * Stays false unless the setter or loaded data assigns true.
     */
    private boolean wallpaperToggle = false;

    public int getBatteryCount() {
        return batteryCount;
    }

    public int getBatterySplit() {
        return batterySplit;
    }

    public int getBatteryStartShowTime() {
        return batteryStartShowTime;
    }

    public int getExtraSplit() {
        return extraSplit;
    }

    public int getHideRate() {
        return hideRate;
    }

    public int getHomeCount() {
        return homeCount;
    }

    public int getHomeSplit() {
        return homeSplit;
    }

    public int getHomeStartShowTime() {
        return homeStartShowTime;
    }

    public int getMaxVersionCode() {
        return maxVersionCode;
    }

    public int getMinVersionCode() {
        return minVersionCode;
    }

    public int getScreenCount() {
        return screenCount;
    }

    public int getScreenCountIfNoHome() {
        return screenCountIfNoHome;
    }

    public int getScreenSplit() {
        return screenSplit;
    }

    public int getScreenStartShowTime() {
        return screenStartShowTime;
    }

    public boolean isBatteryOpen() {
        return batteryOpen;
    }

    public boolean isHomeOpen() {
        return homeOpen;
    }

    public boolean isScreenOpen() {
        return screenOpen;
    }

    public void setBatteryCount(int batteryCount) {
        this.batteryCount = batteryCount;
    }

    public void setBatteryOpen(boolean batteryOpen) {
        this.batteryOpen = batteryOpen;
    }

    public void setBatterySplit(int batterySplit) {
        this.batterySplit = batterySplit;
    }

    public void setBatteryStartShowTime(int batteryStartShowTime) {
        this.batteryStartShowTime = batteryStartShowTime;
    }

    public void setExtraSplit(int extraSplit) {
        this.extraSplit = extraSplit;
    }

    public void setHideRate(int hideRate) {
        this.hideRate = hideRate;
    }

    public void setHomeCount(int homeCount) {
        this.homeCount = homeCount;
    }

    public void setHomeOpen(boolean homeOpen) {
        this.homeOpen = homeOpen;
    }

    public void setHomeSplit(int homeSplit) {
        this.homeSplit = homeSplit;
    }

    public void setHomeStartShowTime(int homeStartShowTime) {
        this.homeStartShowTime = homeStartShowTime;
    }

    public void setMaxVersionCode(int maxVersionCode) {
        this.maxVersionCode = maxVersionCode;
    }

    public void setMinVersionCode(int minVersionCode) {
        this.minVersionCode = minVersionCode;
    }

    public void setScreenCount(int screenCount) {
        this.screenCount = screenCount;
    }

    public void setScreenCountIfNoHome(int screenCountIfNoHome) {
        this.screenCountIfNoHome = screenCountIfNoHome;
    }

    public void setScreenOpen(boolean screenOpen) {
        this.screenOpen = screenOpen;
    }

    public void setScreenSplit(int screenSplit) {
        this.screenSplit = screenSplit;
    }

    public void setScreenStartShowTime(int screenStartShowTime) {
        this.screenStartShowTime = screenStartShowTime;
    }

    public boolean isWallpaperToggle() {
        return wallpaperToggle;
    }

    public void setWallpaperToggle(boolean wallpaperToggle) {
        this.wallpaperToggle = wallpaperToggle;
    }
}
