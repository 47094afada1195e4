/*
 * Holds one immutable junk entry and renders it for the list as its name, two spaces and a
 * formatted size.
 */
package com.cyvarel.lanbaoclean.clean.bean;

import com.cyvarel.lanbaoclean.clean.scan.app.event.CleanScanDoneEvent;
import com.cyvarel.lanbaoclean.utils.FileSizeFormatter;

/**
 * 一条垃圾：名称、文件或目录路径、字节数和所属扫描类别。
 */
public class CleanItem {
    private final String name;
    private final String path;
    private final long size;
    private final CleanScanDoneEvent category;

    public CleanItem(String name, String path, long size, CleanScanDoneEvent category) {
        this.name = name;
        this.path = path;
        this.size = size;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public CleanScanDoneEvent getCategory() {
        return category;
    }

    @Override
    public String toString() {
        // For example, a size of 2048 formats as 2.0KB, so an item named 缓存 prints as "缓存  2.0KB".
        FileSizeFormatter.FormattedSize formatted = FileSizeFormatter.format(size);
        return name + "  " + formatted.number + formatted.unit.mFullValue;
    }
}
