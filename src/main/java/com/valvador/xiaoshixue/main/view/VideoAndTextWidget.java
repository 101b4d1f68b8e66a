/*
 * A vertical card for a video post showing avatar, author name, time, expandable text, a video
 * area, share, comment and like rows, and a delete action. The constructor inflates the layout and
 * looks up every child view. setWidgetData then binds a SingleVideoModel through setContent,
 * setVideo, setShare, setComment and setLike. The avatar and text open activities directly. Like,
 * delete, video and share clicks are forwarded with the bound model to the ClickCallBack, which is
 * read only when a click happens.
 */
package com.valvador.xiaoshixue.main.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.circle.SingleCircleDetailActivity;
import com.valvador.xiaoshixue.main.modules.circle.model.SingleVideoModel;
import com.valvador.xiaoshixue.main.modules.mine.care.PersonHomePageActivity;
import com.valvador.xiaoshixue.utils.ImageHelp;
import com.ixtaro.emoji.ExpandableTextView;
import com.ixtaro.lib_base.helpers.TimeHelper;
import com.ixtaro.lib_util.CollectionUtil;
import com.ixtaro.lib_util.FormatNumberUtil;

import java.util.List;

public class VideoAndTextWidget extends LinearLayout {
    private Context mContext;

    private ImageView mHeadImageView;
    private TextView mAuthorNameTextView;
    private ExpandableTextView mContentTextView;
    private CircleVideoContentWidget mVideoContentWidget;
    private ImageView mIvLike;
    private TextView mTvLikeNum;
    private TextView mTvCommentNum;
    private TextView mTvTime;
    private TextView mDeleteTextView;
    private TextView mShareTextView;
    private ViewGroup mShareLayout;
    private ViewGroup mCommentLayout;

    public VideoAndTextWidget(Context context) {
        this(context, null);
    }

