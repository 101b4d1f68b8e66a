/*
 * Formats timestamps and computes day boundaries in the default time zone and locale. The boundary
 * getters share dayStart, which truncates now to midnight and then shifts by whole days.
 */
package com.ixtaro.lib_util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具（默认时区）
 */
public class TimeUtils {

    public static String millis2String(long millis, String pattern) {
        // A new SimpleDateFormat per call, since that class is not thread-safe; an invalid pattern
        // throws IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String date2String(Date date, DateFormat format) {
        return format.format(date);
    }

    /**
     * 是否与当前时间同一年
     */
    public static boolean isThisYear(long millis) {
        Calendar calendar = Calendar.getInstance();
        // The current year is read before the calendar is moved to millis.
        int thisYear = calendar.get(Calendar.YEAR);
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.YEAR) == thisYear;
    }

    /**
     * 今天 0 点的毫秒值
     */
    public static long getWeeOfToday() {
        return getTodayMinTime();
    }

    /**
     * 今天 00:00:00.000
     */
    public static long getTodayMinTime() {
        return dayStart(0).getTimeInMillis();
    }

    /**
     * 昨天 00:00:00.000
     */
    public static long getYesterdayMinTime() {
        return dayStart(-1).getTimeInMillis();
    }

    /**
     * 明天 23:59:59.999
     */
    public static long getTomorrowMaxTime() {
        // Midnight of day D+2 minus 1 ms is the last millisecond of D+1, where D is today.
        return dayStart(2).getTimeInMillis() - 1;
    }

    private static Calendar dayStart(int dayOffset) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Days are added after truncating, so Calendar handles month and year rollover and the
        // result stays at midnight.
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        return calendar;
    }
}
