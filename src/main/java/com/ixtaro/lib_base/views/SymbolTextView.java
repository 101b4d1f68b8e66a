/*
 * Text view that, when its last line is ellipsized, rewrites its text as a shortened head, then
 * "...", then the final mCount characters.
 */
package com.ixtaro.lib_base.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class SymbolTextView extends TextView {
  public SymbolTextView(Context context) {
    super(context);
  }

  public SymbolTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SymbolTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
  //保留末尾N个字符
  private int mCount;

  public void setSaveEndCharCount(int mCount) {
    this.mCount = mCount;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if (getLineCount() == 0) {
      return;
    }
    if (getLayout() == null) {
      return;
    }
    // Continues only when the last line has been ellipsized.
    if (getLayout().getEllipsisCount(getLineCount() - 1) == 0) {
      return;
    }
    String originText = getText().toString();
    if (originText.length() > mCount + 1) {
      String endChars = originText.substring(originText.length() - mCount, originText.length());
      int maxTextWidth = getMeasuredWidth() * getLineCount(); //获取当前文本最大的长度
      // Drops one character at a time from the end until text plus "..." plus the tail fits in
      // width times line count pixels; for example, "abcdefghij" with count 3 tries
      // "abcdefghij...hij", then "abcdefghi...hij", and so on.
      while (getPaint().measureText(originText + "..." + endChars) > maxTextWidth) {
        originText = originText.substring(0, originText.length() - 1);
      }
      originText = originText + "..." + endChars;
    }
    setText(originText);
  }
}
