/*
 * Converts dp to pixels and reads the size of the default display.
 */
package com.cyvarel.lanbaoclean.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, which becomes 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static Point getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        return size;
    }

    public static int getScreenWidth(Context context) {
        return getScreenSize(context).x;
    }
}
