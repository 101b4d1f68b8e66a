/*
 * Lets a GridView grow to the full height of all its items instead of scrolling, unless
 * setHaveScrollbar(true) brings back normal measuring.
 */
package com.valvador.xiaoshixue.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 说明: 自定义GridView，使其能全部撑开，不产生滚动条
 */
public class AllSizeGridView extends GridView {

    private boolean haveScrollbar = false;

    public AllSizeGridView(Context context) {
        super(context);
    }

    public AllSizeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AllSizeGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 是否需要滚动条
     */
    public void setHaveScrollbar(boolean haveScrollbar) {
        this.haveScrollbar = haveScrollbar;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With AT_MOST and a very large limit, GridView measures every row and reports their total
        // height. Integer.MAX_VALUE >> 2 keeps the size within the bits MeasureSpec leaves free
        // after its two mode bits.
        if (!haveScrollbar) {
            int expandSpec = MeasureSpec.makeMeasureSpec(
                    Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
