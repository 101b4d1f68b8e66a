/*
 * Binds a text-and-video item: title, cover image and a content caption with its background, and
 * makes the card open a screen for the item when tapped. The tap opens the special edition screen
 * when isAlbum is "0" and the video player otherwise, but only for the two entry types the switch
 * lists. The click listener is set or removed on every bind, depending on whether the item has an
 * id.
 */
package com.valvador.xiaoshixue.main.modules.home.holder;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.model.response.HomepageResponse;
import com.valvador.xiaoshixue.main.modules.home.special_edition.SpecialEditionActivity;
import com.valvador.xiaoshixue.video_play.TenCentSuperVideoPlayActivity;
import com.ixtaro.lib_base.util.ImageHelp;

/**
 * 描述：文字+视频Holder
 */
public class HomepageTextVideoHolder extends RecyclerView.ViewHolder {

    private TextView mTitleTextView, mInfoTextView;
    private ImageView mVideoImageView, mPlayImageView;
    private View mInfoView;
    private LinearLayout mTextVideoLayout;

    private View mEmptyView;

    public HomepageTextVideoHolder(@NonNull View itemView) {
        super(itemView);
        mEmptyView = itemView.findViewById(R.id.text_video_empty);
        mTextVideoLayout = itemView.findViewById(R.id.text_video_layout);
        mTitleTextView = itemView.findViewById(R.id.text_video_title);
        mVideoImageView = itemView.findViewById(R.id.text_video_img);
        mPlayImageView = itemView.findViewById(R.id.text_video_play);
        mInfoView = itemView.findViewById(R.id.text_video_info_bg);
        mInfoTextView = itemView.findViewById(R.id.text_video_info);
    }

    public void bindData(Context context, HomepageResponse.DataBean dataBean, boolean isShowEmptyView, String entryType) {
        mEmptyView.setVisibility(isShowEmptyView ? View.VISIBLE : View.GONE);
        //标题
        String title = dataBean.getTitle();
        if (TextUtils.isEmpty(title)) {
            mTitleTextView.setVisibility(View.GONE);
        } else {
            mTitleTextView.setVisibility(View.VISIBLE);
            mTitleTextView.setText(title);
        }
        //图片
        String imgUrl = dataBean.getImgUrl();
        // With no URL the cover view is not touched in this call.
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageHelp.loadRectangleHasCorner(10, context, imgUrl, mVideoImageView);
        }
        //内容
        String info = dataBean.getInfo();
        // The caption's background view is shown or hidden as a unit; when hidden, the caption
        // text itself is not cleared.
        if (!TextUtils.isEmpty(info)) {
            mInfoView.setVisibility(View.VISIBLE);
            mInfoTextView.setText(info);
        } else {
            mInfoView.setVisibility(View.GONE);
        }
        //进入详情
        final String id = dataBean.getId();
        if (!TextUtils.isEmpty(id)) {
            mTextVideoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any entry type other than these two makes the tap do nothing; the last
                    // argument passed to the player is always false here.
                    switch (entryType) {
                        case "DailyRecommendFragment":
                        case "MyConcernsFragment":
                            if (TextUtils.equals(dataBean.getIsAlbum(), "0")) {
                                SpecialEditionActivity.start(context,id, dataBean.getType());
                            } else {
                                TenCentSuperVideoPlayActivity.start(context, id, dataBean.getType(), false);
                            }
                            break;
                    }
                }
            });
        } else {
            // Without an id the card gets no listener, so a reused holder cannot open the previous
            // item.
            mTextVideoLayout.setOnClickListener(null);
        }
    }

}
