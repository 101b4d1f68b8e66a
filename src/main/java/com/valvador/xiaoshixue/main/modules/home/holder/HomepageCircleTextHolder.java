/*
 * Binds one text-only show-mode item: avatar, author, content, like icon and count, and time, with
 * no picture or video. It fills these in the same way as the show-mode picture holder but sets no
 * click listener on the like icon. Each call resets every view, so a reused holder shows nothing
 * from its previous item.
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
 * 描述：秀课模式Holder
 */
public class HomepageCircleTextHolder extends RecyclerView.ViewHolder {

    private ImageView mHeadImageView, mLikeImageView;
    private TextView mAuthorTextView, mInfoTextView, mTimeTextView, mLikeTextView;

    private View mEmptyView;

    public HomepageCircleTextHolder(@NonNull View itemView) {
        super(itemView);
        mEmptyView = itemView.findViewById(R.id.circle_text_empty);
        mHeadImageView = itemView.findViewById(R.id.circle_text_head_img);
        mAuthorTextView = itemView.findViewById(R.id.circle_text_author);
        mInfoTextView = itemView.findViewById(R.id.circle_text_info);
        mLikeImageView = itemView.findViewById(R.id.circle_text_like);
        mLikeTextView = itemView.findViewById(R.id.circle_text_like_num);
        mTimeTextView = itemView.findViewById(R.id.circle_text_time);
    }

    public void bindData(Context context, HomepageResponse.DataBean dataBean, boolean isShowEmptyView) {
        // Visible on every row except the first, as decided by the adapter.
        mEmptyView.setVisibility(isShowEmptyView ? View.VISIBLE : View.GONE);

        //老师头像
        String headUrl = dataBean.getHeadUrl();
        // An empty URL hides the avatar instead of leaving an image from a previous item in place.
        if (TextUtils.isEmpty(headUrl)) {
            mHeadImageView.setVisibility(View.GONE);
        } else {
            mHeadImageView.setVisibility(View.VISIBLE);
            ImageHelp.loadRectangleHasCorner(10, context, headUrl, mHeadImageView);
        }
        //老师名字
        String authName = dataBean.getAuthorName();
        // With no name the view's text is cleared.
        if (!TextUtils.isEmpty(authName)) {
            mAuthorTextView.setText(authName);
        } else {
            mAuthorTextView.setText("");
        }
        //内容
        String info = dataBean.getInfo();
        if (TextUtils.isEmpty(info)) {
            mInfoTextView.setVisibility(View.GONE);
        } else {
            mInfoTextView.setVisibility(View.VISIBLE);
            mInfoTextView.setText(info);
        }
        //点赞状态
        String isStar = dataBean.getIsStar(); //点赞状态，0：已点赞
        // Liked only when the flag is exactly "0": "0" gives icon_like_red, while null, "" or "1"
        // give icon_like.
        boolean isStart = false;
        if (!TextUtils.isEmpty(isStar) && "0".equals(isStar)) {
            isStart = true;
        }
        mLikeImageView.setBackgroundResource(isStart ? R.drawable.icon_like_red : R.drawable.icon_like);
        int star = dataBean.getStar();
        // A count of 0 or less clears the text.
        if (star > 0) {
            mLikeTextView.setText(star + "");
        } else {
            mLikeTextView.setText("");
        }
        //时间
        String createTime = dataBean.getCreateTime();
        // The time string is shown exactly as received; a missing one clears the old text.
        if (!TextUtils.isEmpty(createTime)) {
            mTimeTextView.setText(createTime);
        } else {
            mTimeTextView.setText("");
        }
    }

}
