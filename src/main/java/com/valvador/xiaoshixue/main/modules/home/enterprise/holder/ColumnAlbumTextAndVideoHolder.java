/*
 * Binds one column item to a row that shows a title, a subtitle, a cover image and a browse count,
 * and makes the row open a screen when tapped. An empty title or subtitle hides its TextView.
 * Non-empty text sets the view back to VISIBLE, because a recycled row may still be GONE from an
 * earlier bind. The item's album flag chooses the tap target: SpecialEditionActivity or
 * TenCentSuperVideoPlayActivity, each started with the item's id and type.
 */
package com.valvador.xiaoshixue.main.modules.home.enterprise.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.enterprise.model.response.ColumnResponse;
import com.valvador.xiaoshixue.main.modules.home.special_edition.SpecialEditionActivity;
import com.valvador.xiaoshixue.main.view.BrowseCountWidget;
import com.valvador.xiaoshixue.utils.ImageHelp;
import com.valvador.xiaoshixue.video_play.TenCentSuperVideoPlayActivity;

public class ColumnAlbumTextAndVideoHolder extends RecyclerView.ViewHolder {
    private View mEmptyView;
    private LinearLayout mTextAndVideoLayout;
    private TextView mTitleTextView;
    private TextView mInfoTextView;
    private ImageView mVideoImageView;
    private BrowseCountWidget mBrowseWidget;

    public ColumnAlbumTextAndVideoHolder(@NonNull View itemView) {
        super(itemView);
        mEmptyView = itemView.findViewById(R.id.album_text_video_empty);
        mTextAndVideoLayout = itemView.findViewById(R.id.album_text_video_layout);
        mTitleTextView = itemView.findViewById(R.id.album_text_video_title);
        mInfoTextView = itemView.findViewById(R.id.album_text_video_sub_title);
        mVideoImageView = itemView.findViewById(R.id.album_text_video_img);
        mBrowseWidget = itemView.findViewById(R.id.browse_widget);
    }

    public void bindData(Context context, ColumnResponse.DataBean dataBean) {
        String title = dataBean.getTitle();
        if (TextUtils.isEmpty(title)) {
            mTitleTextView.setVisibility(View.GONE);
        } else {
            mTitleTextView.setVisibility(View.VISIBLE);
            mTitleTextView.setText(title);
        }

        String info = dataBean.getInfo();
        if (TextUtils.isEmpty(info)) {
            mInfoTextView.setVisibility(View.GONE);
        } else {
            mInfoTextView.setVisibility(View.VISIBLE);
            mInfoTextView.setText(info);
        }

        String imgUrl = dataBean.getImgUrl();
        // No image load is started when the URL is null or empty.
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageHelp.loadRectangleHasCorner(10, context, imgUrl, mVideoImageView);
        }

        mBrowseWidget.setData(0, dataBean.getWatchCount());

        String id = dataBean.getId();

        // With no id the listener is removed, so a recycled row does not keep a listener that
        // would open the previously bound item.
        if (!TextUtils.isEmpty(id)) {
            mTextAndVideoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag is read when the row is tapped, not at bind time. Only the exact
                    // string "0" counts as an album; null or any other value opens the video
                    // player.
                    boolean isAlbum = TextUtils.equals(dataBean.getIsAlbum(), "0");
                    if (isAlbum) {
                        SpecialEditionActivity.start(mVideoImageView.getContext(), id,
                                dataBean.getType());
                    } else {
                        TenCentSuperVideoPlayActivity.start(mVideoImageView.getContext(), id,
                                dataBean.getType(), false);
                    }
                }
            });
        } else {
            mTextAndVideoLayout.setOnClickListener(null);
        }
    }
}
