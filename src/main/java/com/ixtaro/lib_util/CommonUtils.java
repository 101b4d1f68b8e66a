/*
 * Small static helpers for views, URLs, click throttling and decimal rounding; only
 * isFastDoubleClick keeps state, in sLastClickTime.
 */
package com.ixtaro.lib_util;

import android.view.View;
import android.view.ViewGroup;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 通用工具
 */
public class CommonUtils {

    private static final long FAST_CLICK_INTERVAL = 500L;
    /**
     * Shared by every caller, so a click on one view within 500 ms of an accepted click on another
     * also counts as fast.
     */
    private static long sLastClickTime;

    public static void setViewBackground(View view, int resId) {
        view.setBackgroundResource(resId);
    }

    /**
     * 服务端返回的文件地址已是完整地址（其它地方直接拿来加载），原样使用；null 变成空串
     */
    public static String getFsUrl(String url) {
        return url == null ? "" : url;
    }

    /**
     * 对 viewGroup 及其所有子 ViewGroup 设置是否拆分多点触摸事件
     */
    public static void setMotionEventSplittingEnabled(ViewGroup viewGroup, boolean enabled) {
        if (viewGroup == null) {
            return;
        }
        viewGroup.setMotionEventSplittingEnabled(enabled);
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                setMotionEventSplittingEnabled((ViewGroup) child, enabled);
            }
        }
    }

    /**
     * 距上次调用不到 500ms 算快速重复点击
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // Example: with the last accepted click at 1000 ms, a call at 1300 returns true and keeps
        // 1000, and a call at 1600 returns false and records 1600. If the clock has gone
        // backwards, the call is accepted and resets the time.
        if (time - sLastClickTime < FAST_CLICK_INTERVAL && time >= sLastClickTime) {
            return true;
        }
        sLastClickTime = time;
        return false;
    }

    /**
     * 四舍五入保留 scale 位小数
     */
    public static float getNumber(float value, int scale) {
        // Float.toString gives the short decimal, so 2.675f rounds to 2.68; building from the
        // float's exact binary value would give 2.67.
        return new BigDecimal(Float.toString(value)).setScale(scale, RoundingMode.HALF_UP).floatValue();
    }
}
