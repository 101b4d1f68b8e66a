/*
 * Animates a view's rotation to 180 or 0 degrees over 200 ms to flip an arrow.
 */
package com.ixtaro.lib_util;

import android.view.View;

/**
 * 箭头旋转
 */
public class RotateUtils {

    private static final long DURATION = 200L;

    /**
     * type 为 1（展开）时箭头转到 180 度，其它值转回 0 度
     */
    public static void rotateArrow(View arrow, int type) {
        if (arrow == null) {
            return;
        }
        // Cancelling first makes the new animation start from the view's current angle.
        arrow.animate().cancel();
        arrow.animate().rotation(type == 1 ? 180f : 0f).setDuration(DURATION).start();
    }
}
