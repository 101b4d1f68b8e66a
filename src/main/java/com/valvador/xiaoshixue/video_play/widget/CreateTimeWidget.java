/*
 * Small frame that shows an upload time in a single TextView; setData writes the given text into
 * it once the constructor has inflated the layout and found the view.
 */
package com.valvador.xiaoshixue.video_play.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valvador.xiaoshixue.R;

import io.reactivex.annotations.Nullable;

/**
 * 描述：  上传时间
 */
public class CreateTimeWidget extends FrameLayout {
    private Context mContext;
    private TextView mTvCreateTime;

    public CreateTimeWidget(Context context) {
        this(context, null);
    }

    public CreateTimeWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CreateTimeWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.layout_create_time_widget, this);
        initView();
    }

    private void initView() {
        mTvCreateTime = findViewById(R.id.tv_create_time);
    }

    /**
     * The string is shown as given, with no parsing or formatting.
     */
    public void setData(String createTime) {
        mTvCreateTime.setText(createTime);
    }
}
