/*
 * An InputFilter that caps an EditText at a fixed length, trims inserted text to what still fits,
 * and notifies a listener each time input is cut.
 */
package com.ixtaro.lib_util;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * 最大长度过滤器：超出部分被截掉，并通知监听者已到达最大长度
 */
public class MaxLengthFilter implements InputFilter {

    private final EditText mEditText;
    private final int mMaxLength;
    private final OnInputLengthReachMaxLengthListener mListener;

    public MaxLengthFilter(EditText editText, int maxLength, OnInputLengthReachMaxLengthListener listener) {
        mEditText = editText;
        mMaxLength = maxLength;
        mListener = listener;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Room left after the replacement: max minus the current length minus the replaced span.
        // With max 10, dest length 8 and nothing selected, keep is 2.
        int keep = mMaxLength - (dest.length() - (dend - dstart));
        if (keep >= end - start) {
            // 全部可以放下
            return null;
        }
        if (mListener != null) {
            // Reports the length before this edit, using dest when no EditText was given.
            mListener.onReachMaxLength(mEditText != null ? mEditText.length() : dest.length(), mMaxLength);
        }
        if (keep <= 0) {
            return "";
        }
        // keep becomes an end index into source; with start 0 and keep 2, "abcd" gives "ab".
        keep += start;
        // 不把代理对拆开
        if (Character.isHighSurrogate(source.charAt(keep - 1))) {
            // Dropping a trailing high surrogate keeps an emoji whole, and inserts nothing if that
            // leaves no chars.
            --keep;
            if (keep == start) {
                return "";
            }
        }
        return source.subSequence(start, keep);
    }

    public interface OnInputLengthReachMaxLengthListener {
        void onReachMaxLength(int currentLength, int maxLength);
    }
}
