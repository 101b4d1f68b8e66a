/*
 * Turns millisecond timestamps into display strings. TimeUtils handles the day boundaries, the
 * current-year check and the pattern formatting. getFriendlyTime labels times in fixed 24-hour
 * windows around the start of today, with localized wrappers supplying the patterns. format and
 * formatDate measure the absolute distance to now and pick second, minute, hour or date output.
 * formatAppointmentTime labels a time as today or tomorrow, or prints its date.
 */
package com.ixtaro.lib_base.helpers;

import com.ixtaro.lib_util.TimeUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * <pre>
 *     desc   : utils about time
 * </pre>
 */
public final class TimeHelper {

    /**
     * Durations in milliseconds.
     */
    private static final long ONE_SECOND = 1000;
    /**
     * ONE_DAY works out to 86,400,000 ms; these spans drive every threshold comparison below.
     */
    private static final long ONE_MINUTE = 60 * ONE_SECOND;
    private static final long ONE_HOUR = 60 * 60 * ONE_SECOND;
    private static final long ONE_DAY = 24 * 60 * 60 * ONE_SECOND;

    /**
     * Suffixes appended directly after a numeric count, for example "5分钟前".
     */
    private static final String ONE_SECOND_AGO = "秒前";
    private static final String ONE_MINUTE_AGO = "分钟前";
    private static final String ONE_HOUR_AGO = "小时前";
    private static final String ONE_DAY_AGO = "天前";

    private static final String TODAY = "今天";
    private static final String TOMORROW = "明天";

    /**
     * Throwing here means even a reflective instantiation fails, keeping the class static-only.
     */
    private TimeHelper() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Return the friendly time span by now.
     *
     * @param millis The milliseconds.
     * @return the friendly time span by now
     */
    public static String getFriendlyTime(final long millis) {
        // Each call builds its own formats, so no SimpleDateFormat instance is shared between
        // threads. Chinese characters are not pattern letters, so they are copied into the output
        // literally.
        SimpleDateFormat sdfYesterday = new SimpleDateFormat("昨天 HH:mm");
        SimpleDateFormat sdfToday = new SimpleDateFormat("今天 HH:mm");
        SimpleDateFormat sdfTomorrow = new SimpleDateFormat("明天 HH:mm");
        SimpleDateFormat sdfMMddHHmm = new SimpleDateFormat("MM-dd HH:mm");
        SimpleDateFormat sdfYYYYMMddHHmm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return getFriendlyTime(millis,
                sdfYesterday,
                sdfToday,
                sdfTomorrow,
                sdfMMddHHmm,
                sdfYYYYMMddHHmm
        );
    }

    /**
     * Return the friendly time span by now for Chinese.
     *
     * @param millis The milliseconds.
     * @return the friendly time span by now
     */
    public static String getFriendlyTime4Chinese(final long millis) {
        SimpleDateFormat sdfYesterday = new SimpleDateFormat("昨天 HH:mm");
        SimpleDateFormat sdfToday = new SimpleDateFormat("今天 HH:mm");
        SimpleDateFormat sdfTomorrow = new SimpleDateFormat("明天 HH:mm");
        SimpleDateFormat sdfMMddHHmm = new SimpleDateFormat("MM月dd日 HH:mm");
        SimpleDateFormat sdfYYYYMMddHHmm = new SimpleDateFormat("yyyy年MM月dd HH:mm");
        return getFriendlyTime(millis,
                sdfYesterday,
                sdfToday,
                sdfTomorrow,
                sdfMMddHHmm,
                sdfYYYYMMddHHmm
        );
    }

    /**
     * Return the friendly time span by now.
     *
     * @param millis                The milliseconds.
     * @param sdfYesterday          昨天
     * @param sdfToday              今天
     * @param sdfTomorrow           明天
     * @param sdfMMddHHmm           今年此时间
     * @param sdfYYYYMMddHHmm       其它时间
     * @return the friendly time span by now
     */
    public static String getFriendlyTime(final long millis,
                                         DateFormat sdfYesterday,
                                         DateFormat sdfToday,
                                         DateFormat sdfTomorrow,
                                         DateFormat sdfMMddHHmm,
                                         DateFormat sdfYYYYMMddHHmm) {
        // The windows are half-open spans measured from wee: yesterday is [wee - ONE_DAY, wee),
        // today is [wee, wee + ONE_DAY) and tomorrow is [wee + ONE_DAY, wee + 2 * ONE_DAY).
        long wee = TimeUtils.getWeeOfToday();
        DateFormat targetSdf;
        if (millis >= wee - ONE_DAY && millis < wee) {
            targetSdf = sdfYesterday;
        } else if (millis >= wee && millis < wee + ONE_DAY) {
            targetSdf = sdfToday;
        } else if (millis >= wee + ONE_DAY && millis < wee + 2 * ONE_DAY) {
            targetSdf = sdfTomorrow;
        } else if (TimeUtils.isThisYear(millis)) {
            targetSdf = sdfMMddHHmm;
        } else {
            targetSdf = sdfYYYYMMddHHmm;
        }
        return TimeUtils.date2String(new Date(millis), targetSdf);
    }

