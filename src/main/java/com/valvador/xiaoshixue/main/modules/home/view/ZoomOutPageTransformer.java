/*
 * Scales ViewPager pages by their distance from the center. The centered page is full size,
 * neighbours shrink linearly toward 0.8, and pages beyond one width stay at 0.8 scale and half
 * opacity.
 */
package com.valvador.xiaoshixue.main.modules.home.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * 轮播图翻页效果：两侧的页缩小到 MIN_SCALE
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.8f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        if (position < -1 || position > 1) {
            // 屏幕外的页
            page.setAlpha(MIN_ALPHA);
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
        } else {
            // 从 0 处的 1 线性缩小到 ±1 处的 MIN_SCALE
            float scale = 1 - (1 - MIN_SCALE) * Math.abs(position);
            // Example: position 0.5 gives 1 - 0.2 × 0.5 = 0.9. In this range alpha stays 1, so
            // fading applies only off screen.
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setAlpha(1f);
        }
    }
}
