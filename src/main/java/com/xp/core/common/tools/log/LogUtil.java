/*
 * Wraps android.util.Log in static methods that write only when logging is not switched off, the
 * fixed LEVEL allows that severity, and the message is non-empty. The one-argument overloads
 * forward to the two-argument ones under TAG, and closeLog sets a static flag that each method
 * checks first.
 */
package com.xp.core.common.tools.log;

import android.text.TextUtils;
import android.util.Log;

public class LogUtil {

    /**
     * Shared by all methods; nothing here resets it, so logging stays off for the process once
     * closeLog runs.
     */
    private static boolean isCloseLog = false;

    private LogUtil() {
    }

    public static void closeLog() {
        isCloseLog = true;
    }

    public static final String TAG = "XPB2C";
    /**
     * 最详细的日志级别
     */
    public static final int VERBOSE = 1;
    /**
     * 输出开发阶段的调试信息
     */
    public static final int DEBUG = 2;
    /**
     * 输出有意义的提示信息
     */
    public static final int INFO = 3;
    /**
     * 输出警告信息
     */
    public static final int WARN = 4;
    /**
     * 输出错误信息
     */
    public static final int ERROR = 5;
    /**
     * 不输信息
     */
    public static final int NOTHING = 6;
    /**
     * Log为ERROR
     */
    public static final int LEVEL = 5;

    /**
     * A message passes when LEVEL is at or below its severity; with LEVEL 5 only e passes, so v,
     * d, i and w write nothing. Null or empty messages are dropped.
     */
    public static void v(String tag, String msg) {
        if (!isCloseLog && LEVEL <= VERBOSE && !TextUtils.isEmpty(msg)) {
            Log.v(tag, msg);
            return;
        }
    }

    public static void d(String tag, String msg) {
        if (!isCloseLog && LEVEL <= DEBUG && !TextUtils.isEmpty(msg)) {
            Log.d(tag, msg);
            return;
        }
    }

    public static void i(String tag, String msg) {
        if (!isCloseLog && LEVEL <= INFO && !TextUtils.isEmpty(msg)) {
            Log.i(tag, msg);
            return;
        }
    }

    public static void w(String tag, String msg) {
        if (!isCloseLog && LEVEL <= WARN && !TextUtils.isEmpty(msg)) {
            Log.w(tag, msg);
            return;
        }
    }

    public static void e(String tag, String msg) {
        if (!isCloseLog && LEVEL <= ERROR && !TextUtils.isEmpty(msg)) {
            Log.e(tag, msg);
            return;
        }
    }

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

}
