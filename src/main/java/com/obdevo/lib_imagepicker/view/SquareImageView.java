/*
 * Image view that measures both sides from the width constraint; its constructors chain to the
 * three-argument form with null attributes and style 0.
 */
package com.obdevo.lib_imagepicker.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {
    public SquareImageView(Context context) {
        this(context, null);
    }

    public SquareImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // height follows width to keep the view square
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, an exact 300px width spec measures 300 by 300, and the parent's height spec
        // is never read.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
