/*
 * Static string helpers: emptiness checks, mobile and password format checks using precompiled
 * regexes, phone masking, list joining, and clipboard copy.
 */
package com.xp.core.common.tools.base;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * Matches exactly 11 digits starting with 1. Because matches() needs the whole string, input
     * with spaces or a "+86" prefix fails.
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    /** 同时含有字母和数字，只由字母和数字组成 */
    private static final Pattern PSW = Pattern.compile("^(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]+$");

    private StringUtil() {
    }

    /**
     * null 或 "" 为空
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 11 位、1 开头的手机号
     */
    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * 密码必须是字母加数字的组合
     */
    public static boolean isPswFormat(String psw) {
        // "abc123" passes, while "abcdef" (no digit) and "abc_123" (underscore) fail.
        return psw != null && PSW.matcher(psw).matches();
    }

    /**
     * 隐藏手机号中间四位：13812345678 -> 138****5678；不足 11 位时原样返回
     */
    public static String hideMobile(String mobile) {
        if (mobile == null || mobile.length() < 11) return mobile;
        // Keeps characters 0 to 2 and everything from index 7 on, so input longer than 11
        // characters keeps its whole tail.
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    /**
     * 不为空的字符串才加入列表
     */
    public static void addString2List(String str, List<String> list) {
        if (!isEmpty(str)) {
            list.add(str);
        }
    }

    /**
     * 用逗号连接：[1, 2, 3] -> "1,2,3"
     */
    public static String arrayToString(List<String> list) {
        StringBuilder builder = new StringBuilder();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // Null elements are written as "null". A null or empty list gives "".
                if (i > 0) builder.append(",");
                builder.append(list.get(i));
            }
        }
        return builder.toString();
    }

    /**
     * 复制到剪贴板
     */
    public static void copy(Context context, String text) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the current clip with a plain-text clip labelled "text".
        clipboardManager.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
