package com.cyvarel.lanbaoclean.clean.scan.app.event;

import com.cyvarel.lanbaoclean.clean.bean.CleanItem;

/**
 * One item found by a scan task, posted on EventBus.getDefault().
 */
public class CleanItemEvent {
    private final CleanItem item;

    public CleanItemEvent(CleanItem item) {
        this.item = item;
    }

    public CleanItem getItem() {
        return item;
    }
}
