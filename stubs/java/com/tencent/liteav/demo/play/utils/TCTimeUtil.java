package com.tencent.liteav.demo.play.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the time helper of Tencent's LiteAV player demo (not served by any registry).
 * Formats durations and dates for real.
 */
public class TCTimeUtil {

    /**
     * Seconds to "mm:ss", or "hh:mm:ss" from one hour on.
     */
    public static String formattedTime(long second) {
        if (second < 0) {
            second = 0;
        }
        long h = second / 3600;
        long m = second % 3600 / 60;
        long s = second % 60;
        if (h > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    /**
     * A length in seconds given as text, formatted like formattedTime. Text that is not a number
     * (for example an already formatted "03:20") comes back as it is.
     */
    public static String formatHms(String seconds) {
        if (seconds == null || seconds.trim().isEmpty()) {
            return "";
        }
        try {
            return formattedTime((long) Double.parseDouble(seconds.trim()));
        } catch (NumberFormatException e) {
            return seconds;
        }
    }

    /**
     * Milliseconds since the epoch to "MM-dd HH:mm" in the device's time zone.
     */
    public static String formatMdHm(long millis) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }
}
