/*
 * Formats milliseconds as minutes and zero-padded seconds, dropping leftover milliseconds; for
 * example, 125000 is 125 seconds, shown as 2:05.
 */
package com.valvador.xiaoshixue.main.modules.home.listen.audioplayer.util;

public class AudioUtil {

    /**
     * 格式化时间
     *
     * @param duration 毫秒
     * @return 格式化时间
     */
    public static String getFormatTime(long duration) {
        long allSecond = duration / 1000;
        long min = allSecond / 60;
        long second = allSecond % 60;
        return min + ":" + (second < 10 ? "0" : "") + second;
    }
}
