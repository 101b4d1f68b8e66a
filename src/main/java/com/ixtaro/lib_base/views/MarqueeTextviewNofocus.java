/*
 * Draws the text itself and moves it by STEP on each animation frame, so it scrolls without
 * needing focus. init measures the text and starts scrolling. onDraw then checks whether the text
 * is wider than the content area. If it is, onDraw draws the text clipped at the current offset,
 * advances the offset and schedules the next frame. mOffset and mScrolling carry the position
 * between frames. Text that fits, or any drawing before init, falls back to normal TextView
 * drawing.
 */
package com.ixtaro.lib_base.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 不需要焦点的跑马灯：自己绘制并移动文字，文字比控件宽时才滚动
 */
public class MarqueeTextviewNofocus extends AppCompatTextView {
    /** 从右向左滚动 */
    public static final int DIRECTION_LEFT = 1;
    /** 从左向右滚动 */
    public static final int DIRECTION_RIGHT = 2;
    /** 循环滚动 */
    public static final int MODE_REPEAT = 1;
    /** 滚动一遍后停在开头 */
    public static final int MODE_ONCE = 2;

    /**
     * Pixels moved per drawn frame; at 60 frames a second this is about 90 pixels a second.
     */
    private static final float STEP = 1.5f;

    private int mScrollDirection = DIRECTION_LEFT;
    private int mScrollMode = MODE_REPEAT;
    private float mScreenWidth;
    /**
     * Measured only in init, so init must be called again after the text changes.
     */
    private float mTextWidth;
    /**
     * Distance moved since the start of the current pass. It is negative right after a repeat
     * reset, which places the text just outside the edge it enters from.
     */
    private float mOffset;
    private boolean mScrolling;

    public MarqueeTextviewNofocus(Context context) {
        super(context);
    }

    public MarqueeTextviewNofocus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextviewNofocus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 按当前文字重新开始滚动；控件还没有宽度时用屏幕宽度代替
     */
    public void init(WindowManager windowManager) {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        mScreenWidth = metrics.widthPixels;
        mTextWidth = getPaint().measureText(getText().toString());
        mOffset = 0;
        mScrolling = true;
        invalidate();
    }

    public void setScrollDirection(int scrollDirection) {
        mScrollDirection = scrollDirection;
    }

    public void setScrollMode(int scrollMode) {
        mScrollMode = scrollMode;
    }

    private float viewWidth() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        return width > 0 ? width : mScreenWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = viewWidth();
        if (!mScrolling || mTextWidth <= width) {
            super.onDraw(canvas);
            return;
        }
        Paint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        // Centres the text vertically: ascent is negative, so subtracting the mean of descent and
        // ascent moves the baseline below the content midline.
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f
                - (paint.descent() + paint.ascent()) / 2f;
        // Scrolling left draws at -mOffset and scrolling right at +mOffset, both measured from the
        // left padding.
        float x = mScrollDirection == DIRECTION_RIGHT ? mOffset : -mOffset;
        canvas.save();
        canvas.clipRect(getPaddingLeft(), 0, getPaddingLeft() + width, getHeight());
        canvas.drawText(getText().toString(), getPaddingLeft() + x, y, paint);
        canvas.restore();

        mOffset += STEP;
        // 向左时文字整段移出左边、向右时移出右边，即算滚完一遍
        if (mOffset > (mScrollDirection == DIRECTION_RIGHT ? width : mTextWidth)) {
            if (mScrollMode == MODE_ONCE) {
                mOffset = 0;
                mScrolling = false;
                // One more redraw with mScrolling false, so super.onDraw shows the text at rest.
                invalidate();
                return;
            }
            // Example, scrolling left with width 300 and text 500: after about 334 frames the
            // offset passes 500 and is reset to -300, so x becomes 300 and the text re-enters from
            // the right edge.
            mOffset = mScrollDirection == DIRECTION_RIGHT ? -mTextWidth : -width;
        }
        // The next frame is requested only here, so each of the returns above ends the loop.
        postInvalidateOnAnimation();
    }
}
