/*
 * Binds one video post into a card view: author avatar and name, optional text, the video, like
 * count and icon, creation time, and delete and share actions. setContentData fills the views and
 * sets click listeners that pass the post to a ClickCallBack, while the avatar starts
 * PersonHomePageActivity itself. Text longer than five lines is measured once before drawing and
 * folded, with an expand/collapse toggle. The fold state is stored per position in mTextStateList
 * until a post with another id is bound.
 */
package com.valvador.xiaoshixue.main.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.circle.model.SingleVideoModel;
import com.valvador.xiaoshixue.main.modules.mine.care.PersonHomePageActivity;
import com.ixtaro.lib_base.helpers.TimeHelper;
import com.ixtaro.lib_util.CommonUtils;
import com.ixtaro.lib_util.FormatNumberUtil;
import com.ixtaro.lib_util.img_loader.ImgLoader;

public class MyselfVideoTextWidget extends LinearLayout {

    private static final int MAX_LINE_COUNT = 5;// 最大显示行数

    /**
     * STATE_UNKNOWN is only the lookup default meaning the text has not been measured yet, so the
     * code here never passes it to setState.
     */
    private static final int STATE_UNKNOWN = -1;
    private static final int STATE_NOT_OVERFLOW = 1;
    private static final int STATE_COLLAPSED = 2;// 折叠
    private static final int STATE_EXPANDED = 3;// 展开

    private Context mContext;
    private TextView mTvContent, mTvTextExpandStatus, mTvName, mTvLikeNum, mTvCommentNum, mTvTime, mTvDelete;// 文字内容，判断在文字长度是否超过规定行数，超过则显示“展开”，否则不显示“展开”
    private ImageView mIvHead;
    private View mIvShare;
    private CircleVideoContentWidget mVideoContentWidget;
    private ImageView mIvLike, mIvComment;
    /**
     * Fold state keyed by position; entries only ever belong to the post whose id is in mBoundId.
     */
    private SparseIntArray mTextStateList;
    /**
     * Id of the post last bound, null before the first bind.
     */
    private String mBoundId;

    /**
     * Null until setClickCallBack is called; the like, video, delete and share listeners do
     * nothing while it is null.
     */
    public ClickCallBack mClickCallBack;

    public MyselfVideoTextWidget(Context context) {
        this(context, null);
    }

