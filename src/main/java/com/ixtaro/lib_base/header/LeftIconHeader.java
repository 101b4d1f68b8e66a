/*
 * A header view with a white background whose layout comes from concreteLayout. Its title TextView
 * is looked up in init and can be filled from the optional centerTitle XML attribute. Callers
 * change the title later through setTitle or reach the view directly through getTvTitle.
 */
package com.ixtaro.lib_base.header;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixtaro.lib_base.R;
import com.ixtaro.lib_base.ui.widget.header.BaseHeader;

/**
 * 左侧带图标的Header
 */
public class LeftIconHeader extends BaseHeader {
    /**
     * Stays null until init has looked it up, so setTitle and getTvTitle can see null before that.
     */
    private TextView mTvTitle;

    public LeftIconHeader(Context context) {
        super(context);
    }

    public LeftIconHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftIconHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int concreteLayout() {
        return R.layout.layout_left_icon_header;
    }

    @Override
    protected void init(Context context, AttributeSet attrs) {
        setBackgroundColor(Color.WHITE);
        mTvTitle = findViewById(R.id.tv_title);

        if (attrs != null) {
            // The TypedArray must be recycled once the title is read, which is done on the
            // following lines.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LeftIconHeader);
            CharSequence title = a.getText(R.styleable.LeftIconHeader_centerTitle);
            // A missing or empty centerTitle leaves whatever text the inflated layout already
            // holds.
            if (!TextUtils.isEmpty(title)) mTvTitle.setText(title);
            a.recycle();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Calls made before init has found the view are silently ignored.
        if (mTvTitle != null) mTvTitle.setText(title);
    }

    public TextView getTvTitle() {
        return mTvTitle;
    }
}
