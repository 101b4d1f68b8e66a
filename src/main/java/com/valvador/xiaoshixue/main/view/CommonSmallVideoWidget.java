/*
 * Binds a small video item: an optional title, cover image, formatted duration, author nickname,
 * play count and creation time. The constructor inflates layout_common_video_widget_2 and initView
 * caches its child views, so setData works only after construction and can be called again to
 * rebind the same views.
 */
package com.valvador.xiaoshixue.main.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.liteav.demo.play.utils.TCTimeUtil;
import com.valvador.xiaoshixue.R;
import com.ixtaro.lib_util.CommonUtils;
import com.ixtaro.lib_util.FormatNumberUtil;
import com.ixtaro.lib_util.img_loader.ImgLoader;

/**
 * @content 视频
 */
public class CommonSmallVideoWidget extends LinearLayout {

    private String mResourceId;

    private Context mContext;
    private TextView mTvVideoTitle;
    private ImageView mIvVideoThumb;
    private TextView mTvTimeLength;
    private TextView mTvNickName;
    private TextView mTvBrowseCount;
    private TextView mTvCreateTime;

    public CommonSmallVideoWidget(@NonNull Context context) {
        this(context, null);
    }

    public CommonSmallVideoWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonSmallVideoWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_common_video_widget_2, this);
        CommonUtils.setViewBackground(this, R.color.white);
        setOrientation(LinearLayout.VERTICAL);

        initView();
    }

    private void initView() {
        mTvVideoTitle = findViewById(R.id.tv_video_title);
        mIvVideoThumb = findViewById(R.id.iv_video_thumb);
        mTvTimeLength = findViewById(R.id.tv_time_length);
        mTvNickName = findViewById(R.id.tv_nick_name);
        mTvBrowseCount = findViewById(R.id.tv_browse_count);
        mTvCreateTime = findViewById(R.id.tv_create_time);
    }

    public void setData(String resourceId, String title, String videoCover, String duration, String nickName, int reads, String createTime) {
        mResourceId = resourceId;

        // A null or empty title hides the title view instead of showing blank space; a later
        // non-empty title makes it visible again.
        if (TextUtils.isEmpty(title)) {
            mTvVideoTitle.setVisibility(GONE);
        } else {
            mTvVideoTitle.setVisibility(VISIBLE);
            mTvVideoTitle.setText(title);
        }

        ImgLoader.INSTANCE.loadImage(videoCover, mIvVideoThumb);
        // duration arrives as a string, and TCTimeUtil.formatHms turns it into the displayed time
        // text.
        mTvTimeLength.setText(TCTimeUtil.formatHms(duration));

        mTvNickName.setText(nickName);
        // Same count formatting as the picture widget, but inserted into the play_count_hint
        // resource instead of browse_count_hint.
        mTvBrowseCount.setText(mContext.getString(R.string.play_count_hint, FormatNumberUtil.getFormatNumber(reads)));
        mTvCreateTime.setText(createTime);
    }
}
