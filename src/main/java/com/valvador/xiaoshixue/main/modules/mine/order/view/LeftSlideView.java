/*
 * A horizontal scroll row that reveals a delete button when swiped left and snaps fully open or
 * shut on release. It finds the tv_delete child on the first measure and, on each changed layout,
 * takes that child's width as the open distance. Touches and openings are reported to an
 * IonSlidingButtonListener, so a container can close other rows. The listener is called without a
 * null check, so it needs to be set before the row is touched or opened.
 */
package com.valvador.xiaoshixue.main.modules.mine.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.valvador.xiaoshixue.R;

public class LeftSlideView extends HorizontalScrollView {

    /**
     * Guards the one-time lookup of the delete view in onMeasure.
     */
    private Boolean mOnce = false;
    private TextView mDeleteTextView;
    /**
     * Scroll distance at which the menu counts as open; it stays 0 until the first changed layout.
     */
    private int mScrollWidth;
    private Boolean isOpen = false;
    private IonSlidingButtonListener mIonSlidingButtonListener;

    public LeftSlideView(Context context) {
        this(context, null);
    }

    public LeftSlideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeftSlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 关闭越界滚动效果
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //然后测量的时候只需要测量一次就好了
        if (!mOnce) {
            mDeleteTextView = findViewById(R.id.tv_delete);

            mOnce = true;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Only on a size or position change: reset the row to closed and re-read the button width,
        // so a 120px button gives an mScrollWidth of 120.
        if (changed) {
            //隐藏第二个菜单
            this.scrollTo(0, 0);

            //得到删除菜单的宽度
            mScrollWidth = mDeleteTextView.getWidth();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                //通知关闭其他条目
                mIonSlidingButtonListener.onDownOrMove(this);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                changeScrollX();
                // Returning true consumes the release, so the scroll view's own fling handling
                // does not move the row after the snap.
                return true;
        }

        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        mDeleteTextView.setTranslationX(1); //产生一个微小的偏移（1px），以免第二个菜单无法点击
    }

    public void changeScrollX() {
        // With an mScrollWidth of 120, a release at scrollX 120 opens the row, while a release at
        // 119 or less closes it, so a partial swipe springs back.
        if (getScrollX() >= mScrollWidth) {
            smoothScrollTo(mScrollWidth, 0);
            isOpen = true;
            mIonSlidingButtonListener.onMenuIsOpen(this);
        } else {
            smoothScrollTo(0, 0);
            isOpen = false;
        }
    }

    public void openMenu() {
        // The early return stops the listener from being told again about a row that is already
        // open.
        if (isOpen) {
            return;
        }
        smoothScrollTo(mScrollWidth, 0);//这里是个平滑滑动
        isOpen = true;
        mIonSlidingButtonListener.onMenuIsOpen(this);
    }

    public void closeMenu() {
        if (!isOpen) {
            return;
        }
        smoothScrollTo(0, 0);//这里是个平滑滑动
        isOpen = false;
    }

    /**
     * 设置滑动监听
     */
    public interface IonSlidingButtonListener {
        void onMenuIsOpen(View view);

        void onDownOrMove(LeftSlideView leftSlideView);
    }

    public void setSlidingButtonListener(IonSlidingButtonListener iIonSlidingButtonListener) {
        mIonSlidingButtonListener = iIonSlidingButtonListener;
    }

}
