/*
 * Turns SoftKeyBoardListener's separate show and hide callbacks for the activity given at
 * construction into one KeyBoardListener call that takes a shown flag and a height. Nothing is
 * watched until setKeyBoardListener is called.
 */
package com.valvador.xiaoshixue.video_play.widget;

import android.app.Activity;

import com.ixtaro.lib_util.SoftKeyBoardListener;

/**
 * 软键盘显示/隐藏监听，由 SoftKeyBoardListener 完成检测
 */
public class KeyboardChangeListener {

    private final Activity mActivity;

    public KeyboardChangeListener(Activity activity) {
        this.mActivity = activity;
    }

    public void setKeyBoardListener(final KeyBoardListener listener) {
        SoftKeyBoardListener.setListener(mActivity, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                listener.onKeyboardChange(true, height);
            }

            @Override
            public void keyBoardHide(int height) {
                // The height passed to the hide callback is dropped, so a hidden keyboard is
                // always reported with height 0.
                listener.onKeyboardChange(false, 0);
            }
        });
    }

    public interface KeyBoardListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }
}
