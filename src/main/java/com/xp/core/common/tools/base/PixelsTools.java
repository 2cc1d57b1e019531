/*
 * Converts dp to pixels and reads the screen width and height from the context's display metrics.
 */
package com.xp.core.common.tools.base;

import android.content.Context;

/**
 * 尺寸换算、屏幕宽高
 */
public class PixelsTools {

    private PixelsTools() {
    }

    /**
     * dp 转 px
     */
    public static int dip2Px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
        // example, 3 dp at density 1.5 gives 4.5 + 0.5, which is 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeightPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