    /**
     * 格式化时间
     */
    public static String format(long time) {
        long newTime = Calendar.getInstance().getTimeInMillis();
        long spaceTime = 0L;
        // The absolute difference is used, so a future time also gets an "ago" label. For example,
        // 3 minutes ahead gives "3分钟前".
        if (newTime >= time) {
            spaceTime = newTime - time;
        } else {
            spaceTime = time - newTime;
        }
        if (spaceTime < ONE_MINUTE) {
            long res = spaceTime / ONE_SECOND;
            // Distances under one second divide to 0 and are shown as "1秒前" instead.
            if (res == 0) {
                return "1" + ONE_SECOND_AGO;
            }
            return res + ONE_SECOND_AGO;
        } else if (spaceTime < ONE_HOUR) {
            // Integer division truncates. For example, 61,000 ms is at least ONE_MINUTE but under
            // ONE_HOUR, so it gives 61,000 / 60,000 = 1, that is "1分钟前".
            return (spaceTime / ONE_MINUTE) + ONE_MINUTE_AGO;
        } else if (spaceTime < ONE_DAY) {
            return (spaceTime / ONE_HOUR) + ONE_HOUR_AGO;
        } else if (spaceTime == ONE_DAY) {
            return "1" + ONE_DAY_AGO;
        } else if (TimeUtils.isThisYear(time)) {
            return TimeUtils.millis2String(time, "MM-dd");
        }
        return TimeUtils.millis2String(time, "yyyy-MM-dd");
    }

    /**
     * Same thresholds and output as format; the date branches go through formatTimeMd and
     * formatTimeYmd, which use the same two patterns.
     */
    public static String formatDate(long date) {
        long newTime = Calendar.getInstance().getTimeInMillis();
        long spaceTime = 0L;
        if (newTime >= date) {
            spaceTime = newTime - date;
        } else {
            spaceTime = date - newTime;
        }
        if (spaceTime < ONE_MINUTE) {
            long res = spaceTime / ONE_SECOND;
            if (res == 0) {
                return "1" + ONE_SECOND_AGO;
            }
            return res + ONE_SECOND_AGO;
        } else if (spaceTime < ONE_HOUR) {
            return (spaceTime / ONE_MINUTE) + ONE_MINUTE_AGO;
        } else if (spaceTime < ONE_DAY) {
            return (spaceTime / ONE_HOUR) + ONE_HOUR_AGO;
        } else if (spaceTime == ONE_DAY) {
            return "1" + ONE_DAY_AGO;
        } else if (TimeUtils.isThisYear(date)) {
            return formatTimeMd(date);
        }
        return formatTimeYmd(date);
    }

    /**
     * 预约时间预览
     */
    public static String formatAppointmentTime(long date) {
        // The comparison is in whole seconds. With getTodayMinTime() returning 0, a date of
        // 86,399,999 gives 86,399 > 86,399, which is false, so it is labelled today. A date of
        // 86,400,000 gives 86,400 > 86,399, which is true.
        if (date / ONE_SECOND > (TimeUtils.getTodayMinTime() + ONE_DAY) / ONE_SECOND - 1) {
            // The inequality is strict, so a date in the same second as getTomorrowMaxTime() gets
            // a date string rather than "明天".
            if (date / ONE_SECOND < TimeUtils.getTomorrowMaxTime() / ONE_SECOND) {
                return TOMORROW + formatTimeHm(date);
            } else if (TimeUtils.isThisYear(date)) {
                return formatTimeMdHm(date);
            }
            return formatTimeYmdHm(date);
        }
        // Every date not past the threshold gets the "今天" prefix, including dates on earlier days.
        return TODAY + formatTimeHm(date);
    }

    /**
     * 格式时间-Hm
     */
    public static String formatTimeHm(long time) {
        // HH is the 24-hour field, so 1 pm prints as "13:00".
        return TimeUtils.millis2String(time, "HH:mm");
    }

    public static String formatTimeMdHm(long time) {
        return TimeUtils.millis2String(time, "MM-dd HH:mm");
    }

    public static String formatTimeMd(long time) {
        return TimeUtils.millis2String(time, "MM-dd");
    }

    public static String formatTimeYmdHm(long time) {
        return TimeUtils.millis2String(time, "yyyy-MM-dd HH:mm");
    }

    private static long getTime(Calendar calendar, long time) {
        calendar.add(Calendar.MONTH, -1);
        return time - calendar.getTimeInMillis();
    }

    public static String formatTimeYmd(long time) {
        return TimeUtils.millis2String(time, "yyyy-MM-dd");
    }
}
