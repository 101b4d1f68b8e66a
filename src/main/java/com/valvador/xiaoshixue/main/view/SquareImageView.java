/*
 * An AppCompatImageView whose height is measured from its width, so it is always square.
 */
package com.valvador.xiaoshixue.main.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as the height spec makes height follow width: an exact 300px
        // width yields a 300px height.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
