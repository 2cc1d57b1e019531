/*
 * Builds a "¥"-prefixed price string and shrinks parts of it with RelativeSizeSpan.
 */
package com.xp.core.common.tools.base;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import com.xp.core.common.tools.num.DoubleUtil;

/**
 * 文本显示
 */
public class TextUtil {

    private TextUtil() {
    }

    /**
     * 显示价格 "¥12.50"，"¥" 和小数部分字号小一些
     */
    public static void setPrice(TextView textView, double price) {
        String text = "¥" + DoubleUtil.toFormatString(price);
        SpannableString spannable = new SpannableString(text);
        // The "¥" at index 0 is drawn at 70% size.
        spannable.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int dot = text.indexOf('.');
        if (dot > 0) {
            // The span covers the dot and everything after it. For "¥12.50" the dot is at index 3,
            // so ".50" is drawn smaller. If the number has no dot, only the symbol shrinks.
            spannable.setSpan(new RelativeSizeSpan(0.7f), dot, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
    }
}
