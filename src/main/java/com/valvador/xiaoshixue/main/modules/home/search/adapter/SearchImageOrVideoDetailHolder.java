/*
 * Fills one search-result row for a special-edition item with title, HTML description and rounded
 * cover, and makes a tap open SpecialEditionActivity. bindData runs for each position the recycled
 * holder is given. Every view is filled, hidden, cleared or unhooked on each call, so an earlier
 * item's content and click target never carry over.
 */
package com.valvador.xiaoshixue.main.modules.home.search.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.special_edition.SpecialEditionActivity;
import com.ixtaro.lib_base.net.SearchListBean;
import com.ixtaro.lib_base.util.ImageHelp;

/**
 * @Description：针对特别企划item赋值
 */
public class SearchImageOrVideoDetailHolder extends RecyclerView.ViewHolder {
    private View mEmptyView;
    private TextView mTitleTextView, mInfoTextView;
    private ImageView mVideoImageView;
    private LinearLayout mTextAndVideoLayout;

    public SearchImageOrVideoDetailHolder(@NonNull View itemView) {
        super(itemView);
        mEmptyView = itemView.findViewById(R.id.album_text_video_empty);
        mTextAndVideoLayout = itemView.findViewById(R.id.album_text_video_layout);
        mTitleTextView = itemView.findViewById(R.id.album_text_video_title);
        mInfoTextView = itemView.findViewById(R.id.album_text_video_sub_title);
        mVideoImageView = itemView.findViewById(R.id.album_text_video_img);
    }

    public void bindData(final Context context, final SearchListBean.DataBean dataBean, boolean isLast) {
        /*****************************图文和视频******************************/
        if (isLast) {
            // The spacer appears only under the last row.
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
        //标题
        String title = dataBean.getName();
        if (TextUtils.isEmpty(title)) {
            mTitleTextView.setVisibility(View.GONE);
        } else {
            mTitleTextView.setVisibility(View.VISIBLE);
            mTitleTextView.setText(title);
        }
        //描述
        String description = dataBean.getDesc();
        if (TextUtils.isEmpty(description)) {
            mInfoTextView.setVisibility(View.GONE);
        } else {
            mInfoTextView.setVisibility(View.VISIBLE);
            // The description is rendered from HTML rather than shown as raw text.
            mInfoTextView.setText(Html.fromHtml(description));
        }

        //图
        String imageUrl = dataBean.getAttachment();
        // Same rounded-corner load as the other search holders. A missing URL clears the image
        // instead of leaving the old one.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageHelp.loadRectangleHasCorner(10, context, imageUrl, mVideoImageView);
        } else {
            mVideoImageView.setImageDrawable(null);
        }
        //点击
        final String id = dataBean.getId();
        if (!TextUtils.isEmpty(id)) {
            mTextAndVideoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures dataBean, so getType is read at tap time. The activity
                    // gets the image view's context rather than the context argument, plus the
                    // fixed source tag HomepageSearchActivity.
                    SpecialEditionActivity.start(mVideoImageView.getContext(), id, dataBean.getType(), "HomepageSearchActivity");
                }
            });
        } else {
            // Rows without an id get no click handling, which also drops any listener left from a
            // previous bind.
            mTextAndVideoLayout.setOnClickListener(null);
        }
    }
}
