/*
 * Renders a video-post card: title, thumbnail, author, play count and creation time, plus either a
 * duration label or an album badge. Views are looked up once in initView after the layout is
 * inflated. Each setData call rewrites all of them, so the same instance can be rebound. Unlike
 * the picture card, the thumb argument is used directly as an image URL with no JSON parsing.
 */
package com.valvador.xiaoshixue.main.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.liteav.demo.play.utils.TCTimeUtil;
import com.valvador.xiaoshixue.R;
import com.ixtaro.lib_util.CommonUtils;
import com.ixtaro.lib_util.FormatNumberUtil;
import com.ixtaro.lib_util.img_loader.ImgLoader;

public class CommonInnerVideoWidget extends LinearLayout {

    private Context mContext;
    private String mResourceId;
    private TextView mTvVideoTitle;
    private ImageView mIvVideoThumb;
    private TextView mTvTimeLength;
    private TextView mTvNickName;
    private TextView mTvBrowseCount;
    private TextView mTvCreateTime;

    private ViewGroup mAlbumLayout;
    private TextView mCountTextView;

    public CommonInnerVideoWidget(Context context) {
        this(context, null);
    }

    public CommonInnerVideoWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors chain to this one; the inflate must run before initView because the
     * lookups search the inflated children.
     */
    public CommonInnerVideoWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_common_inner_video_widget, this);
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

        mAlbumLayout = findViewById(R.id.album_count_layout);
        mCountTextView = findViewById(R.id.album_count_text);
    }

    public void setData(String resourceId, String title, String thumb,
                        String timeLength, String nickName, int browseCount,
                        String createTime, boolean isAlbum, int count) {

        //气泡标识
        if (isAlbum) {
            mAlbumLayout.setVisibility(VISIBLE);
            mTvTimeLength.setVisibility(GONE);
            mCountTextView.setText(count + "集");
        } else {
            mAlbumLayout.setVisibility(GONE);
            mTvTimeLength.setVisibility(VISIBLE);
            mTvTimeLength.setText(TCTimeUtil.formatHms(timeLength));
        }

        mResourceId = resourceId;

        // An empty or null title hides the title view entirely instead of leaving blank space.
        if (TextUtils.isEmpty(title)) {
            mTvVideoTitle.setVisibility(GONE);
        } else {
            mTvVideoTitle.setVisibility(VISIBLE);
            mTvVideoTitle.setText(title);
        }
        ImgLoader.INSTANCE.loadImage(thumb, mIvVideoThumb);
        mTvNickName.setText(nickName);
        // Uses play_count_hint rather than the picture card's browse_count_hint, with the number
        // formatted the same way.
        mTvBrowseCount.setText(mContext.getString(R.string.play_count_hint, FormatNumberUtil.getFormatNumber(browseCount)));
        mTvCreateTime.setText(createTime);
    }
}
