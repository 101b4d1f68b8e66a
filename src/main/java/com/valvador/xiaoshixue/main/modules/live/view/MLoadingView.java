/*
 * Loading placeholder: each constructor funnels into initView, which only inflates the loading
 * layout into this FrameLayout, with no state or methods to call.
 */
package com.valvador.xiaoshixue.main.modules.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.valvador.xiaoshixue.R;

import io.reactivex.annotations.Nullable;

public final class MLoadingView extends FrameLayout{

    public MLoadingView(Context context) {
        this(context, null);
    }

    public MLoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.m_loading_layout,this);
    }
}
