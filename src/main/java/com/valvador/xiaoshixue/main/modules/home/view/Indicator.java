/*
 * Draws a horizontal row of position markers with one highlighted. Settings come from XML
 * attributes or defaults. onSizeChanged works out the marker size and the starting x, and onDraw
 * lays the markers out from there. When both on and off drawables are given they are drawn as they
 * are; otherwise filled circles in the on and off colors are drawn, with the unselected ones
 * shrunk.
 */
package com.valvador.xiaoshixue.main.modules.home.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.ArcShape;
import android.util.AttributeSet;
import android.view.View;

import com.valvador.xiaoshixue.R;

/**
 * 这个控件是显示一排指示标，用于简单标识当前位置。
 */
public class Indicator extends View {
    private static final float DEFAULT_SPACE = 4;//默认间距
    private static final int DEFAULT_COLOR_OFF = 0xff666666;//默认未选中颜色
    private static final int DEFAULT_COLOR_ON = 0xFFffffff;//默认选中颜色
    private static final int DEFAULT_COUNT = 1;//默认指示标数量
    private int mPosition = 0;
    private int mCount = DEFAULT_COUNT;
    private int mColorOn, mColorOff;
    /**
     * The default 4 is used directly as pixels, as getDimension also returns pixels.
     */
    private float mSpace = DEFAULT_SPACE;
    private Drawable mIndicatorOn, mIndicatorOff;
    private float diameter, x, y;

    /**
     * Reads no attributes, so this instance always draws circles in the default colors.
     */
    public Indicator(Context context) {
        super(context);
        this.mColorOn = DEFAULT_COLOR_ON;
        this.mColorOff = DEFAULT_COLOR_OFF;
    }

    public Indicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Indicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Indicator, defStyleAttr, 0);
        mPosition = a.getInteger(R.styleable.Indicator_position, 0);
        mCount = a.getInteger(R.styleable.Indicator_count, DEFAULT_COUNT);
        mSpace = a.getDimension(R.styleable.Indicator_indicatorSpace, DEFAULT_SPACE);
        mIndicatorOn = a.getDrawable(R.styleable.Indicator_indicatorOn);
        mIndicatorOff = a.getDrawable(R.styleable.Indicator_indicatorOff);
        if (mIndicatorOn != null) {
            // Bounds start at the origin; onDraw translates the canvas to each marker's spot
            // instead of moving the bounds.
            mIndicatorOn.setBounds(0, 0, mIndicatorOn.getIntrinsicWidth(), mIndicatorOn.getIntrinsicHeight());
        }
        if (mIndicatorOff != null) {
            mIndicatorOff.setBounds(0, 0, mIndicatorOff.getIntrinsicWidth(), mIndicatorOff.getIntrinsicHeight());
        }
        mColorOn = a.getInteger(R.styleable.Indicator_colorOn, DEFAULT_COLOR_ON);
        mColorOff = a.getInteger(R.styleable.Indicator_colorOff, DEFAULT_COLOR_OFF);
        a.recycle();
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int p) {
        // Out-of-range positions are ignored without a redraw; for example, setPosition(3) with 3
        // markers does nothing.
        if (p >= mCount || p < 0) return;
        mPosition = p;
        invalidate();
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int c) {
        // A negative count becomes 1. Zero is kept, which then sets the position to -1 and draws
        // nothing.
        mCount = c < 0 ? DEFAULT_COUNT : c;
        if (mPosition >= mCount) {
            mPosition = mCount - 1;
        }
        int width = getWidth();
        int height = getHeight();
        // Called directly because the start x depends on mCount and would otherwise stay stale
        // until the next size change.
        onSizeChanged(width, height, width, height);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int min = Math.min(w, h);
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        if (mIndicatorOn != null && mIndicatorOff != null) {
            // With drawables, the on drawable's height sets the step width, and through x it sets
            // the centering.
            diameter = mIndicatorOn.getIntrinsicHeight();
        } else {
            diameter = min - verticalPadding;
        }
        // Centers the row. With w=100, diameter=10, space=4 and count=3, this gives
        // (100-42)/2+2=31, so markers start at 31, 45 and 59. The last ends at 69, leaving 31 on
        // each side.
        x = (w - ((diameter + mSpace) * mCount)) / 2 + mSpace / 2;
        y = getPaddingTop();
    }

    ShapeDrawable drawable = new ShapeDrawable(new ArcShape(0, 360));

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = (int) x;
        int top = (int) y;
        int d = (int) diameter;
        // With d=20 the inset is 2, so an unselected circle is drawn 16 wide inside the same slot
        // as a 20-wide selected one.
        int inset = d / 10;
        if (mIndicatorOn != null && mIndicatorOff != null) {
            // left is an int, so the compound += truncates the float step on each pass.
            for (int i = 0; i < mCount; i++, left += (d + mSpace)) {
                Drawable drawable = (i == mPosition) ? mIndicatorOn : mIndicatorOff;
                canvas.save();
                canvas.translate(left, top);
                drawable.draw(canvas);
                canvas.restore();
            }
        } else {
            for (int i = 0; i < mCount; i++, left += (d + mSpace)) {
                if (i == mPosition) {
                    drawable.setBounds(left, top, left + d, top + d);
                    drawable.getPaint().setColor(mColorOn);
                } else {
                    drawable.setBounds(left + inset, top + inset, left + d - inset, top + d - inset);
                    drawable.getPaint().setColor(mColorOff);
                }
                drawable.draw(canvas);
            }
        }

    }

}
