/*
 * Single-line text view that scrolls overflowing text as a marquee.
 */
package com.ixtaro.lib_base.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MarqueeTextView extends AppCompatTextView {
  public MarqueeTextView(Context context) {
    super(context);
    init();
  }

  public MarqueeTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    setEllipsize(TextUtils.TruncateAt.MARQUEE);
    setSingleLine(true);
  }

  /**
   * A marquee only animates while the view reports focus, so this always returns true to keep it
   * scrolling.
   */
  @Override
  public boolean isFocused() {
    return true;
  }
}
