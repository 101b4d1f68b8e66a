/*
 * Row container that lays its children side by side and shows the trailing ones by scrolling its
 * own content horizontally. At scrollX 0 only the first child is visible; at the menu width the
 * whole menu is. Dragging sets scrollX directly, while open and close animate it through an
 * OverScroller stepped in computeScroll. The nested listener picks the row under a down event,
 * drags it, and remembers one open row so that a later tap elsewhere closes it.
 */
package com.valvador.xiaoshixue.main.modules.mine.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 左滑出菜单的列表行：第一个子 View 是内容，占满整行；其余子 View（如 tv_delete）依次排在内容右侧，
 * 左滑露出。滑动由列表上的 {@link OnSwipeItemTouchListener} 驱动。
 */
public class SwipeItemLayout extends ViewGroup {

    private final OverScroller mScroller;

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new OverScroller(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        if (count == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        View content = getChildAt(0);
        // resolveSize caps the content's wanted width by the parent's spec: wanting 1200 under
        // AT_MOST 1080 gives 1080.
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(content.getMeasuredWidth(), widthMeasureSpec);
        int height = content.getMeasuredHeight();
        // 内容占满整行
        content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        // 菜单与内容等高
        int menuHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 1; i < count; i++) {
            View menu = getChildAt(i);
            LayoutParams lp = menu.getLayoutParams();
            // Menu width follows the child's own layout width up to the row width: 160 px stays
            // 160, and WRAP_CONTENT becomes AT_MOST the row width.
            menu.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), 0, lp.width),
                    menuHeightSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, 0, left + child.getMeasuredWidth(), height);
            left += child.getMeasuredWidth();
        }
        // After a resize, an opened row could sit past the new menu width; clamping shows the
        // whole menu with no empty space beyond it.
        if (changed && getScrollX() > getMenuWidth()) {
            scrollTo(getMenuWidth(), 0);
        }
    }

    /**
     * 菜单（内容右侧所有子 View）的总宽度
     */
    public int getMenuWidth() {
        // Uses measured widths, so it is 0 before the first measure or when there is only a
        // content child; open and dragTo then cannot move the row.
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            width += getChildAt(i).getMeasuredWidth();
        }
        return width;
    }

    public boolean isOpen() {
        // Any positive offset counts, so a half-dragged or still animating row is open.
        return getScrollX() > 0;
    }

    public void open() {
        smoothScrollTo(getMenuWidth());
    }

    public void close() {
        smoothScrollTo(0);
    }

    private void dragTo(int x) {
        mScroller.forceFinished(true);
        // Clamped to 0..menuWidth: with a 200 px menu, x 250 gives 200 and x -30 gives 0.
        scrollTo(Math.max(0, Math.min(getMenuWidth(), x)), 0);
    }

    private void smoothScrollTo(int x) {
        mScroller.forceFinished(true);
        // Animates from the current offset by the remaining distance; for example, going from 120
        // to 0 is a delta of -120.
        mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // 复用的行回到关闭状态
        mScroller.forceFinished(true);
        // Stopping the scroller first keeps computeScroll from undoing the reset; the listener
        // relies on this 0 offset to forget a detached open row.
        scrollTo(0, 0);
        super.onDetachedFromWindow();
    }

    /**
     * 挂在 RecyclerView 上：横向拖动按住的行开合菜单，松手时过半则打开，否则关闭；
     * 按下其他位置时先关闭已打开的行。
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {

        private final int mTouchSlop;
        private SwipeItemLayout mTarget;
        private SwipeItemLayout mOpened;
        private float mDownX;
        private float mDownY;
        private int mDownScrollX;
        private boolean mDragging;

        public OnSwipeItemTouchListener(Context context) {
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDragging = false;
                    mDownX = e.getX();
                    mDownY = e.getY();
                    // Only a direct child of the list is found, so the item's root view must be
                    // the SwipeItemLayout.
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    mTarget = child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
                    if (mOpened != null && !mOpened.isOpen()) {
                        // 已打开的行已关闭或已移除（移除时回到关闭状态）：忘掉它
                        mOpened = null;
                    }
                    if (mOpened != null && mOpened != mTarget) {
                        // 点在别处：关闭已打开的行，这次按下不再传给列表项
                        mOpened.close();
                        mOpened = null;
                        mTarget = null;
                        // Returning true on down routes the rest of the gesture to onTouchEvent,
                        // which ignores it because there is no target, so the tap is swallowed.
                        return true;
                    }
                    if (mTarget != null) {
                        mDownScrollX = mTarget.getScrollX();
                        // getRight() - getScrollX() is where the visible content ends: a row over
                        // 0..1080 scrolled by 200 shows content up to 880, so a touch at 900
                        // reaches the menu.
                        if (mTarget.isOpen() && e.getX() < mTarget.getRight() - mTarget.getScrollX()) {
                            // 点在已打开行的内容上：关闭它
                            mTarget.close();
                            mOpened = null;
                            mTarget = null;
                            return true;
                        }
                    }
                    return false;
                case MotionEvent.ACTION_MOVE:
                    if (mTarget == null) {
                        return false;
                    }
                    float dx = e.getX() - mDownX;
                    float dy = e.getY() - mDownY;
                    // Starts a drag in either direction only past the slop and when the move is
                    // more sideways than vertical, so steep moves still scroll the list.
                    if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                        mDragging = true;
                        mDownX = e.getX();
                        rv.requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                    return false;
                default:
                    return false;
            }
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            if (!mDragging || mTarget == null) {
                return;
            }
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // Moving the finger left increases the offset: with mDownScrollX 0 and the
                    // anchor at 500, a finger at 380 drags to 120.
                    mTarget.dragTo(mDownScrollX + (int) (mDownX - e.getX()));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // With a 200 px menu, an offset of 101 opens and 100 closes; a cancel settles
                    // the same way as a lift.
                    if (mTarget.getScrollX() > mTarget.getMenuWidth() / 2) {
                        mTarget.open();
                        mOpened = mTarget;
                    } else {
                        mTarget.close();
                        mOpened = null;
                    }
                    mDragging = false;
                    mTarget = null;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
