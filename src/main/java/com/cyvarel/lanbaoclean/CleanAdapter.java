package com.cyvarel.lanbaoclean;

import com.cyvarel.lanbaoclean.clean.bean.CleanItem;

import unnamed.BaseAdapter2;

public class CleanAdapter extends BaseAdapter2<CleanItem> {

    /**
     * Protected, and passes null for both BaseAdapter2 constructor arguments.
     */
    protected CleanAdapter() {
        super(null, null);
    }
}
