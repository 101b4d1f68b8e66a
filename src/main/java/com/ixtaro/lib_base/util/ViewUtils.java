/*
 * Two view helpers: a height that works before layout, and changing only the bottom padding.
 */
package com.ixtaro.lib_base.util;

import android.view.View;

/**
 * View 工具
 */
public class ViewUtils {

    /**
     * 已布局则取实际高度，否则按宽度不限、高度不限测量一次得到高度
     */
    public static int getHeight(View view) {
        if (view.getHeight() > 0) {
            return view.getHeight();
        }
        // Size 0 with UNSPECIFIED lets the view report its natural size, such as a wrap_content
        // text line's height.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return view.getMeasuredHeight();
    }

    public static void setPaddingBottom(View view, int paddingBottom) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), paddingBottom);
    }
}
