package com.cyvarel.lanbaoclean.widget;

import android.content.Context;

import com.cyvarel.lanbaoclean.utils.PrefsUtils;

/**
 * No widget provider exists, so only the entry point is recorded.
 */
public class WidgetHelper {

    public static void init(Context context, int from) {
        PrefsUtils.getInstance().putLong("widget_init_" + from, System.currentTimeMillis());
    }
}
