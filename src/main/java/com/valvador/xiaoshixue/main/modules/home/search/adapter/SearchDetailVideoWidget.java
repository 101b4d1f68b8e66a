/*
 * Renders a video search result: a divider, a cover image with an optional duration badge, a
 * title, and an author line with publish time and play count. Construction inflates the layout and
 * then caches the children in initView. setWidgetData fills them from a SearchDetailModel and
 * hides any text view whose value is empty. The cover URL is loaded as given, with no JSON
 * parsing.
 */
package com.valvador.xiaoshixue.main.modules.home.search.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.liteav.demo.play.utils.TCTimeUtil;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.search.model.SearchDetailModel;
import com.valvador.xiaoshixue.utils.ImageHelp;
import com.ixtaro.lib_base.helpers.TimeHelper;
import com.ixtaro.lib_util.FormatNumberUtil;

/**
 * desc   :视频
 */
public class SearchDetailVideoWidget extends LinearLayout {
    private Context mContext;
    private View mEmptyView;//顶部分割线
    private LinearLayout mTextVideoLayout;//布局
    private ImageView mVideoImageView;//视频
    private ViewGroup mTimeLengthLayout;//视频时长布局
    private TextView mTimeLengthTextView;//视频时长
    private TextView mTitleTextView;//标题
    private TextView mAuthorTextView;//作者
    private TextView mCreateTimeTextView;//发布时间
    private TextView mWatchCountTextView;//播放
    public SearchDetailVideoWidget(Context context) {
        this(context, null);
    }

    public SearchDetailVideoWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflating before initView is required, since initView looks up views that come from this
     * layout.
     */
    public SearchDetailVideoWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.widget_search_video_detail, this);
        setOrientation(VERTICAL);
        initView();
    }

    private void initView() {
        mEmptyView = findViewById(R.id.text_video_empty);
        mTextVideoLayout = findViewById(R.id.text_video_layout);
        mVideoImageView = findViewById(R.id.text_video_img);
        mTimeLengthLayout = findViewById(R.id.text_video_time_length_layout);
        mTimeLengthTextView = findViewById(R.id.text_video_time_length_text);
        mTitleTextView = findViewById(R.id.text_video_title);
        mAuthorTextView = findViewById(R.id.text_video_author_name);
        mCreateTimeTextView = findViewById(R.id.text_video_create_time);
        mWatchCountTextView = findViewById(R.id.text_video_watch_count);
    }

    public void setWidgetData( SearchDetailModel detailModel) {
        mEmptyView.setVisibility(detailModel.isNeedSplit() ? VISIBLE : GONE);
        // The cover is loaded on every call straight from the model's image URL, with no check for
        // an empty value.
        ImageHelp.loadRectangleHasCorner(10, mContext, detailModel.getImgUrl(), mVideoImageView);
        //时长
        String timeLength = detailModel.getTimeLength();
        // The whole duration layout is hidden, not just its text, when no length is given.
        if (TextUtils.isEmpty(timeLength)) {
            mTimeLengthLayout.setVisibility(GONE);
        } else {
            mTimeLengthLayout.setVisibility(VISIBLE);
            // The length string is passed as-is to TCTimeUtil.formatHms for display.
            mTimeLengthTextView.setText(TCTimeUtil.formatHms(timeLength));
        }
        //标题
        String title = detailModel.getTitle();
        if (TextUtils.isEmpty(title)) {
            mTitleTextView.setVisibility(GONE);
        } else {
            mTitleTextView.setVisibility(VISIBLE);
            mTitleTextView.setText(Html.fromHtml(title));
        }
        //作者
        String authorName = detailModel.getAuthorName();
        if (TextUtils.isEmpty(authorName)) {
            mAuthorTextView.setVisibility(GONE);
        } else {
            mAuthorTextView.setVisibility(VISIBLE);
            mAuthorTextView.setText(Html.fromHtml(authorName));
        }
        //发布时间
        long createDate = detailModel.getCreateTime();
        // The publish time is always set, a zero value included.
        mCreateTimeTextView.setText(TimeHelper.format(createDate));
        //播放
        int watchCount = detailModel.getWatchCount();
        // A count above 0 shows play_count_hint filled with the formatted number; 0 or less hides
        // the view.
        if (watchCount> 0) {
            mWatchCountTextView.setVisibility(VISIBLE);
            mWatchCountTextView.setText(mContext.getString(R.string.play_count_hint, FormatNumberUtil.getFormatNumber(watchCount)));
        } else {
            mWatchCountTextView.setVisibility(GONE);
        }
    }
}
