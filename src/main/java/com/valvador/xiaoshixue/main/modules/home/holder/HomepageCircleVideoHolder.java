/*
 * Binds one show-mode video item: avatar, author, content, cover image, like icon and count, and
 * time, and wires the play button. A tap on the play button opens the special edition screen when
 * the isAlbum flag is "0" and the video player otherwise, both keyed by the item's id and type.
 * Unlike the other show-mode holders it hides the author view when no name is given, and its
 * bindData takes an entry type from the adapter.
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
import com.valvador.xiaoshixue.main.modules.home.special_edition.SpecialEditionActivity;
import com.valvador.xiaoshixue.video_play.TenCentSuperVideoPlayActivity;
import com.ixtaro.lib_base.util.ImageHelp;

/**
 * 描述：秀课模式视频Holder
 */
public class HomepageCircleVideoHolder extends RecyclerView.ViewHolder {

    private ImageView mHeadImageView, mUrlImageView, mPlayImageView, mLikeImageView;
    private TextView mAuthorTextView, mInfoTextView, mTimeTextView, mLikeTextView;

    private View mEmptyView;

    public HomepageCircleVideoHolder(@NonNull View itemView) {
        super(itemView);
        mEmptyView = itemView.findViewById(R.id.circle_video_empty);
        mHeadImageView = itemView.findViewById(R.id.circle_video_head_img);
        mAuthorTextView = itemView.findViewById(R.id.circle_video_author);
        mInfoTextView = itemView.findViewById(R.id.circle_video_info);
        mUrlImageView = itemView.findViewById(R.id.circle_video_img_url);
        mPlayImageView = itemView.findViewById(R.id.circle_video_img_play);
        mLikeImageView = itemView.findViewById(R.id.circle_video_like);
        mLikeTextView = itemView.findViewById(R.id.circle_video_like_num);
        mTimeTextView = itemView.findViewById(R.id.circle_video_time);
    }

    public void bindData(Context context, HomepageResponse.DataBean dataBean, boolean isShowEmptyView, String entryType) {
        mEmptyView.setVisibility(isShowEmptyView ? View.VISIBLE : View.GONE);
        //老师头像
        String headUrl = dataBean.getHeadUrl();
        if (TextUtils.isEmpty(headUrl)) {
            mHeadImageView.setVisibility(View.GONE);
        } else {
            mHeadImageView.setVisibility(View.VISIBLE);
            ImageHelp.loadRectangleHasCorner(10, context, headUrl, mHeadImageView);
        }
        //老师姓名
        String authName = dataBean.getAuthorName();
        // Here an empty name hides the author view, while the other show-mode holders only clear
        // its text.
        if (TextUtils.isEmpty(authName)) {
            mAuthorTextView.setVisibility(View.GONE);
        } else {
            mAuthorTextView.setVisibility(View.VISIBLE);
            mAuthorTextView.setText(authName);
        }
        //内容
        String info = dataBean.getInfo();
        if (TextUtils.isEmpty(info)) {
            mInfoTextView.setVisibility(View.GONE);
        } else {
            mInfoTextView.setVisibility(View.VISIBLE);
            mInfoTextView.setText(info);
        }

        String imgUrl = dataBean.getImgUrl();
        // The cover is loaded only when a URL is present; with none, this call leaves the cover
        // view as it was.
        if (!TextUtils.isEmpty(imgUrl))
            ImageHelp.loadRectangleHasCorner(10, context, imgUrl, mUrlImageView);

        // The listener reads the bean captured at bind time, so each bind replaces it with one for
        // the current item; it starts screens with the button's own context, not the one passed to
        // bindData.
        mPlayImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String isAlbum = dataBean.getIsAlbum();
                // An item without an id cannot be opened, so the tap is ignored.
                if (TextUtils.isEmpty(dataBean.getId())){
                    return;
                }
                // TextUtils.equals accepts null: a null isAlbum goes to the player, "0" to the
                // special edition screen, and any other value such as "1" to the player.
                if (TextUtils.equals(isAlbum, "0")) {
                    SpecialEditionActivity.start(mPlayImageView.getContext(), dataBean.getId(), dataBean.getType());
                } else {// 到秀课ID视频
                    TenCentSuperVideoPlayActivity.start(mPlayImageView.getContext(), dataBean.getId(), dataBean.getType(), false);
                }
            }
        });
        //点赞状态
        String isStar = dataBean.getIsStar(); //点赞状态，0：已点赞
        // Only "0" selects the red icon; any other value, null included, keeps the plain one.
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
        // A count of 0 or less clears the text.
        if (star > 0) {
            mLikeTextView.setText(star + "");
        } else {
            mLikeTextView.setText("");
        }

        String createTime = dataBean.getCreateTime();
        if (!TextUtils.isEmpty(createTime)) {
            mTimeTextView.setText(createTime);
        } else {
            mTimeTextView.setText("");
        }
    }

}
