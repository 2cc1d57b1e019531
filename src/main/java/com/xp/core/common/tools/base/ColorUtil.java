/*
 * Thin helpers that resolve colour resources through ContextCompat and set a TextView's colour and
 * text size.
 */
package com.xp.core.common.tools.base;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 颜色、字号
 */
public class ColorUtil {

    private ColorUtil() {
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * @param colorRes 颜色资源 id
     */
    public static void setTextColor(TextView textView, int colorRes) {
        textView.setTextColor(getColor(textView.getContext(), colorRes));
    }

    /**
     * @param sp 字号(sp)
     */
    public static void setTextSize(TextView textView, int sp) {
        // The int is treated as scaled pixels, so the shown size also follows the user's
        // font-scale setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }
}
