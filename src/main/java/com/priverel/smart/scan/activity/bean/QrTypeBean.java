/*
 * An immutable row value: icon, title and description are fixed by the constructor and exposed
 * only through getters, with no checks, so nulls pass through unchanged.
 */
package com.priverel.smart.scan.activity.bean;

/**
 * One row of the code-type list.
 */
public class QrTypeBean {
    private final int icon;
    private final String title;
    private final String desc;

    public QrTypeBean(int icon, String title, String desc) {
        this.icon = icon;
        this.title = title;
        this.desc = desc;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
