/*
 * A JzvdStd player that, after the base class has handled each change, reports two state changes
 * to an optional listener: playback starting, and playback completing on its own.
 */
package com.valvador.xiaoshixue.video_play.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * @describe：视频播放器
 */
public class MyJzvdStd extends JzvdStd {

    private OnCompleteListener mOnCompleteListener;

    public MyJzvdStd(Context context) {
        this(context, null);
    }

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (mOnCompleteListener != null) {
            mOnCompleteListener.onPlaying();
        }
    }

    @Override
    public void onStateAutoComplete() {
        // super runs first so the base player's completion handling is finished before the
        // listener reacts.
        super.onStateAutoComplete();
        if (mOnCompleteListener != null) {
            mOnCompleteListener.onComplete();
        }
    }

    /**
     * 视频播放完毕后的回调
     */
    public interface OnCompleteListener {
        void onComplete();

        void onPlaying();
    }

    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        mOnCompleteListener = onCompleteListener;
    }
}
