/*
 * Plain data object pairing text content with a size that starts at 120 and has no setter.
 */
package com.priverel.smart.scan.activity.bean;

public class ScanPayload {
    int size = 120;
    String content;

    public void setContent(String content) {
        this.content = content;
    }

    public int getSize() {
        return size;
    }

    public String getContent() {
        return content;
    }
}