    public MyselfVideoTextWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyselfVideoTextWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Inflates the layout into this LinearLayout itself, so initView must run afterwards to
        // find the inflated children.
        LayoutInflater.from(context).inflate(R.layout.layout_myself_video_text_widget, this);
        CommonUtils.setViewBackground(this, R.drawable.shape_white_corner_10);
        setOrientation(LinearLayout.VERTICAL);
        initView();
    }

    private void initView() {
        mIvHead = findViewById(R.id.iv_head);
        mTvName = findViewById(R.id.tv_name);
        mTvContent = findViewById(R.id.tv_content);
        mTvTextExpandStatus = findViewById(R.id.tv_text_expand_status);
        mVideoContentWidget = findViewById(R.id.iv_video);
        mIvLike = findViewById(R.id.iv_like);
        mTvLikeNum = findViewById(R.id.tv_like_num);
        mIvComment = findViewById(R.id.iv_comment);
        mTvCommentNum = findViewById(R.id.tv_comment_num);
        mTvTime = findViewById(R.id.tv_time);
        mTvDelete = findViewById(R.id.tv_delete);
        mIvShare = findViewById(R.id.share);
        mTextStateList = new SparseIntArray();
    }

    /**
     * The model must have a non-empty file list, because its first file is passed to the video
     * widget.
     */
    public void setContentData(final int position, final SingleVideoModel singleVideoModel) {
        // Stored states are kept while the same post is bound again, and dropped for another post.
        if (!TextUtils.equals(mBoundId, singleVideoModel.getId())) {
            mTextStateList.clear();
            mBoundId = singleVideoModel.getId();
        }
        ImgLoader.INSTANCE.loadImage(singleVideoModel.getAuthorHeadUrl(), R.drawable.iv_head_default, mIvHead);
        mTvName.setText(singleVideoModel.getAuthorName());
        mTvDelete.setVisibility(singleVideoModel.isCurrentLoginUser() ? View.VISIBLE : View.GONE);
        // Null or empty text hides both the text and the toggle, and no fold state is recorded for
        // this position.
        if (TextUtils.isEmpty(singleVideoModel.getText())) {
            mTvContent.setVisibility(GONE);
            mTvTextExpandStatus.setVisibility(GONE);
        } else {
            mTvContent.setVisibility(VISIBLE);
            // A stored state is applied directly, so binding the same post again does not measure
            // the text again.
            int status = mTextStateList.get(position, STATE_UNKNOWN);
            if (status == STATE_UNKNOWN) {
                // The line count is only known after layout, so it is read just before the next
                // draw, and the listener removes itself to run once. Example: text wrapping to 7
                // lines gives 7 > 5, so COLLAPSED limits it to 5 lines and shows the expand label,
                // while 5 lines or fewer gives NOT_OVERFLOW and hides the label. Returning true
                // lets that frame draw.
                mTvContent.getViewTreeObserver().addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                mTvContent.getViewTreeObserver().removeOnPreDrawListener(this);

                                int lineCount = mTvContent.getLineCount();
                                if (lineCount > MAX_LINE_COUNT) {
                                    setState(position, STATE_COLLAPSED);
                                } else {
                                    setState(position, STATE_NOT_OVERFLOW);
                                }
                                return true;
                            }
                        });
                // Clears any line limit left from an earlier bind, so getLineCount reports the
                // full length rather than a capped value.
                mTvContent.setMaxLines(Integer.MAX_VALUE);
            } else {
                setState(position, status);
            }
            mTvContent.setText(singleVideoModel.getText());

            //  展开、收起，状态切换
            mTvTextExpandStatus.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The state is read at click time, so UNKNOWN or NOT_OVERFLOW leaves the view
                    // unchanged.
                    int state = mTextStateList.get(position, STATE_UNKNOWN);
                    if (state == STATE_COLLAPSED) {
                        setState(position, STATE_EXPANDED);
                    } else if (state == STATE_EXPANDED) {
                        setState(position, STATE_COLLAPSED);
                    }
                }
            });
        }

        // Throws if the file list is empty; only the first file is shown.
        mVideoContentWidget.setData(singleVideoModel.getFileList().get(0));
        mTvLikeNum.setText(FormatNumberUtil.getFormatNumber(singleVideoModel.getStar()));
        mTvTime.setText(TimeHelper.format(singleVideoModel.getCreateTime()));
        // An isStar of "1" picks icon_like, and any other value, null included, picks
        // icon_like_red; setStarStatus uses the same rule.
        mIvLike.setImageResource(TextUtils.equals(singleVideoModel.getIsStar(), "1") ?
                R.drawable.icon_like : R.drawable.icon_like_red);
        // The listeners are replaced on each bind, so each click passes the model from the latest
        // call.
        mIvLike.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickCallBack != null)
                    mClickCallBack.onClick(singleVideoModel);
            }
        });
        mVideoContentWidget.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickCallBack != null)
                    mClickCallBack.onclickVideo(singleVideoModel);
            }
        });
        mIvHead.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the author's page directly with getAuthorTel, without going through
                // mClickCallBack.
                PersonHomePageActivity.start(mContext, singleVideoModel.getAuthorTel());
            }
        });
        mTvDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickCallBack != null)
                    mClickCallBack.onDeleteVideo(singleVideoModel);
            }
        });
        mIvShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickCallBack != null)
                    mClickCallBack.onShareVideo(singleVideoModel);
            }
        });
    }

    /**
     * Records the state for the position first, then applies it. There is no default branch, so a
     * value outside the three cases is stored but changes no view.
     */
    private void setState(int position, int state) {
        mTextStateList.put(position, state);
        switch (state) {
            case STATE_NOT_OVERFLOW:
                mTvTextExpandStatus.setVisibility(GONE);
                break;
            case STATE_COLLAPSED:
                mTvContent.setMaxLines(MAX_LINE_COUNT);
                mTvTextExpandStatus.setText(R.string.text_expand);
                mTvTextExpandStatus.setVisibility(VISIBLE);
                break;
            case STATE_EXPANDED:
                mTvContent.setMaxLines(Integer.MAX_VALUE);
                mTvTextExpandStatus.setText(R.string.text_collapse);
                mTvTextExpandStatus.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * Refreshes only the like count and icon. The text fold state and the listeners stay as last
     * bound.
     */
    public void setStarStatus(SingleVideoModel singleVideoModel){
        mTvLikeNum.setText(FormatNumberUtil.getFormatNumber(singleVideoModel.getStar()));
        mIvLike.setImageResource(TextUtils.equals(singleVideoModel.getIsStar(), "1") ?
                R.drawable.icon_like : R.drawable.icon_like_red);
    }

    public void setClickCallBack(ClickCallBack clickCallBack) {
        mClickCallBack = clickCallBack;
    }

    /**
     * onClick is fired by the like icon, onclickVideo by the video widget, onDeleteVideo by the
     * delete label and onShareVideo by the share view.
     */
    public interface ClickCallBack {
        void onClick(SingleVideoModel singleVideoModel);

        void onclickVideo(SingleVideoModel singleVideoModel);

        void onDeleteVideo(SingleVideoModel singleVideoModel);

        void onShareVideo(SingleVideoModel singleVideoModel);
    }

}
