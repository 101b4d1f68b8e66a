/*
 * Card for a video post without an author header. The constructor inflates the layout into this
 * LinearLayout and caches its child views. setWidgetData then fills the text, cover, duration, and
 * comment and like counts from a ConcernModel, and binds the share click, which forwards post data
 * to an optional listener. Binding again replaces every value and the share listener, so a
 * recycled card shows only the latest model.
 */
package com.valvador.xiaoshixue.main.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.model.ConcernModel;
import com.ixtaro.lib_util.CommonUtils;
import com.ixtaro.lib_util.FormatNumberUtil;
import com.ixtaro.lib_util.img_loader.ImgLoader;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * @content 视频动态 - 不带头部: 文字、视频封面与时长、评论数、点赞数和分享
 */
public class CommonVideoEssayNoHeadWidget extends LinearLayout {

    private TextView mTvContent;
    private ImageView mIvVideoThumb;
    private TextView mTvVideoLength;
    private TextView mTvCommentCount;
    private TextView mTvLikeCount;
    private View mShareLayout;

    private OnWidgetClickListener mOnWidgetClickListener;

    public CommonVideoEssayNoHeadWidget(Context context) {
        this(context, null);
    }

    public CommonVideoEssayNoHeadWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonVideoEssayNoHeadWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching the inflated layout to this view is what lets the findViewById calls below
        // find its children.
        LayoutInflater.from(context).inflate(R.layout.layout_common_video_essay_widget, this);
        CommonUtils.setViewBackground(this, R.color.white);
        setOrientation(VERTICAL);
        mTvContent = findViewById(R.id.tv_content);
        mIvVideoThumb = findViewById(R.id.iv_video_thumb);
        mTvVideoLength = findViewById(R.id.tv_time_length);
        mTvCommentCount = findViewById(R.id.tv_comment_count);
        mTvLikeCount = findViewById(R.id.tv_like_count);
        mShareLayout = findViewById(R.id.share_layout);
    }

    public void setWidgetData(final ConcernModel model) {
        String text = model.getText();
        mTvContent.setText(text);
        // Null text hides the line too.
        mTvContent.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);

        // 封面取 imgUrl (json 数组) 的第一张
        final String coverUrl = getFirstFileUrl(model.getImgUrl());
        ImgLoader.INSTANCE.loadImage(coverUrl, mIvVideoThumb);
        mTvVideoLength.setText(model.getVideoLength());

        int commentCount = model.getComment();
        mTvCommentCount.setText(FormatNumberUtil.getFormatNumber(commentCount));
        // INVISIBLE rather than GONE keeps the space, so a zero count leaves the row's layout
        // unchanged.
        mTvCommentCount.setVisibility(commentCount == 0 ? INVISIBLE : VISIBLE);

        int likeCount = model.getLike();
        mTvLikeCount.setText(FormatNumberUtil.getFormatNumber(likeCount));
        mTvLikeCount.setVisibility(likeCount == 0 ? INVISIBLE : VISIBLE);
        // The red icon is used only when isLike equals "0"; any other value, including null, shows
        // the plain one.
        boolean isLiked = TextUtils.equals("0", model.getIsLike());
        CommonUtils.setViewBackground(mTvLikeCount, isLiked ? R.drawable.icon_like_red : R.drawable.icon_like);

        // Shares the cover when the post has no share image of its own.
        final String shareImgUrl = TextUtils.isEmpty(model.getShareImgUrl()) ? coverUrl : model.getShareImgUrl();
        // The listener captures this model and share image; each bind installs a new one.
        mShareLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnWidgetClickListener != null) {
                    mOnWidgetClickListener.onShareClick(model.getType(), model.getId(), shareImgUrl,
                            model.getAuthor(), model.getText());
                }
            }
        });
    }

    private String getFirstFileUrl(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            return "";
        }
        try {
            JSONArray jsonArray = new JSONArray(imgUrl);
            // [{"fileUrl":"a"},{"fileUrl":"b"}] gives "a", and "[]" gives ""; a first element
            // lacking fileUrl also gives "" through optString.
            return jsonArray.length() == 0 ? "" : jsonArray.getJSONObject(0).optString("fileUrl");
        } catch (JSONException e) {
            return "";
        }
    }

    public void setOnWidgetClickListener(OnWidgetClickListener listener) {
        // Read at click time, so setting it after binding still takes effect; null turns share
        // clicks into no-ops.
        mOnWidgetClickListener = listener;
    }

    public interface OnWidgetClickListener {
        /* 参数依次为: 类型、id、分享图、作者、文字 */
        void onShareClick(String type, String id, String shareImgUrl, String author, String text);
    }
}
