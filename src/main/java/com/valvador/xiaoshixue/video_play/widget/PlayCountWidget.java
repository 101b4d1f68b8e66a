/*
 * A small frame that shows an icon for the content type next to a formatted browse count. Both
 * views come from the inflated layout, and setData updates them together.
 */
package com.valvador.xiaoshixue.video_play.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvador.xiaoshixue.R;
import com.ixtaro.lib_util.FormatNumberUtil;

import io.reactivex.annotations.Nullable;

/**
 * @describe：播放量的Widget
 */

public class PlayCountWidget extends FrameLayout {
    //视频
    public static final int TYPE_VIDEO = 0;
    //图文
    public static final int TYPE_TEXT_IMAGE = 1;
    //直播
    public static final int TYPE_ZHI_BO = 2;
    private Context mContext;
    //浏览类型图标
    private ImageView mIvBrowse;
    //浏览数量
    private TextView mTvBrowseCount;

    public PlayCountWidget(Context context) {
        this(context, null);
    }

    public PlayCountWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayCountWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.layout_play_count_widget, this);
        initView();
    }

    private void initView() {
        mIvBrowse = findViewById(R.id.iv_browse);
        mTvBrowseCount = findViewById(R.id.tv_browse_count);
    }

    /**
     * Only TYPE_VIDEO and TYPE_TEXT_IMAGE set an icon; any other type, including TYPE_ZHI_BO,
     * keeps whatever icon the layout or an earlier call left.
     */
    public void setData(int type, int browseCount) {
        if (type == TYPE_VIDEO) {
            mIvBrowse.setImageResource(R.drawable.icon_browse_video_2);
        } else if (type == TYPE_TEXT_IMAGE) {
            mIvBrowse.setImageResource(R.drawable.icon_browse_text_image);
        }
        // The count is always rewritten, and its display form comes from
        // FormatNumberUtil.getFormatNumber.
        mTvBrowseCount.setText(FormatNumberUtil.getFormatNumber(browseCount));
    }
}
