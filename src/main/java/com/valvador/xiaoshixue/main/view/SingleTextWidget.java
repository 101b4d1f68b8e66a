/*
 * A rounded white card that shows one text post: author avatar, name, body, like count, time and a
 * like icon. The constructor inflates the layout into this LinearLayout, and initView then looks
 * up the child views, so setContentData works only after construction. setContentData copies
 * fields from a SingleTextModel into those views. It also wires the like icon to pass that same
 * model to the ClickCallBack given to setClickCallBack.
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
import com.valvador.xiaoshixue.main.modules.circle.model.SingleTextModel;
import com.valvador.xiaoshixue.utils.ImageHelp;
import com.ixtaro.lib_util.CommonUtils;

public class SingleTextWidget extends LinearLayout {
    private Context mContext;
    private ImageView mIvHead;
    private TextView mTvName;
    private TextView mTvContent;
    private ImageView mIvLike;
    private TextView mTvLikeNum;
    private ImageView mIvComment;
    private TextView mTvCommentNum;
    private TextView mTvTime;

    public SingleTextWidget(Context context) {
        this(context, null);
    }

    public SingleTextWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleTextWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Inflating with this as root attaches the layout's views directly to this widget, which
        // is why findViewById in initView can reach them.
        LayoutInflater.from(context).inflate(R.layout.layout_single_text_widget, this);
        CommonUtils.setViewBackground(this, R.drawable.shape_white_corner_10);
        setOrientation(LinearLayout.VERTICAL);
        initView();
    }

    private void initView() {
        mIvHead = findViewById(R.id.iv_head);
        mTvName = findViewById(R.id.tv_name);
        mTvContent = findViewById(R.id.tv_content);
        mIvLike = findViewById(R.id.iv_like);
        mTvLikeNum = findViewById(R.id.tv_like_num);
        mIvComment = findViewById(R.id.iv_comment);
        mTvCommentNum = findViewById(R.id.tv_comment_num);
        mTvTime = findViewById(R.id.tv_time);
    }

    public void setContentData(final SingleTextModel singleTextModel) {
        // The avatar is drawn as a rectangle whose corners are rounded by the dimen_16 pixel
        // offset.
        ImageHelp.loadRectangleHasCorner(getResources().getDimensionPixelOffset(R.dimen.dimen_16), mContext, singleTextModel.getAuthorHeadUrl(), mIvHead);
        mTvName.setText(singleTextModel.getAuthorName());
        mTvContent.setText(singleTextModel.getText());
        mTvLikeNum.setText(String.valueOf(singleTextModel.getStar()));
        mTvTime.setText(singleTextModel.getCreateTime());
        // TextUtils.equals is null-safe. An isStar of "1" picks icon_like, and any other value,
        // null included, picks icon_like_red.
        mIvLike.setImageResource(TextUtils.equals(singleTextModel.getIsStar(), "1") ? R.drawable.icon_like : R.drawable.icon_like_red);
        // Each call replaces the previous listener, so a reused widget reports its newest model.
        // mClickCallBack is read only at click time, so the callback may be set before or after
        // binding.
        mIvLike.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickCallBack != null) {
                    mClickCallBack.onClick(singleTextModel);
                }
            }
        });
    }


    public ClickCallBack mClickCallBack;
    public void setClickCallBack(ClickCallBack clickCallBack) {
        mClickCallBack = clickCallBack;
    }

    public interface ClickCallBack {
        void onClick(SingleTextModel singleTextModel);
    }
}
