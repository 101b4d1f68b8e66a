package com.valvador.xiaoshixue.main.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.liteav.demo.play.utils.TCTimeUtil;
import com.valvador.xiaoshixue.R;
import com.ixtaro.lib_util.CommonUtils;
import com.ixtaro.lib_util.FormatNumberUtil;
import com.ixtaro.lib_util.img_loader.ImgLoader;

/**
 * 视频卡片: 封面、时长、标题、作者、播放数和创建时间
 */
public class CommonVideoWidget extends LinearLayout {

    private Context mContext;
    private String mResourceId;
    private TextView mTvVideoTitle;
    private ImageView mIvVideoThumb;
    private TextView mTvTimeLength;
    private TextView mTvNickName;
    private TextView mTvBrowseCount;
    private TextView mTvCreateTime;

    public CommonVideoWidget(Context context) {
        this(context, null);
    }

    public CommonVideoWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonVideoWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_common_video_widget, this);
        CommonUtils.setViewBackground(this, R.color.white);
        setOrientation(VERTICAL);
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

    public void setData(String resourceId, String title, String thumb, String timeLength,
                        String nickName, int browseCount, String createTime) {
        mResourceId = resourceId;
        if (TextUtils.isEmpty(title)) {
            mTvVideoTitle.setVisibility(GONE);
        } else {
            mTvVideoTitle.setVisibility(VISIBLE);
            mTvVideoTitle.setText(title);
        }
        mTvTimeLength.setText(TCTimeUtil.formatHms(timeLength));
        ImgLoader.INSTANCE.loadImage(thumb, mIvVideoThumb);
        mTvNickName.setText(nickName);
        mTvBrowseCount.setText(mContext.getString(R.string.play_count_hint, FormatNumberUtil.getFormatNumber(browseCount)));
        mTvCreateTime.setText(createTime);
    }
}
