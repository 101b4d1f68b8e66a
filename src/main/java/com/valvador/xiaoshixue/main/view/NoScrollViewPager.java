/*
 * A ViewPager in which paging by touch can be switched off with setScroll. While it is off, the
 * pager does not intercept touches meant for its children, and it consumes its own touches without
 * changing the page.
 */
package com.valvador.xiaoshixue.main.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {
    /**
     * Defaults to true, so the pager acts like a plain ViewPager until setScroll(false) is called.
     */
    private boolean isScroll = true ;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isScroll) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isScroll) {
            return super.onTouchEvent(ev);
        }
        // consume the event so the pager doesn't scroll
        return true;
    }
    public void setScroll(boolean isScroll){
        this.isScroll = isScroll;
    }
}
