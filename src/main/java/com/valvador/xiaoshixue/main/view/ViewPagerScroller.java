/*
 * A Scroller that makes every page scroll last mScrollDuration milliseconds, whatever duration the
 * caller asks for, easing with a quintic curve. initViewPagerScroll puts it into a ViewPager by
 * reflection. After that, setScrollDuration applies to the next scroll the pager starts.
 */
package com.valvador.xiaoshixue.main.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * 控制 ViewPager 翻页动画时长的 Scroller
 */
public class ViewPagerScroller extends Scroller {

    private static final Interpolator INTERPOLATOR = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            // Quintic ease-out, f(t) = (t-1)^5 + 1. This gives f(0) = 0, f(1) = 1 and f(0.5) =
            // 0.96875, so the motion is fast at first and slow at the end.
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    /* 翻页时长, 毫秒 */
    private int mScrollDuration = 800;

    public ViewPagerScroller(Context context) {
        super(context, INTERPOLATOR);
    }

    public void setScrollDuration(int duration) {
        mScrollDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is ignored and mScrollDuration is used instead.
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }

    /**
     * 用本 Scroller 替换 ViewPager 自带的 mScroller
     */
    public void initViewPagerScroll(ViewPager viewPager) {
        try {
            // Looks up the pager's private field by name. If it is missing or cannot be written,
            // the stack trace is printed and the pager keeps its own scroller.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, this);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
