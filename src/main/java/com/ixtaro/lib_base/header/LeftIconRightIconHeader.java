/*
 * Header variant that returns its own layout id, then after the base setup looks up an ImageView
 * with id header_right and exposes it through getIvRight so callers can set its icon or click
 * handling.
 */
package com.ixtaro.lib_base.header;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixtaro.lib_base.R;

/**
 * 左侧返回图标、右侧图标的Header
 */
public class LeftIconRightIconHeader extends LeftIconHeader {
    private ImageView mIvRight;

    public LeftIconRightIconHeader(Context context) {
        super(context);
    }

    public LeftIconRightIconHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftIconRightIconHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int concreteLayout() {
        // The layout resource this variant returns to its base class.
        return R.layout.layout_left_icon_right_icon_header;
    }

    @Override
    protected void init(Context context, AttributeSet attrs) {
        // super.init runs first because the lookup below needs the layout already inside this
        // view.
        super.init(context, attrs);
        mIvRight = findViewById(R.id.header_right);
    }

    public ImageView getIvRight() {
        return mIvRight;
    }
}
