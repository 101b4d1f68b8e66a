/*
 * Turns a horizontal scroll row into a swipe-to-reveal delete menu. The row scrolls by the width
 * of its tv_delete child, and on release it snaps fully open or fully shut. Down and move events
 * are reported to the listener before the row scrolls, and every open reports back through
 * onMenuIsOpen. The listener must be set before the first touch, and tv_delete must be among the
 * inflated children.
 */
package com.valvador.xiaoshixue.main.modules.mine.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.valvador.xiaoshixue.R;

public class LeftSlideView extends HorizontalScrollView{
    private TextView mDeleteTextView;

    /**
     * Makes the delete view lookup in onMeasure happen only once.
     */
    private Boolean mOnce = false;
    /**
     * Whether the menu is scrolled open. openMenu and closeMenu check it to skip calls that would
     * change nothing.
     */
    private Boolean isOpen = false;

    /**
     * Scroll offset of the fully open menu, equal to the delete view's laid-out width.
     */
    private int mScrollWidth;
    private IonSlidingButtonListener mIonSlidingButtonListener;
    public LeftSlideView(Context context) {
        this(context,null);
    }

    public LeftSlideView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LeftSlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children exist by the first measure pass, so the delete view is found then and cached.
        if (!mOnce){
            mDeleteTextView = (TextView) findViewById(R.id.tv_delete);
            mOnce = true;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // On a size change the row jumps back to closed and re-reads the delete width, so the open
        // offset and snap threshold follow the new layout.
        if (changed){
            this.scrollTo(0,0);
            mScrollWidth = mDeleteTextView.getWidth();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                mIonSlidingButtonListener.onDownOrMove(this);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Returning true without calling the superclass keeps HorizontalScrollView from
                // flinging on release, so changeScrollX alone decides where the row settles.
                changeScrollX();
                return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        mDeleteTextView.setTranslationX(1);
    }

    public void changeScrollX(){
        // The threshold is half the delete width. With a 200 px button, a release at scrollX 120
        // opens to 200, and one at 80 closes to 0.
        if (this.getScrollX()>=(mScrollWidth/2)){
            this.smoothScrollTo(mScrollWidth,0);
            isOpen = true;
            mIonSlidingButtonListener.onMenuIsOpen(this);
        }else {
            this.smoothScrollTo(0,0);
            isOpen = false;
        }
    }
    public void openMenu(){
        if(isOpen){
            return;
        }
        this.smoothScrollTo(mScrollWidth,0);
        isOpen = true;
        mIonSlidingButtonListener.onMenuIsOpen(this);
    }
    /**
     * Unlike opening, closing does not notify the listener.
     */
    public void closeMenu(){
        if(!isOpen){
            return;
        }
        this.smoothScrollTo(0,0);
        isOpen = false;
    }

    public void setSlidingButtonListener(IonSlidingButtonListener iSlidingButtonListener){
        this.mIonSlidingButtonListener = iSlidingButtonListener;
    }

    public interface IonSlidingButtonListener{
        void onMenuIsOpen(View view);
        void onDownOrMove(LeftSlideView leftSlideView);
    }

}
