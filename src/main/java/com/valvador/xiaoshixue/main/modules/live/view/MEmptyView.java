/*
 * Empty-content placeholder that inflates its layout into this FrameLayout and exposes the image
 * and text views, so callers set the icon and message themselves.
 */
package com.valvador.xiaoshixue.main.modules.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvador.xiaoshixue.R;

import io.reactivex.annotations.Nullable;

/**
 * @描述: 内容空 提示 View
 */

public final class MEmptyView extends FrameLayout {

    private ImageView mIv;
    private TextView mTv;

    public MEmptyView(Context context) {
        this(context, null);
    }

    public MEmptyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MEmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        // Inflating with this as root returns this view, so the lookups search the inflated
        // children.
        View parent = LayoutInflater.from(getContext()).inflate(R.layout.m_empty_layout,this);
        mIv = parent.findViewById(R.id.m_empty_iv);
        mTv = parent.findViewById(R.id.m_empty_tv);
    }

    /**
     * Returns the view cached at construction; callers change it directly.
     */
    public ImageView getIv(){
        return mIv;
    }

    public TextView getTv(){
        return mTv;
    }
}
