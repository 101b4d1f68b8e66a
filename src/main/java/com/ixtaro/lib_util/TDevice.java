/*
 * Device helpers that read system display metrics for screen size and dp conversion, hide the
 * keyboard for a view's window, and open a package's store page.
 */
package com.ixtaro.lib_util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 设备相关工具
 */
public class TDevice {

    public static int getScreenWidth() {
        // Resources.getSystem needs no Context because it reads system-wide metrics, not an app's
        // own configuration.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(float dipValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        // Rounds to nearest like ScreenUtil.dp2px: 3 dp at density 1.5 gives (int)(4.5 + 0.5) = 5.
        return (int) (dipValue * scale + 0.5f);
    }

    public static void hideSoftKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 打开应用市场中该包名的详情页；没有应用市场时只记日志
     */
    public static void gotoMarket2(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // NEW_TASK lets this start from a non-Activity context such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no app to handle the market link, startActivity throws; logging it here means
            // the caller sees no error.
            MyLogUtil.e("TDevice", "no market for " + packageName);
        }
    }
}
