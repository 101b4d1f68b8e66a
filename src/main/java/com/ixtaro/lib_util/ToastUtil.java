/*
 * Shows toasts through one static Toast that the first call builds from the application context
 * and later calls reuse. Later calls update its text and duration and show it again, so a new
 * message replaces the current one rather than queuing behind it. Each overload swallows any
 * exception. The CharSequence showShort prints the stack trace, and the others log the exception
 * message under TAG. hideToast cancels the shared instance but keeps the reference for reuse.
 */
package com.ixtaro.lib_util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.StringRes;

/**
 * <p>类说明：公共的toast显示框</p>
 * <p>使用场景：复用同一个toast实例进行显示</p>
 */
public class ToastUtil {

    /**
     * All overloads share this field; it stays null until the first show call.
     */
    private static Toast toast;
    private static final String TAG = "ToastUtil";

    public static void showShort(Context mContext, CharSequence content) {
        try {
            if (toast == null) {
                // The static field holds a toast built on the application context, not on the
                // caller's context.
                toast = Toast.makeText(mContext.getApplicationContext(), content, Toast.LENGTH_SHORT);
            } else {
                // The text and the duration are both updated on the shared instance.
                toast.setText(content);
                // Duration must be reset on reuse, since a previous showLong or show call may have
                // left LENGTH_LONG or a custom value.
                toast.setDuration(Toast.LENGTH_SHORT);
            }
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showShort(Context mContext, @StringRes int resId) {
        try {
            if (toast == null) {
                toast = Toast.makeText(mContext.getApplicationContext(), resId, Toast.LENGTH_SHORT);
            } else {
                // A resource id is looked up through the context the toast was first built with.
                toast.setText(resId);
                toast.setDuration(Toast.LENGTH_SHORT);
            }
            toast.show();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public static void showLong(Context mContext, CharSequence content) {
        try {
            if (toast == null) {
                toast = Toast.makeText(mContext.getApplicationContext(), content, Toast.LENGTH_LONG);
            } else {
                toast.setText(content);
                toast.setDuration(Toast.LENGTH_LONG);
            }
            toast.show();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public static void showLong(Context mContext, @StringRes int resId) {
        try {
            if (toast == null) {
                toast = Toast.makeText(mContext.getApplicationContext(), resId, Toast.LENGTH_LONG);
            } else {
                toast.setText(resId);
                toast.setDuration(Toast.LENGTH_LONG);
            }
            toast.show();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public static void show(Context mContext, CharSequence content, int duration) {
        try {
            if (toast == null) {
                // The duration argument is applied on creation and on every reuse.
                toast = Toast.makeText(mContext.getApplicationContext(), content, duration);
            } else {
                toast.setText(content);
                // Android treats this value as Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
                toast.setDuration(duration);
            }
            toast.show();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

    }

    public static void show(Context mContext, @StringRes int resId, int duration) {
        try {
            if (toast == null) {
                toast = Toast.makeText(mContext.getApplicationContext(), resId, duration);
            } else {
                toast.setText(resId);
                toast.setDuration(duration);
            }
            toast.show();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

    }

    /**
     * 隐藏toast显示
     */
    public static void hideToast() {
        // Cancel hides the toast, and the next show call reuses the same instance.
        if (null != toast) {
            toast.cancel();
        }
    }

}
