/*
 * A ViewPager whose paging can be switched off in two ways. While setViewTouchMode is on, a fake
 * drag is held open and the pager stops intercepting touches and arrow-key paging.
 * setLeftRightSrollerEnable(false) stops both intercepting and handling touches. Exceptions from
 * the base touch handling are swallowed and reported as unconsumed.
 */
package com.valvador.xiaoshixue.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerCompat extends ViewPager {

    private boolean mViewTouchMode = false;
    private boolean mLeftRightSrollerEnable = true;

    public ViewPagerCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
            return;
        }
    }

    /**
     * 控制ViewPager是否可以滑动
     */
    public void setViewTouchMode(boolean viewTouchMode) {
        // ViewPager.endFakeDrag throws when no fake drag is running, hence the isFakeDragging
        // checks. beginFakeDrag is likewise skipped when a fake drag is already active.
        if (viewTouchMode) {
            if (!isFakeDragging()) {
                beginFakeDrag();
            }
        } else {
            if (isFakeDragging()) {
                endFakeDrag();
            }
        }
        this.mViewTouchMode = viewTouchMode;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With scrolling disabled the pager never claims a gesture, so its children keep receiving
        // touches.
        if (!mLeftRightSrollerEnable) {
            return false;
        }

        if (mViewTouchMode) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent mMotionEvent) {
        if (!mLeftRightSrollerEnable) {
            return false;
        }

        try {
            return super.onTouchEvent(mMotionEvent);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean arrowScroll(int direction) {
        if (mViewTouchMode) {
            return false;
        }
        // Only the left and right focus directions page. Any other direction, such as FOCUS_UP,
        // returns false.
        switch (direction) {
            case FOCUS_LEFT:
                return super.arrowScroll(direction);
            case FOCUS_RIGHT:
                return super.arrowScroll(direction);
            default:
                return false;
        }
    }

    public boolean isLeftRightSrollerEnable() {
        return mLeftRightSrollerEnable;
    }

    public void setLeftRightSrollerEnable(boolean mLeftRightSrollerEnable) {
        this.mLeftRightSrollerEnable = mLeftRightSrollerEnable;
    }
}
