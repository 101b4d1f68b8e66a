/*
 * A bottom dialog with a cancel, title and confirm bar above three equal-width wheels, built in
 * code from builder settings. The wheels have no adapter until setPicker stores the three option
 * levels and fills them. Selecting in wheel 1 rebuilds wheels 2 and 3 from that index, and
 * selecting in wheel 2 rebuilds wheel 3 for wheel 1's current index. Confirm reports the three
 * current indexes, and the caller maps them back to the lists it passed.
 */
package com.valvador.xiaoshixue.picker_view.view;

import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvador.xiaoshixue.picker_view.adapter.ArrayWheelAdapter;
import com.valvador.xiaoshixue.picker_view.builder.OptionsPickerBuilder;

import java.util.List;

/**
 * 三级联动的条件选择器（底部弹出）：一级变化时二、三级回到第一项
 */
public class OptionsPickerView<T> {

    private final OptionsPickerBuilder mBuilder;
    private final Dialog mDialog;
    private final WheelView mWheel1;
    private final WheelView mWheel2;
    private final WheelView mWheel3;
    /**
     * Kept so that selection changes can rebuild the dependent wheels.
     */
    private List<T> mOptions1;
    private List<List<T>> mOptions2;
    private List<List<List<T>>> mOptions3;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        mBuilder = builder;
        mDialog = new Dialog(builder.context);
        // With no title feature, the custom bar is the only header.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(builder.context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        // 12dp converted to pixels using the screen density.
        int pad = (int) (12 * builder.context.getResources().getDisplayMetrics().density);
        bar.setPadding(pad, pad, pad, pad);
        TextView cancel = newText("取消");
        TextView title = newText(builder.titleText == null ? "" : builder.titleText);
        title.setGravity(Gravity.CENTER);
        TextView submit = newText("确定");
        bar.addView(cancel);
        // Zero width with weight 1 gives the title all the space between the two buttons.
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(builder.context);
        mWheel1 = newWheel(wheels);
        mWheel2 = newWheel(wheels);
        mWheel3 = newWheel(wheels);
        root.addView(wheels);
        mDialog.setContentView(root);

        // Both buttons dismiss the dialog first and then notify. The listener is read from the
        // builder at click time.
        cancel.setOnClickListener(v -> {
            dismiss();
            if (mBuilder.cancelListener != null) {
                mBuilder.cancelListener.onClick(v);
            }
        });
        submit.setOnClickListener(v -> {
            dismiss();
            if (mBuilder.optionsSelectListener != null) {
                // Indexes come straight from the wheels. Mapping them to items is left to the
                // listener.
                mBuilder.optionsSelectListener.onOptionsSelect(mWheel1.getCurrentItem(),
                        mWheel2.getCurrentItem(), mWheel3.getCurrentItem(), v);
            }
        });
        // Level 3 is rebuilt from level-2 index 0, matching the fresh list just given to wheel 2.
        mWheel1.setOnItemSelectedListener(index -> {
            setWheel2(index);
            setWheel3(index, 0);
        });
        // Reads wheel 1's current item so that level 3 follows both selections.
        mWheel2.setOnItemSelectedListener(index -> setWheel3(mWheel1.getCurrentItem(), index));
    }

    private TextView newText(String text) {
        TextView textView = new TextView(mBuilder.context);
        textView.setText(text);
        textView.setTextSize(16);
        textView.setTextColor(mBuilder.textColorCenter);
        return textView;
    }

    private WheelView newWheel(LinearLayout parent) {
        WheelView wheelView = new WheelView(mBuilder.context);
        wheelView.setTextSize(mBuilder.contentTextSize);
        wheelView.setTextColorCenter(mBuilder.textColorCenter);
        wheelView.setDividerColor(mBuilder.dividerColor);
        parent.addView(wheelView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheelView;
    }

    /**
     * Levels are indexed by the outer selections: options2.get(i) holds the choices under options1
     * item i, and options3.get(i).get(j) holds those under i and j. Example: provinces, then each
     * province's cities, then each city's districts. A null level hides its wheel.
     */
    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        mOptions1 = options1;
        mOptions2 = options2;
        mOptions3 = options3;
        mWheel1.setAdapter(new ArrayWheelAdapter<>(options1));
        mWheel2.setVisibility(options2 == null ? View.GONE : View.VISIBLE);
        mWheel3.setVisibility(options3 == null ? View.GONE : View.VISIBLE);
        // The dependent wheels start from the first level-1 and level-2 entries.
        setWheel2(0);
        setWheel3(0, 0);
    }

    private void setWheel2(int index1) {
        if (mOptions2 != null) {
            // An index past the outer list's end gives null, which ArrayWheelAdapter treats as
            // empty, so wheel 2 shows nothing instead of throwing.
            mWheel2.setAdapter(new ArrayWheelAdapter<>(index1 < mOptions2.size() ? mOptions2.get(index1) : null));
        }
    }

    private void setWheel3(int index1, int index2) {
        if (mOptions3 != null) {
            // An index past either list's end, or a null inner list, leaves wheel 3 empty.
            List<List<T>> level = index1 < mOptions3.size() ? mOptions3.get(index1) : null;
            mWheel3.setAdapter(new ArrayWheelAdapter<>(level != null && index2 < level.size() ? level.get(index2) : null));
        }
    }

    public void show() {
        mDialog.show();
        Window window = mDialog.getWindow();
        if (window != null) {
            // Anchors the dialog at the bottom at full screen width, with its height fitted to the
            // content.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
