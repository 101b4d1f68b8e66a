/*
 * Makes the status bar transparent with content drawn under it, then enlarges the given view by
 * the status bar height so its background covers that strip while its children stay below the bar.
 */
package com.ixtaro.lib_util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏工具
 */
public class StatusBarUtil {

    /**
     * 状态栏透明并让内容延伸到状态栏下，再把 view 加高、加上状态栏高度的顶部内边距，
     * 使 view 的（渐变）背景同时铺在状态栏下面
     */
    public static void setGradientColor(Activity activity, View view) {
        Window window = activity.getWindow();
        // The translucent flag would override the transparent color set below, and
        // DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        int statusBarHeight = getStatusBarHeight(activity);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only fixed pixel heights grow, since MATCH_PARENT and WRAP_CONTENT are negative; 56 px
        // with a 24 px bar becomes 80 px.
        if (lp != null && lp.height > 0) {
            lp.height += statusBarHeight;
            view.setLayoutParams(lp);
        }
        // Padding is added on top of the current value, so calling this twice on one view adds the
        // height twice.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    private static int getStatusBarHeight(Activity activity) {
        // Looks up the system dimension by name and uses 0 when it is not found.
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }
}
