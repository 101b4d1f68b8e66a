/*
 * Lists top recommended items and opens a screen chosen from the item's type and album flag when a
 * row is tapped. Each row shows a title, an author, a browse or play count and a creation time.
 * setAdapterData stores the list, and onBindViewHolder works out whether the row is the last one.
 * RecommendTopHolder.setHolderData then fills the views and installs the click listener.
 * getItemCount reads the list directly, so it has to be set before the RecyclerView lays out.
 */
package com.valvador.xiaoshixue.main.modules.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.member_365.ImageTextDetailActivity;
import com.valvador.xiaoshixue.main.modules.home.model.response.RecommendTopResponse;
import com.valvador.xiaoshixue.main.modules.home.special_edition.SpecialEditionActivity;
import com.valvador.xiaoshixue.video_play.TenCentSuperVideoPlayActivity;
import com.ixtaro.lib_util.FormatNumberUtil;

import java.util.List;

public class RecommendTopAdapter extends RecyclerView.Adapter<RecommendTopAdapter.RecommendTopHolder> {

    private Context mContext;

    private List<RecommendTopResponse.DataBean> mDataBeans;

    public RecommendTopAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Stores the caller's list by reference without notifying the adapter, so later replacements
     * need an explicit refresh.
     */
    public void setAdapterData(List<RecommendTopResponse.DataBean> dataBeans) {
        mDataBeans = dataBeans;
    }

    @NonNull
    @Override
    public RecommendTopHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_recommend_top,
                parent, false);
        return new RecommendTopHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecommendTopHolder holder, int position) {
        RecommendTopResponse.DataBean dataBean = mDataBeans.get(position);
        if (dataBean != null) {
            // Flags the final row; with five items only position 4 gets last set to true.
            boolean last = false;
            if (position == mDataBeans.size() - 1) {
                last = true;
            }
            holder.setHolderData(mContext, last, dataBean);
        }
    }

    @Override
    public int getItemCount() {
        return mDataBeans.size();
    }

    static class RecommendTopHolder extends RecyclerView.ViewHolder {

        TextView mTitleTextView;
        TextView mAuthorTextView;
        TextView mWatchTextView;
        TextView mTimeTextView;
        View mEmptyView;

        public RecommendTopHolder(@NonNull View itemView) {
            super(itemView);
            mTitleTextView = itemView.findViewById(R.id.recommend_top_title);
            mAuthorTextView = itemView.findViewById(R.id.recommend_top_author);
            mWatchTextView = itemView.findViewById(R.id.recommend_top_watch_count);
            mTimeTextView = itemView.findViewById(R.id.recommend_top_time);
            mEmptyView = itemView.findViewById(R.id.empty_view);
        }

        public void setHolderData(final Context context, boolean lase, final RecommendTopResponse.DataBean dataBean) {
            // Only the last row shows empty_view; the visibility is set in both directions because
            // holders are recycled between positions.
            mEmptyView.setVisibility(lase ? View.VISIBLE : View.GONE);

            //title
            String title = dataBean.getTitle();
            // Each optional text field is hidden when null or empty and made visible again
            // otherwise, so a recycled row cannot keep a hidden state or stale text from an
            // earlier item.
            if (TextUtils.isEmpty(title)) {
                mTitleTextView.setVisibility(View.GONE);
            } else {
                mTitleTextView.setVisibility(View.VISIBLE);
                mTitleTextView.setText(title);
            }
            //author
            String author = dataBean.getAuthor();
            if (TextUtils.isEmpty(author)) {
                mAuthorTextView.setVisibility(View.GONE);
            } else {
                mAuthorTextView.setVisibility(View.VISIBLE);
                mAuthorTextView.setText(author);
            }
            //watch count
            int watchCount = dataBean.getWatchCount();
            final String type = dataBean.getType();
            // Types text, text_album and image_essay use the browse_count_hint string, and every
            // other type, for example video, uses play_count_hint; both receive the count
            // formatted by FormatNumberUtil.
            if (TextUtils.equals(type, "text")
                    || TextUtils.equals(type, "text_album")
                    || TextUtils.equals(type, "image_essay")) {
                //browse count
                mWatchTextView.setText(context.getString(R.string.browse_count_hint,
                        FormatNumberUtil.getFormatNumber(watchCount)));
            } else {
                //play count
                mWatchTextView.setText(context.getString(R.string.play_count_hint,
                        FormatNumberUtil.getFormatNumber(watchCount)));
            }
            //time
            String createTime = dataBean.getCreateTime();
            if (TextUtils.isEmpty(createTime)) {
                mTimeTextView.setVisibility(View.GONE);
            } else {
                mTimeTextView.setVisibility(View.VISIBLE);
                mTimeTextView.setText(createTime);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type, id and album flag are read from the bean when the row is tapped, not
                    // when it is bound.
                    String itemType = dataBean.getType();
                    String id = dataBean.getId();
                    String isAlbum = dataBean.getIsAlbum();
                    // Only text, text_album, video and video_album are handled; taps on any other
                    // type, image_essay included, have no effect.
                    if ("text".equals(itemType) || "text_album".equals(itemType)) {
                        // An isAlbum of "0" opens SpecialEditionActivity with the id and type; any
                        // other value, null included, opens ImageTextDetailActivity for the text
                        // family or TenCentSuperVideoPlayActivity with the type and false for the
                        // video family.
                        if (TextUtils.equals(isAlbum, "0")) {
                            SpecialEditionActivity.start(context, id, dataBean.getType());
                        } else {
                            ImageTextDetailActivity.start(context, id);
                        }
                    } else if ("video".equals(itemType) || "video_album".equals(itemType)) {
                        if (TextUtils.equals(isAlbum, "0")) {
                            SpecialEditionActivity.start(context, id, dataBean.getType());
                        } else {
                            TenCentSuperVideoPlayActivity.start(context, id,
                                    dataBean.getType(), false);
                        }
                    }
                }
            });

        }
    }
}
