/*
 * Parses and formats date-time text with SimpleDateFormat, and measures durations between two
 * "yyyy-MM-dd HH:mm:ss" strings. format() creates a new formatter on every call, so no formatter
 * instance is shared between callers. The three requestTimeBetween methods all take the
 * millisecond difference from between() and split it using the SECOND to DAY constants. They
 * differ in clamping and in output shape.
 */
package com.xp.core.common.tools.base;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具，时间文本默认格式 yyyy-MM-dd HH:mm:ss
 */
public class DateUtil {

    public static final String FORMAT_SECOND = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_MIN = "yyyy-MM-dd HH:mm";

    private static final long SECOND = 1000L;
    private static final long MINUTE = 60 * SECOND;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private DateUtil() {
    }

    private static SimpleDateFormat format(String pattern) {
        // The locale is fixed, so the output does not depend on the device locale.
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }

    /**
     * 按 pattern 解析成 Calendar
     */
    public static Calendar getCalander(String time, String pattern) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        // Throws ParseException when the start of the text does not match the pattern. Extra text
        // after a match is ignored by DateFormat.parse.
        calendar.setTime(format(pattern).parse(time));
        return calendar;
    }

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public static String getStrDataSecond(Calendar calendar) {
        return format(FORMAT_SECOND).format(calendar.getTime());
    }

    /**
     * yyyy-MM-dd HH:mm
     */
    public static String getStrDataMin(Calendar calendar) {
        return format(FORMAT_MIN).format(calendar.getTime());
    }

    /**
     * "2019-05-01 12:00:00" -> "2019.05.01"；解析不了时原样返回
     */
    public static String formatString3(String time) {
        // Input that is null or shorter than 10 characters is returned unchanged.
        if (time == null || time.length() < 10) return time;
        try {
            Date date = format("yyyy-MM-dd").parse(time.substring(0, 10));
            return format("yyyy.MM.dd").format(date);
        } catch (ParseException e) {
            return time;
        }
    }

    private static long between(String startTime, String endTime) throws ParseException {
        SimpleDateFormat format = format(FORMAT_SECOND);
        // Both strings must be in FORMAT_SECOND. The result is negative when endTime is before
        // startTime.
        return format.parse(endTime).getTime() - format.parse(startTime).getTime();
    }

    /**
     * 从 startTime 到 endTime 的时长，如 "2天3小时5分钟"、"3小时5分钟"、"5分钟"（不足一分钟为 "0分钟"）
     */
    public static String requestTimeBetween(String startTime, String endTime) throws ParseException {
        // Negative differences are clamped to 0. Examples: 2 days 3 h 5 min gives "2天3小时5分钟", 3 h
        // exactly gives "3小时0分钟", and 40 s gives "0分钟".
        long diff = Math.max(0, between(startTime, endTime));
        long day = diff / DAY;
        long hour = diff % DAY / HOUR;
        long minute = diff % HOUR / MINUTE;
        StringBuilder builder = new StringBuilder();
        if (day > 0) builder.append(day).append("天");
        if (day > 0 || hour > 0) builder.append(hour).append("小时");
        builder.append(minute).append("分钟");
        return builder.toString();
    }

    /**
     * 从 startTime 到 endTime 的剩余时长 "天,小时,分钟,秒"，已过去时为 "0,0,0,0"
     */
    public static String requestTimeBetween2(String startTime, String endTime) throws ParseException {
        long diff = Math.max(0, between(startTime, endTime));
        // For example, 90061000 ms (1 day, 1 h, 1 min, 1 s) gives "1,1,1,1".
        return diff / DAY + "," + diff % DAY / HOUR + "," + diff % HOUR / MINUTE + "," + diff % MINUTE / SECOND;
    }

    /**
     * 从 startTime 到 endTime 的 {小时, 分钟, 秒}（小时不按天折算）。
     * 已过去时小时为负数（向下取整），分钟和秒总在 0 到 59 之间。
     */
    public static long[] requestTimeBetweenReturnArray(String startTime, String endTime) throws ParseException {
        long diff = between(startTime, endTime);
        // floorDiv and floorMod keep the remainder non-negative. For example, -30 min (-1800000
        // ms) gives hour -1 with a remainder of 30 min, so the result is {-1, 30, 0}, and 25 h
        // gives {25, 0, 0}.
        long hour = Math.floorDiv(diff, HOUR);
        long rest = Math.floorMod(diff, HOUR);
        return new long[]{hour, rest / MINUTE, rest % MINUTE / SECOND};
    }
}
