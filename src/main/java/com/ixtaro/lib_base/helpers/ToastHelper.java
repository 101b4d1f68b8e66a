/*
 * Static helpers that show a message as either a standard toast or an inflated custom view. The
 * typed and custom variants both go through showViewToast, which centres the view on screen for
 * the short duration. The untyped variants use the standard toast, short for showCommonToast and
 * long for showToast.
 */
package com.ixtaro.lib_base.helpers;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtaro.lib_base.R;

/**
 * 统一的 Toast。showCommonToast 的 type：1 失败，2 成功，带对应图标。
 */
public class ToastHelper {

    private static final int TYPE_FAIL = 1;
    private static final int TYPE_SUCCESS = 2;

    public static void showCommonToast(Context context, int resId) {
        showCommonToast(context, context.getString(resId));
    }

    public static void showCommonToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showCommonToast(Context context, int resId, int type) {
        showCommonToast(context, context.getString(resId), type);
    }

    public static void showCommonToast(Context context, String msg, int type) {
        // Inflated with no parent because the toast window, not a layout, hosts the view.
        View view = LayoutInflater.from(context).inflate(R.layout.toast_common, null);
        ImageView ivIcon = view.findViewById(R.id.iv_toast_icon);
        // Only 2 picks the success icon; 1 and any other value show the fail icon.
        ivIcon.setImageResource(type == TYPE_SUCCESS ? R.drawable.ic_toast_success : R.drawable.ic_toast_fail);
        ((TextView) view.findViewById(R.id.tv_toast_message)).setText(msg);
        showViewToast(context, view);
    }

    /**
     * 屏幕中间的深色 Toast
     */
    public static void showCustomToast(Context context, String msg) {
        View view = LayoutInflater.from(context).inflate(R.layout.toast_custom, null);
        ((TextView) view.findViewById(R.id.tv_toast_message)).setText(msg);
        showViewToast(context, view);
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    private static void showViewToast(Context context, View view) {
        // The toast itself is built on the application context, while the view was inflated from
        // the caller's context.
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
