/*
 * Turns millisecond timestamps into display strings using fixed patterns passed to
 * TimeUtils.millis2String. getFormatSubmitTime first turns the time into whole seconds and
 * compares it with day boundaries taken from TimeUtils. That comparison picks a "今天", "昨天", "明天"
 * or month-day pattern, and the chosen pattern then formats the original milliseconds.
 */
package com.ixtaro.lib_util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <p>类说明：时间处理的工具类</p>
 * <p>使用场景：时间处理</p>
 */
public abstract class TimeUtil {

    public static String getFormatDeadLineTime(long time) {
        return TimeUtils.millis2String(time, "MM月dd日 HH:mm");
    }

    public static String getFormatDeadLineTime2(long time) {
        return TimeUtils.millis2String(time, "yyyy:MM:dd HH:mm");
    }

    public static String getFormatSubmitTime(long millis) {//传进来的参数需要是毫秒类型
        // Integer division drops the milliseconds, so boundary checks work on whole seconds only.
        long time = millis / 1000;//转换成秒
        long onDayms = 24 * 60 * 60;//一天的秒数

        // With today's start at second S, this gives S + 86399, the last second of today.
        long today59 = (TimeUtils.getTodayMinTime() + onDayms * 1000) / 1000 - 1;//今日的最大时间的秒值
        // Since this is one second before yesterday's start, the later check time > yesterday59
        // means time is at or after yesterday's start.
        long yesterday59 = TimeUtils.getYesterdayMinTime() / 1000 - 1;//昨天的最小时间前一秒的秒值
        long tomorrowMaxTime = TimeUtils.getTomorrowMaxTime() / 1000;//明天的最大秒值
        long todayMinTime = TimeUtils.getTodayMinTime() / 1000;//今天的最小秒值

        SimpleDateFormat format;
        if (time > today59) {//大于今日的最大时间的秒值 ----->明日和明日以后的时间
            // A time exactly equal to tomorrowMaxTime is not below it, so it falls to the
            // month-day pattern.
            if (time < tomorrowMaxTime) {//小于明日最大秒值，得出明日的时间
                //明天 00:00
                format = new SimpleDateFormat("明天 HH:mm");
            } else {
                //XX月XX日 00:00
                format = new SimpleDateFormat("MM月dd日 HH:mm");
            }
        } else {
            if (time < todayMinTime) {//小于今日的最小时间的秒值
                if (time > yesterday59) {//不小于昨日的最小时间的秒值，可得昨日的时间
                    //昨天 00:00
                    format = new SimpleDateFormat("昨天 HH:mm");
                } else {
                    //XX月XX日 00:00
                    format = new SimpleDateFormat("MM月dd日 HH:mm");
                }
            } else {
                //不小于今日的最小时间的秒值,可得今日的时间
                //今天 00:00
                format = new SimpleDateFormat("今天 HH:mm");
            }
        }
        // The pattern only chooses the label; the date itself is still formatted from the full
        // millis value.
        return format.format(new Date(millis));
    }


    /**
     * 取得yyyy:MM:dd时间格式
     *
     * @param time 毫秒
     */
    public static String formatTimeYmd(long time) {
        return TimeUtils.millis2String(time, "yyyy:MM:dd");
    }

    public static String formatLongTimeYmd(long time) {
        return TimeUtils.millis2String(time, "yyyyMMdd");
    }

}
