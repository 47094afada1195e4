package com.cyvarel.lanbaoclean;

import com.cyvarel.lanbaoclean.clean.bean.CleanItem;

import unnamed.SimpleListAdapter;

public class CleanAdapter extends SimpleListAdapter<CleanItem> {

    /**
     * Protected, and passes null for both SimpleListAdapter constructor arguments.
     */
    protected CleanAdapter() {
        super(null, null);
    }
}
