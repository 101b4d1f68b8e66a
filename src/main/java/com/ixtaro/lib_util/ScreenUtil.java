/*
 * Converts dp to pixels using the context's density, rounding to nearest: 10 dp at density 2.75
 * gives (int)(27.5 + 0.5) = 28.
 */
package com.ixtaro.lib_util;

import android.content.Context;

/**
 * 屏幕尺寸换算
 */
public class ScreenUtil {

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
