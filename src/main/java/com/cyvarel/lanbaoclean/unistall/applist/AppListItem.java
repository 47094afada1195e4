/*
 * Holds one installed app and renders it as its label, formatted APK size and last-used time,
 * separated by two spaces.
 */
package com.cyvarel.lanbaoclean.unistall.applist;

import com.cyvarel.lanbaoclean.utils.FileSizeFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 一个已安装应用：名称、包名、安装包大小和最近使用时间。
 */
public class AppListItem {
    private final String label;
    private final String packageName;
    private final long size;
    private final long lastUsed;

    public AppListItem(String label, String packageName, long size, long lastUsed) {
        this.label = label;
        this.packageName = packageName;
        this.size = size;
        this.lastUsed = lastUsed;
    }

    @Override
    public String toString() {
        FileSizeFormatter.FormattedSize formatted = FileSizeFormatter.format(size);
        // A lastUsed of 0 or less shows 未使用; otherwise it is printed as yyyy-MM-dd HH:mm in the
        // device's default time zone.
        String used = lastUsed > 0
                ? new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(lastUsed))
                : "未使用";
        return label + "  " + formatted.number + formatted.unit.mFullValue + "  " + used;
    }
}
