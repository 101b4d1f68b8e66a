/*
 * EditText whose two setters replace its whole filter array; the constructors add nothing, so
 * filters from XML apply until a setter is called.
 */
package com.ixtaro.lib_base.ui.customedittext;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.ixtaro.lib_util.EmojiFilter;

/**
 * 可过滤 emoji、限制长度的输入框
 */
public class CustomEditText extends AppCompatEditText {

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 只过滤 emoji，替换已有的过滤器（包括布局里的 maxLength）
     */
    public void setEmojiFilters() {
        setFilters(new InputFilter[]{new EmojiFilter()});
    }

    /**
     * 过滤 emoji，并把长度限制为 max 个字符
     */
    public void setMaxFilters(int max) {
        // Filters run in array order, so emoji are removed before length is counted; max 0 rejects
        // all input.
        setFilters(new InputFilter[]{new EmojiFilter(), new InputFilter.LengthFilter(max)});
    }
}
