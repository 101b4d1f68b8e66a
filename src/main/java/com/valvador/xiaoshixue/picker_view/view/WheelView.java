/*
 * Draws a vertical list of adapter items that the user drags and that snaps to a row on release.
 * Touch moves add up in mOffsetY, and onDraw shifts every row by it. settle turns that offset into
 * a whole number of rows, updates mCurrentItem, clears the offset and notifies the listener. Row
 * height is the center paint's text size times the line spacing multiplier, and both onMeasure and
 * onDraw depend on it. That is why the text size and spacing setters request layout instead of
 * only redrawing.
 */
package com.valvador.xiaoshixue.picker_view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.valvador.xiaoshixue.picker_view.adapter.ArrayWheelAdapter;
import com.valvador.xiaoshixue.picker_view.bean.JsonBean;
import com.valvador.xiaoshixue.picker_view.listener.OnItemSelectedListener;

/**
 * 滚轮：上下拖动，松手后停在最近的一项并回调。中间一项用 textColorCenter，
 * 两条分隔线标出选中区
 */
public class WheelView extends View {

    public enum DividerType {
        FILL, WRAP
    }

    /**
     * Rows the measured height is sized for; onDraw draws VISIBLE_COUNT / 2 + 1 = 4 rows on each
     * side of the center, 9 in all, so a row that is partly scrolled in is not blank.
     */
    private static final int VISIBLE_COUNT = 7;

    private final Paint mPaintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintDivider = new Paint();
    private ArrayWheelAdapter mAdapter;
    private OnItemSelectedListener mOnItemSelectedListener;
    private float mLineSpacingMultiplier = 1.6f;
    private DividerType mDividerType = DividerType.FILL;
    private boolean mCyclic;
    private int mCurrentItem;
    /**
     * Drag distance in pixels since the last settle; it is positive when the finger moves down,
     * which brings earlier items toward the center.
     */
    private float mOffsetY;
    private float mLastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaintOuter.setColor(Color.GRAY);
        mPaintOuter.setTextAlign(Paint.Align.CENTER);
        mPaintCenter.setColor(Color.BLACK);
        mPaintCenter.setTextAlign(Paint.Align.CENTER);
        mPaintDivider.setColor(Color.LTGRAY);
        // Goes through setTextSize so both text paints get the same pixel size; itemHeight reads
        // that size back from mPaintCenter.
        setTextSize(18);
    }

    /**
     * 单位 sp
     */
    public void setTextSize(float size) {
        // Converts sp to pixels with the display metrics, e.g. 18sp at a scaled density of 3 gives
        // 54px.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        mPaintOuter.setTextSize(px);
        mPaintCenter.setTextSize(px);
        requestLayout();
    }

    public void setTextColorCenter(int color) {
        mPaintCenter.setColor(color);
        invalidate();
    }

    public void setDividerColor(int color) {
        mPaintDivider.setColor(color);
        invalidate();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        mLineSpacingMultiplier = multiplier;
        requestLayout();
    }

    public void setDividerType(DividerType dividerType) {
        mDividerType = dividerType;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
    }

    public void setAdapter(ArrayWheelAdapter adapter) {
        mAdapter = adapter;
        // A new adapter starts at the first item with no pending drag, so the old index and offset
        // are not carried over to the new list.
        mCurrentItem = 0;
        mOffsetY = 0;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int currentItem) {
        mCurrentItem = currentItem;
        invalidate();
    }

    private int count() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private float itemHeight() {
        // Row height in pixels, e.g. 54px text × 1.6 = 86.4px.
        return mPaintCenter.getTextSize() * mLineSpacingMultiplier;
    }

    private String textOf(int index) {
        Object item = mAdapter.getItem(index);
        // JsonBean items show their picker text; anything else shows String.valueOf, so a null
        // item is drawn as the text null.
        return item instanceof JsonBean ? ((JsonBean) item).getPickerViewText() : String.valueOf(item);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for room for seven rows, e.g. 86.4 × 7 = 604.8, truncated to 604; resolveSize still
        // lets an exact or smaller parent limit win.
        int height = (int) (itemHeight() * VISIBLE_COUNT);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float top = centerY - itemHeight / 2;
        float bottom = centerY + itemHeight / 2;
        float left = 0;
        float right = getWidth();
        // WRAP shortens both dividers to the middle half of the width.
        if (mDividerType == DividerType.WRAP) {
            left = getWidth() / 4f;
            right = getWidth() * 3 / 4f;
        }
        canvas.drawLine(left, top, right, top, mPaintDivider);
        canvas.drawLine(left, bottom, right, bottom, mPaintDivider);
        int count = count();
        // The dividers are drawn even with no adapter or an empty one; only the text is skipped.
        if (count == 0) {
            return;
        }
        int half = VISIBLE_COUNT / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = mCurrentItem + i;
            if (mCyclic) {
                // Wraps negative and overflowing indexes into range, e.g. with 5 items, index -2
                // becomes ((-2 % 5) + 5) % 5 = 3.
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + i * itemHeight + mOffsetY;
            // A row uses the center paint only while its middle is within half a row of the view
            // center, that is, between the dividers.
            Paint paint = Math.abs(y - centerY) < itemHeight / 2 ? mPaintCenter : mPaintOuter;
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Moving the baseline by half of ascent plus descent centers the glyphs on y, because
            // ascent is negative.
            canvas.drawText(textOf(index), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                // Stops scrolling parents from taking over the vertical drag once it starts on the
                // wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Adds only the movement since the last event, so the offset builds up over the
                // whole drag until settle clears it.
                mOffsetY += event.getY() - mLastY;
                mLastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                break;
        }
        // Returning true for ACTION_DOWN is what makes the view receive the move and up events
        // that follow.
        return true;
    }

    /**
     * 停到最近的一项
     */
    private void settle() {
        int count = count();
        // Rounds the drag to whole rows, e.g. an offset of -95 with 40px rows is -2.375, which
        // rounds to -2, so the selection moves two items forward.
        int moved = Math.round(mOffsetY / itemHeight());
        mOffsetY = 0;
        if (count > 0) {
            int index = mCurrentItem - moved;
            if (mCyclic) {
                index = ((index % count) + count) % count;
            } else {
                // Outside cyclic mode the index is clamped, e.g. from item 1 a drag of 3 rows down
                // gives -2, which stops at 0.
                index = Math.max(0, Math.min(count - 1, index));
            }
            mCurrentItem = index;
            // The listener fires on every release while there are items, even when the index did
            // not change.
            if (mOnItemSelectedListener != null) {
                mOnItemSelectedListener.onItemSelected(index);
            }
        }
        invalidate();
    }
}
