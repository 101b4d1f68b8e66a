/*
 * Detects the soft keyboard showing or hiding by reading the window's visible display height on
 * each global layout pass of the decor view. The first pass records a baseline; later passes
 * compare against it, report only changes over 200 px, and then move the baseline. setListener
 * builds an instance for one Activity and attaches the callback; after that the instance lives on
 * only through the registered layout listener. hideAllKeyboard is a separate static helper that
 * closes the keyboard.
 */
package com.ixtaro.lib_util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘弹出、收起的监听：根布局可见高度变化超过 200px 即视为键盘显示或隐藏
 */
public class SoftKeyBoardListener {

    /**
     * Changes of 200 px or less are ignored and leave the baseline unchanged.
     */
    private static final int MIN_KEYBOARD_HEIGHT = 200;

    private final View mRootView;
    /**
     * Zero means no layout pass has been seen yet.
     */
    private int mRootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener mListener;

    private SoftKeyBoardListener(Activity activity) {
        mRootView = activity.getWindow().getDecorView();
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                // Fills r with the window area not covered by system windows such as the keyboard,
                // so its height shrinks when the keyboard opens.
                mRootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                // The first pass only records the baseline, so a keyboard already open when this
                // is attached is taken as the normal height.
                if (mRootViewVisibleHeight == 0) {
                    mRootViewVisibleHeight = visibleHeight;
                    return;
                }
                if (mRootViewVisibleHeight == visibleHeight) {
                    return;
                }
                // Example: baseline 1800 and new height 1000 calls keyBoardShow(800) and moves the
                // baseline to 1000; a later 1800 calls keyBoardHide(800).
                if (mRootViewVisibleHeight - visibleHeight > MIN_KEYBOARD_HEIGHT) {
                    // 可见高度变小：键盘显示
                    if (mListener != null) {
                        mListener.keyBoardShow(mRootViewVisibleHeight - visibleHeight);
                    }
                    mRootViewVisibleHeight = visibleHeight;
                } else if (visibleHeight - mRootViewVisibleHeight > MIN_KEYBOARD_HEIGHT) {
                    // 可见高度变大：键盘隐藏
                    if (mListener != null) {
                        mListener.keyBoardHide(visibleHeight - mRootViewVisibleHeight);
                    }
                    mRootViewVisibleHeight = visibleHeight;
                }
            }
        });
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener(activity);
        // The listener is set after the constructor registers the callback; each pass checks it
        // for null, so an earlier pass would only record the baseline.
        softKeyBoardListener.mListener = listener;
    }

    /**
     * 收起当前窗口的软键盘
     */
    public static void hideAllKeyboard(Activity activity) {
        // Falls back to the decor view when nothing has focus, so a window token is still
        // available.
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
