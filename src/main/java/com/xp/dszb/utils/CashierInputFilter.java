/*
 * Works as an InputFilter: it builds the text the field would hold after the edit and then accepts
 * it, rejects it or rewrites it.
 */
package com.xp.dszb.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.math.BigDecimal;
import java.util.regex.Pattern;

/**
 * 金额输入过滤：只能输入数字和一个小数点，小数点后最多两位，不能有多余的前导 0，金额不超过 MAX_VALUE。
 * 以小数点开头时自动补成“0.”。不合规的输入不会进入输入框，删除总是允许。
 */
public class CashierInputFilter implements InputFilter {

    /**
     * 允许输入的最大金额
     */
    private static final int MAX_VALUE = 10000000;

    private static final String POINTER = ".";
    private static final int POINTER_LENGTH = 2;
    /**
     * An optional integer part that is either a single 0 or has no leading zero, then an optional
     * point with up to two digits; "00" and "1.234" fail, "0.5" and "12." pass.
     */
    private static final Pattern MONEY_PATTERN = Pattern.compile("^(0|[1-9]\\d*)?(\\.\\d{0," + POINTER_LENGTH + "})?$");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence input = source.subSequence(start, end);
        if (input.length() == 0) {
            // Empty input means a deletion, which is always accepted.
            return null;
        }
        // Prefix before the edit plus the new text plus the rest after the replaced range; typing
        // "4" at the end of "12.3" gives "12.34".
        String result = dest.subSequence(0, dstart).toString() + input + dest.subSequence(dend, dest.length());
        boolean addZero = dstart == 0 && result.startsWith(POINTER);
        if (addZero) {
            result = "0" + result;
        }
        if (!MONEY_PATTERN.matcher(result).matches()) {
            // Returning the replaced range unchanged cancels the edit; for a plain insert that
            // range is empty.
            return dest.subSequence(dstart, dend);
        }
        // A trailing point gets a 0 so that "12." compares as 12.0; "10000000.01" is larger than
        // MAX_VALUE and is rejected.
        if (new BigDecimal(result.endsWith(POINTER) ? result + "0" : result).compareTo(new BigDecimal(MAX_VALUE)) > 0) {
            return dest.subSequence(dstart, dend);
        }
        // null 表示原样接受；以小数点开头时在插入的内容前补 0
        return addZero ? "0" + input : null;
    }
}
