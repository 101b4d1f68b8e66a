/*
 * Shows read-only text and images stacked in one vertical LinearLayout inside a scroll view.
 * Callers build the content with clearAllLayout and the add-at-index methods, using getLastIndex
 * as the position for appending; the view adds nothing on its own.
 */
package com.brinoria.xrichtext;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * 只读的图文混排显示：由上到下依次是文字块和图片块
 */
public class RichTextView extends ScrollView {

    private LinearLayout mAllLayout;

    public RichTextView(Context context) {
        this(context, null);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mAllLayout = new LinearLayout(context);
        mAllLayout.setOrientation(LinearLayout.VERTICAL);
        addView(mAllLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void clearAllLayout() {
        mAllLayout.removeAllViews();
    }

    /**
     * 末尾的位置，在此处添加即追加到最后
     */
    public int getLastIndex() {
        // The child count is one past the last position, so inserting there appends; with three
        // blocks it returns 3.
        return mAllLayout.getChildCount();
    }

    public void addTextViewAtIndex(int index, CharSequence text) {
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setText(text);
        // Text blocks span the full width and wrap their height, placed at the given position
        // among the current children.
        mAllLayout.addView(textView, index, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * imagePath 可以是本地路径，也可以是网络地址
     */
    public void addImageViewAtIndex(int index, String imagePath) {
        ImageView imageView = new ImageView(getContext());
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_START);
        // The view is added before Glide starts loading, so the slot exists at once and fills in
        // when the picture arrives.
        mAllLayout.addView(imageView, index, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Glide.with(getContext()).load(imagePath).into(imageView);
    }
}
