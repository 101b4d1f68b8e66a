/*
 * Title bar base: every constructor funnels into the three-argument one, which inflates the
 * subclass layout, lets the subclass init, then routes header_left and header_right clicks to one
 * listener.
 */
package com.ixtaro.lib_base.ui.widget.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;

import com.ixtaro.lib_base.R;

/**
 * 标题栏基类：子类给出布局，布局中 id 为 header_left / header_right 的控件的点击交给 OnTitleClickListener
 */
public abstract class BaseHeader extends FrameLayout implements View.OnClickListener {
    private OnTitleClickListener mOnTitleClickListener;

    public BaseHeader(Context context) {
        this(context, null);
    }

    public BaseHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 先加载布局，子类的 init 才能找到其中的控件
        LayoutInflater.from(context).inflate(concreteLayout(), this);
        // Called from the superclass constructor, before the subclass's own field initializers
        // run; a field with an initializer gets it after this, overwriting any value set in init.
        init(context, attrs);

        View left = findViewById(R.id.header_left);
        // Either control may be absent from the layout, and then it gets no click handler.
        if (left != null) left.setOnClickListener(this);
        View right = findViewById(R.id.header_right);
        if (right != null) right.setOnClickListener(this);
    }

    @LayoutRes
    protected abstract int concreteLayout();

    protected abstract void init(Context context, AttributeSet attrs);

    public abstract void setTitle(CharSequence title);

    public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener) {
        mOnTitleClickListener = onTitleClickListener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, clicks are ignored.
        if (mOnTitleClickListener == null) return;
        if (v.getId() == R.id.header_left) {
            mOnTitleClickListener.onLeftClick(v);
        } else if (v.getId() == R.id.header_right) {
            mOnTitleClickListener.onRightClick(v);
        }
    }

    public interface OnTitleClickListener {
        void onLeftClick(View v);

        void onRightClick(View v);
    }
}