    public VideoAndTextWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoAndTextWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_video_text_widget, this);
        setOrientation(LinearLayout.VERTICAL);
        initView();
    }

    private void initView() {
        mHeadImageView = this.findViewById(R.id.iv_head);
        mAuthorNameTextView = this.findViewById(R.id.tv_name);
        mContentTextView = this.findViewById(R.id.tv_content);
        mVideoContentWidget = this.findViewById(R.id.iv_video);
        mIvLike = this.findViewById(R.id.iv_like);
        mTvLikeNum = this.findViewById(R.id.tv_like_num);
        mTvCommentNum = this.findViewById(R.id.tv_comment_num);
        mTvTime = this.findViewById(R.id.tv_time);
        mDeleteTextView = this.findViewById(R.id.tv_delete);
        mShareLayout = this.findViewById(R.id.share_layout);
        mShareTextView = this.findViewById(R.id.share_text);
        mCommentLayout = this.findViewById(R.id.comment_layout);
        mContentTextView.setToggleEnable(false);
    }

    public void setWidgetData(final SingleVideoModel singleVideoModel) {
        ImageHelp.loadCircleImage(mContext, singleVideoModel.getAuthorHeadUrl(), mHeadImageView);
        // The avatar opens the author's home page, keyed by getAuthorTel rather than by an id.
        mHeadImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonHomePageActivity.start(mContext, singleVideoModel.getAuthorTel());
            }
        });
        mAuthorNameTextView.setText(singleVideoModel.getAuthorName());
        // The creation time is shown through TimeHelper.format rather than as stored in the model.
        mTvTime.setText(TimeHelper.format(singleVideoModel.getCreateTime()));
        // The delete action is shown only when the post belongs to the logged-in user. The
        // listener is attached either way, but a GONE view receives no clicks.
        mDeleteTextView.setVisibility(singleVideoModel.isCurrentLoginUser() ? View.VISIBLE : View.GONE);
        mDeleteTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickCallBack != null) {
                    mClickCallBack.onDelete(singleVideoModel);
                }
            }
        });

        //设置content
        setContent(singleVideoModel);
        setVideo(singleVideoModel);
        setShare(singleVideoModel);
        setComment(singleVideoModel);

        //设置赞
        setLike(singleVideoModel);
    }

    private void setContent(final SingleVideoModel singleVideoModel) {
        String content = singleVideoModel.getText();
        // Empty or null text both hides the view and clears it, so a reused widget does not keep
        // the previous post's text.
        if (TextUtils.isEmpty(content)) {
            mContentTextView.setVisibility(View.GONE);
            mContentTextView.setText("");
        } else {
            mContentTextView.setVisibility(View.VISIBLE);
            mContentTextView.setText(content);
        }
        mContentTextView.setOnClickIntoDetailListener(new ExpandableTextView.OnClickIntoDetailListener() {
            @Override
            public void click() {
                String id = singleVideoModel.getId();
                // Without an id there is no detail page to open, so the click does nothing.
                if (!TextUtils.isEmpty(id)) {
                    SingleCircleDetailActivity.start(mContext, id, singleVideoModel.getType());
                }
            }
        });
    }

    private void setVideo(final SingleVideoModel singleVideoModel) {
        List<SingleVideoModel.FileListBean> fileParts = singleVideoModel.getFileList();
        // Only the first file entry is shown. With a null or empty list, setData is skipped and
        // the video widget keeps whatever it showed before, while the click listener is still
        // attached.
        if (CollectionUtil.notEmpty(fileParts)) {
            mVideoContentWidget.setData(fileParts.get(0));
        }
        mVideoContentWidget.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickCallBack != null) {
                    mClickCallBack.onclickVideo(singleVideoModel);
                }
            }
        });
    }

    private void setShare(final SingleVideoModel singleVideoModel) {
        int shareCount = singleVideoModel.getShareCount();
        // A share count of 0 or below shows the share_text label instead of a number. Positive
        // counts are formatted by FormatNumberUtil.
        if (shareCount <= 0) {
            mShareTextView.setText(R.string.share_text);
        } else {
            mShareTextView.setText(FormatNumberUtil.getFormatNumber(shareCount));
        }
        mShareLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickCallBack != null) {
                    mClickCallBack.onShareVideo(singleVideoModel);
                }
            }
        });
    }

    private void setComment(SingleVideoModel singleVideoModel) {
        int commentCount = singleVideoModel.getCommentCount();
        // With no comments the whole comment row is hidden instead of showing 0.
        if (commentCount <= 0) {
            mCommentLayout.setVisibility(GONE);
        } else {
            mCommentLayout.setVisibility(VISIBLE);
            mTvCommentNum.setText(FormatNumberUtil.getFormatNumber(commentCount));
        }
    }


    private void setLike(final SingleVideoModel singleVideoModel) {
        mTvLikeNum.setText(FormatNumberUtil.getFormatNumber(singleVideoModel.getStar()));
        // Same icon rule as the like state elsewhere: "1" picks icon_like, and anything else, null
        // included, picks icon_like_red.
        mIvLike.setImageResource(TextUtils.equals(singleVideoModel.getIsStar(), "1") ? R.drawable.icon_like : R.drawable.icon_like_red);
        mIvLike.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickCallBack != null) {
                    mClickCallBack.onClick(singleVideoModel);
                }
            }
        });
    }

    /**
     * Refreshes only the like count and icon, leaving listeners and the other views untouched. It
     * can therefore update the like state after the callback's onClick without a full
     * setWidgetData.
     */
    public void setStarStatus(final SingleVideoModel singleVideoModel) {
        mTvLikeNum.setText(FormatNumberUtil.getFormatNumber(singleVideoModel.getStar()));
        mIvLike.setImageResource(TextUtils.equals(singleVideoModel.getIsStar(), "1") ? R.drawable.icon_like : R.drawable.icon_like_red);
    }

    public ClickCallBack mClickCallBack;

    public void setClickCallBack(ClickCallBack clickCallBack) {
        mClickCallBack = clickCallBack;
    }

    /**
     * Each method receives the model bound by the latest setWidgetData: onClick from the like
     * icon, onDelete from the delete text, onclickVideo from the video area and onShareVideo from
     * the share row.
     */
    public interface ClickCallBack {
        void onClick(SingleVideoModel singleVideoModel);

        void onDelete(SingleVideoModel singleVideoModel);

        void onclickVideo(SingleVideoModel singleVideoModel);

        void onShareVideo(SingleVideoModel singleVideoModel);
    }

}
