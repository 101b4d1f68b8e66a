/*
 * Fills one search-result row for a video item. Title and rounded cover come from the bean, the
 * info overlay is hidden on every bind, and a tap opens TenCentSuperVideoPlayActivity with the
 * item's id and type. Each bindData call sets every view, because RecyclerView hands the same
 * holder to different positions.
 */
package com.valvador.xiaoshixue.main.modules.home.search.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.video_play.TenCentSuperVideoPlayActivity;
import com.ixtaro.lib_base.net.SearchListBean;
import com.ixtaro.lib_base.util.ImageHelp;

/**
 * @Description：针对家长必看视频类型item赋值
 */
public class SearchVideoDetailHolder extends RecyclerView.ViewHolder {
    private View mEmptyView;
    private LinearLayout mTextVideoLayout;
    private TextView mTitleTextView;
    private ImageView mVideoImageView, mPlayImageView;
    private TextView mInfoTextView;
    /**
     * Background behind the info text. It is hidden together with that text in bindData.
     */
    private View mInfoView;

    public SearchVideoDetailHolder(@NonNull View itemView) {
        super(itemView);
        mEmptyView = itemView.findViewById(R.id.text_video_empty);
        mTextVideoLayout = itemView.findViewById(R.id.text_video_layout);
        mTitleTextView = itemView.findViewById(R.id.text_video_title);
        mVideoImageView = itemView.findViewById(R.id.text_video_img);
        mPlayImageView = itemView.findViewById(R.id.text_video_play);
        mInfoView = itemView.findViewById(R.id.text_video_info_bg);
        mInfoTextView = itemView.findViewById(R.id.text_video_info);
    }

    public void bindData(final Context context, final SearchListBean.DataBean dataBean, boolean isLast) {
        /*****************************视频******************************/
        if (isLast) {
            // The spacer view is visible only for the final row.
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
        //图片
        String imageUrl = dataBean.getAttachment();
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageHelp.loadRectangleHasCorner(10, context, imageUrl, mVideoImageView);
        } else {
            // An empty attachment clears the image, so a recycled row shows no stale cover.
            mVideoImageView.setImageDrawable(null);
        }
        // Both info views are hidden whatever the bean holds, so search rows never show the info
        // overlay.
        mInfoView.setVisibility(View.GONE);
        mInfoTextView.setVisibility(View.GONE);
        //点击
        final String id = dataBean.getId();
        if (!TextUtils.isEmpty(id)) {
            mTextVideoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The type is read from the captured bean when tapped, and the last argument
                    // is always false from this row.
                    TenCentSuperVideoPlayActivity.start(context, id, dataBean.getType(), false);
                }
            });
        } else {
            // Removing the listener keeps a reused row from starting playback of an earlier item.
            mTextVideoLayout.setOnClickListener(null);
        }
    }
}
