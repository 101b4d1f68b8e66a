/*
 * Collects OptionsPickerView settings through chained setters, each returning the builder. build()
 * hands over the builder itself. The view reads the title, colors and text size while
 * constructing, so changing them later does not restyle a built picker. The cancel and select
 * listeners are read at click time, so changes to them do take effect.
 */
package com.valvador.xiaoshixue.picker_view.builder;

import android.content.Context;
import android.view.View;

import com.valvador.xiaoshixue.picker_view.listener.OnOptionsSelectListener;
import com.valvador.xiaoshixue.picker_view.view.OptionsPickerView;

/**
 * 条件选择器的构建器
 */
public class OptionsPickerBuilder {

    public final Context context;
    public final OnOptionsSelectListener optionsSelectListener;
    public String titleText;
    /**
     * Opaque ARGB colors. These defaults apply when the matching setter is not called.
     */
    public int dividerColor = 0xFFD5D5D5;
    public int textColorCenter = 0xFF2A2A2A;
    /**
     * Applied to each wheel through WheelView.setTextSize.
     */
    public int contentTextSize = 18;
    public View.OnClickListener cancelListener;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.optionsSelectListener = listener;
    }

    public OptionsPickerBuilder setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public OptionsPickerBuilder setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        return this;
    }

    public OptionsPickerBuilder setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        return this;
    }

    public OptionsPickerBuilder setContentTextSize(int contentTextSize) {
        this.contentTextSize = contentTextSize;
        return this;
    }

    public OptionsPickerBuilder addOnCancelClickListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    /**
     * The element type is picked at the call site and is not tied to the builder.
     */
    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(this);
    }
}
