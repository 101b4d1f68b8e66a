/*
 * A video card that only adds a seven-argument setData overload on top of CommonInnerVideoWidget.
 * Every constructor chains down to the three-argument one, so each way of creating the view
 * reaches the parent constructor.
 */
package com.valvador.xiaoshixue.main.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * 视频卡片: 封面、时长、标题、作者、播放数和创建时间 (单个视频, 不是专辑)
 */
public class CommonVideoWidget extends CommonInnerVideoWidget {

    public CommonVideoWidget(Context context) {
        this(context, null);
    }

    public CommonVideoWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonVideoWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(String resourceId, String title, String thumb, String timeLength,
                        String nickName, int browseCount, String createTime) {
        // Delegates to the parent's nine-argument setData with false and 0 for the two trailing
        // parameters the parent defines.
        setData(resourceId, title, thumb, timeLength, nickName, browseCount, createTime, false, 0);
    }
}
