/*
 * Relative layout sized like the square image view: the width spec also serves as the height spec,
 * and its constructors chain to the three-argument form.
 */
package com.obdevo.lib_imagepicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

public class SquareRelativeLayout extends RelativeLayout {
  public SquareRelativeLayout(Context context) {
    this(context, null);
  }

  public SquareRelativeLayout(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SquareRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  // height follows width to keep the layout square
  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // For example, a 200px wide grid cell is measured as 200 by 200, whatever height the parent
    // offers.
    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
  }
}
