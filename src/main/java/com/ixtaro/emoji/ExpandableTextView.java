/*
 * Caps a text view at five lines with a trailing ellipsis and handles its own taps. Depending on
 * mToggleEnable, a tap either lifts or restores the cap or calls the detail listener; mExpanded
 * tracks the cap and setText resets it.
 */
package com.ixtaro.emoji;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 可折叠的文本：默认最多显示 MAX_LINE_COUNT 行，超出部分省略。
 * 允许展开时，点击在折叠和全部显示之间切换；不允许时，点击交给 OnClickIntoDetailListener（进入详情）。
 */
public class ExpandableTextView extends AppCompatTextView implements View.OnClickListener {
    private static final int MAX_LINE_COUNT = 5;

    private boolean mToggleEnable = true;
    /**
     * True while the line cap is lifted; onClick flips it and setText clears it.
     */
    private boolean mExpanded;
    private OnClickIntoDetailListener mOnClickIntoDetailListener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMaxLines(MAX_LINE_COUNT);
        setEllipsize(TextUtils.TruncateAt.END);
        setOnClickListener(this);
    }

    public void setToggleEnable(boolean toggleEnable) {
        mToggleEnable = toggleEnable;
    }

    public void setOnClickIntoDetailListener(OnClickIntoDetailListener listener) {
        mOnClickIntoDetailListener = listener;
    }

    /**
     * 新文字总是从折叠状态开始，列表复用时不带上一条的展开状态
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        // Resetting only when expanded avoids an extra setMaxLines call for text that is already
        // collapsed.
        if (mExpanded) {
            mExpanded = false;
            setMaxLines(MAX_LINE_COUNT);
        }
        super.setText(text, type);
    }

    @Override
    public void onClick(View v) {
        if (mToggleEnable) {
            mExpanded = !mExpanded;
            // Integer.MAX_VALUE lifts the cap; the ellipsis set in the constructor only shows
            // while the cap applies.
            setMaxLines(mExpanded ? Integer.MAX_VALUE : MAX_LINE_COUNT);
        } else if (mOnClickIntoDetailListener != null) {
            mOnClickIntoDetailListener.click();
        }
    }

    public interface OnClickIntoDetailListener {
        void click();
    }
}
