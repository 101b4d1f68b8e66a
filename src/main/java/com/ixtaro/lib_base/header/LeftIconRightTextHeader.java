/*
 * Header variant that returns its own layout id, then after the base setup looks up a TextView
 * with id header_right and exposes it through getTvRight so callers can set its text or click
 * handling.
 */
package com.ixtaro.lib_base.header;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixtaro.lib_base.R;

/**
 * 左侧返回图标、右侧文字按钮的Header
 */
public class LeftIconRightTextHeader extends LeftIconHeader {
    private TextView mTvRight;

    public LeftIconRightTextHeader(Context context) {
        super(context);
    }

    public LeftIconRightTextHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftIconRightTextHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int concreteLayout() {
        // The layout resource this variant returns to its base class.
        return R.layout.layout_left_icon_right_text_header;
    }

    @Override
    protected void init(Context context, AttributeSet attrs) {
        // super.init runs first because the lookup below needs the layout already inside this
        // view.
        super.init(context, attrs);
        mTvRight = findViewById(R.id.header_right);
    }

    public TextView getTvRight() {
        return mTvRight;
    }
}
