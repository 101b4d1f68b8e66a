/*
 * Binds one show-mode item with a picture to a row: it shows or hides the avatar and content text,
 * fills the author, like count and time, and picks the like icon. The constructor looks up every
 * view once; bindData then sets all of them on each call, because RecyclerView reuses the holder
 * for other items and any view left alone would keep the previous item's data.
 */
package com.valvador.xiaoshixue.main.modules.home.holder;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.model.response.HomepageResponse;
import com.ixtaro.lib_base.util.ImageHelp;

/**
 * 描述：秀课模式图文Holder
 */
public class HomepageCircleImageHolder extends RecyclerView.ViewHolder {

    private ImageView mHeadImageView, mLikeImageView;
    private TextView mAuthorTextView, mInfoTextView, mTimeTextView, mLikeTextView;

    private View mEmptyView;

    public HomepageCircleImageHolder(@NonNull View itemView) {
        super(itemView);
        mEmptyView = itemView.findViewById(R.id.circle_image_empty);
        mHeadImageView = itemView.findViewById(R.id.circle_image_head);
        mAuthorTextView = itemView.findViewById(R.id.circle_image_author);
        mInfoTextView = itemView.findViewById(R.id.circle_image_info);
        mLikeImageView = itemView.findViewById(R.id.circle_image_like);
        mLikeTextView = itemView.findViewById(R.id.circle_image_like_num);
        mTimeTextView = itemView.findViewById(R.id.circle_image_time);
    }

    public void bindData(Context context, HomepageResponse.DataBean dataBean, boolean isShowEmptyView) {
        // The adapter passes false only for position 0, so just the first row hides this view.
        mEmptyView.setVisibility(isShowEmptyView ? View.VISIBLE : View.GONE);
        //头像
        String headUrl = dataBean.getHeadUrl();
        // An empty URL hides the avatar, so a reused holder does not keep showing an image loaded
        // for an earlier item.
        if (!TextUtils.isEmpty(headUrl)) {
            mHeadImageView.setVisibility(View.VISIBLE);
            ImageHelp.loadRectangleHasCorner(10, context, headUrl, mHeadImageView);
        } else {
            mHeadImageView.setVisibility(View.GONE);
        }
        //老师姓名
        String authName = dataBean.getAuthorName();
        // With no name the view's text is cleared.
        if (!TextUtils.isEmpty(authName)) {
            mAuthorTextView.setText(authName);
        } else {
            mAuthorTextView.setText("");
        }
        //内容
        String info = dataBean.getInfo();
        // GONE collapses the content view when there is no text, so the row shrinks instead of
        // keeping a blank line.
        if (TextUtils.isEmpty(info)) {
            mInfoTextView.setVisibility(View.GONE);
        } else {
            mInfoTextView.setVisibility(View.VISIBLE);
            mInfoTextView.setText(info);
        }
        //点赞状态
        String isStar = dataBean.getIsStar(); //点赞状态，0：已点赞
        // Only the exact string "0" selects the red icon; null, an empty string or "1" all give
        // the plain icon.
        boolean isStart = false;
        if (!TextUtils.isEmpty(isStar) && "0".equals(isStar)) {
            isStart = true;
        }
        mLikeImageView.setBackgroundResource(isStart ? R.drawable.icon_like_red : R.drawable.icon_like);
        mLikeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //TODO 点赞
            }
        });
        int star = dataBean.getStar();
        // A count of 0 or less clears the text; a count of 12 shows "12".
        if (star > 0) {
            mLikeTextView.setText(star + "");
        } else {
            mLikeTextView.setText("");
        }
        //时间
        String createTime = dataBean.getCreateTime();
        if (!TextUtils.isEmpty(createTime)) {
            // The time is shown as received, with no formatting; an empty value clears the
            // text.
            mTimeTextView.setText(createTime);
        } else {
            mTimeTextView.setText("");
        }
    }

}
