/*
 * Draggable frame that follows the finger and, on release, either reports a tap to its listener or
 * slides horizontally to the nearer parent edge. onTouchEvent records the pointer and view
 * position plus the time at ACTION_DOWN, shifts the view by the raw pointer offset on each move,
 * and on ACTION_UP decides tap versus drag. The down fields are shared by the three cases, so a
 * move or up is only meaningful after a down.
 */
package com.valvador.xiaoshixue.main.modules.live.view.floatview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 可拖动的悬浮窗：跟随手指移动，松手后吸附到左右最近的一边；一次轻点（isOnClickEvent）回调 onClick
 */
public class FloatingMagnetView extends FrameLayout {

    /**
     * Milliseconds from down to up below which a release still counts as a tap.
     */
    private static final int TOUCH_TIME_THRESHOLD = 150;
    private MagnetViewListener mMagnetViewListener;
    /**
     * Raw screen coordinates of the finger and the view's x and y, all captured at the last
     * ACTION_DOWN.
     */
    private float mDownRawX, mDownRawY, mDownX, mDownY;
    private long mLastTouchDownTime;

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setMagnetViewListener(MagnetViewListener magnetViewListener) {
        this.mMagnetViewListener = magnetViewListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                mDownX = getX();
                mDownY = getY();
                mLastTouchDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw coordinates are used because event-relative ones shift as the view itself
                // moves. Example: view x 100, finger down at raw 300 and now at 340, so x becomes
                // 140.
                setX(mDownX + event.getRawX() - mDownRawX);
                setY(mDownY + event.getRawY() - mDownRawY);
                break;
            case MotionEvent.ACTION_UP:
                int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // A tap needs both conditions: the finger stayed within the touch slop on each
                // axis, and the release came within 150 ms. Failing either, the view snaps to an
                // edge instead.
                boolean moved = Math.abs(event.getRawX() - mDownRawX) > touchSlop
                        || Math.abs(event.getRawY() - mDownRawY) > touchSlop;
                if (!moved && isOnClickEvent()) {
                    if (mMagnetViewListener != null) mMagnetViewListener.onClick(this);
                } else {
                    moveToEdge();
                }
                break;
        }
        // Returns true for every action, including unhandled ones, so this view keeps the whole
        // gesture.
        return true;
    }

    /**
     * 按下后很快松开算作点击
     */
    protected boolean isOnClickEvent() {
        return System.currentTimeMillis() - mLastTouchDownTime < TOUCH_TIME_THRESHOLD;
    }

    private void moveToEdge() {
        View parent = (View) getParent();
        if (parent == null) return;
        // left and right are the translations that put the view flush with the parent's left or
        // right edge. Example: parent 1080 wide, view 200 wide laid out at left 860 gives left
        // -860 and right 20; the midpoint is -420, so a translation of -500 snaps to -860.
        float left = -getLeft();
        float right = parent.getWidth() - getWidth() - getLeft();
        // 只移动 translation，布局位置（右下角）保持不变
        float target = getTranslationX() < (left + right) / 2 ? left : right;
        animate().translationX(target).setDuration(200).start();
    }
}
