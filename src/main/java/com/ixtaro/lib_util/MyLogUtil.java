/*
 * Thin wrappers over android.util.Log at debug, info and error level, with overloads that fall
 * back to a default tag.
 */
package com.ixtaro.lib_util;

import android.util.Log;

/**
 * 日志工具，基于 android.util.Log
 */
public class MyLogUtil {

    /**
     * Tag used by the single-argument d and e overloads.
     */
    private static final String DEFAULT_TAG = "MyLogUtil";

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }
}
