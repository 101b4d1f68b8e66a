/*
 * A vertical white panel built from an inflated layout that holds a non-cyclic wheel of strings
 * and a close and a save button. setViewData fills the wheel and keeps the current choice in
 * mSelect. Button clicks go to one OnSinglePickViewListener, and a save click is followed by a
 * close callback.
 */
package com.valvador.xiaoshixue.picker_view.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.picker_view.adapter.ArrayWheelAdapter;
import com.valvador.xiaoshixue.picker_view.listener.OnItemSelectedListener;
import com.ixtaro.lib_util.CollectionUtil;

import java.util.List;

/**
 * @Description
 * 单项选择器View
 */
public class SinglePickViewWidget extends LinearLayout implements View.OnClickListener {

    /**
     * Set to the first item by setViewData and updated on each wheel selection; it stays null if
     * no non-empty list has been set, so onSaveClick can receive null.
     */
    private String mSelect;

    private OnSinglePickViewListener mOnSinglePickViewListener;
    private WheelView mWheelView;

    public SinglePickViewWidget(Context context) {
        this(context,null);
    }

    public SinglePickViewWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SinglePickViewWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root attaches the layout's children here, so initView must run
        // afterwards for its findViewById calls to find the wheel and buttons.
        LayoutInflater.from(context).inflate(R.layout.widget_single_picker_view,this);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        initView();
    }

    private void initView() {
        mWheelView = findViewById(R.id.single_picker_view_wheel);
        findViewById(R.id.single_picker_view_close).setOnClickListener(this);
        findViewById(R.id.single_picker_view_save).setOnClickListener(this);

        mWheelView.setTextSize(20);
        mWheelView.setTextColorCenter(getResources().getColor(R.color.title_1d1b1b));
        mWheelView.setLineSpacingMultiplier(2);
        mWheelView.setDividerType(WheelView.DividerType.FILL);
        mWheelView.setCyclic(false);

    }

    /**
     * 设置单项选择器数据
     * @param items 数据选项
     */
    public void setViewData(final List<String> items) {
        mWheelView.setAdapter(new ArrayWheelAdapter(items));
        // Pre-selects item 0 so that a save before any onItemSelected call still returns the first
        // entry.
        if (!CollectionUtil.isEmpty(items)) {
            mSelect = items.get(0);
        }
        mWheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The closure keeps the list passed in, and the size check ignores any index past
                // its end.
                if (CollectionUtil.notEmpty(items) && items.size() > index) {
                    mSelect = items.get(index);
                }
            }
        });
    }

    public void setOnSinglePickViewListener(OnSinglePickViewListener onSinglePickViewListener) {
        mOnSinglePickViewListener = onSinglePickViewListener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, both buttons do nothing.
        if( mOnSinglePickViewListener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.single_picker_view_close:
                mOnSinglePickViewListener.onCloseClick();
                break;
            case R.id.single_picker_view_save:
                mOnSinglePickViewListener.onSaveClick(mSelect);
                break;
            default:
                break;
        }
        // The close button has already called onCloseClick in the switch, so this adds a close
        // only after save: a save click yields onSaveClick(mSelect) and then onCloseClick().
        if (v.getId() != R.id.single_picker_view_close) {
            mOnSinglePickViewListener.onCloseClick();
        }
    }


    /**
     * 定义一个单项选择器X号回调的接口
     */
    public interface OnSinglePickViewListener {
        /**
         * 关闭窗口X号点击的回调
         */
        void onCloseClick();

        /**
         * 保存按钮的回调
         * @param selectResult 所选的结果
         */
        void onSaveClick(String selectResult);
    }
}
