/*
 * Static helper that drives an unread badge's visibility and text from a count, and ignores a null
 * view.
 */
package com.xp.core.common.tools.base;

import android.view.View;
import android.widget.TextView;

/**
 * 未读数角标
 */
public class UnReadUtil {

    private UnReadUtil() {
    }

    /**
     * 0 及以下隐藏，超过 99 显示 "99+"
     */
    public static void setUnReadText(TextView textView, int num) {
        if (textView == null) return;
        if (num <= 0) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            // For example, 7 shows "7", 99 shows "99" and 100 shows "99+".
            textView.setText(num > 99 ? "99+" : String.valueOf(num));
        }
    }
}
