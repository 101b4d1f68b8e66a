/*
 * Shows a list of recommended audio titles, each with a play icon; an item marked as playing gets
 * an animated icon and a highlighted title. setAdapterData supplies the list and the holder styles
 * and fills each row. Tapping a title opens PlayingDetailActivity for that item's id.
 */
package com.valvador.xiaoshixue.main.modules.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.enterprise.model.response.ColumnResponse;
import com.valvador.xiaoshixue.main.modules.listen.PlayingDetailActivity;
import com.ixtaro.lib_util.img_loader.ImgLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐音乐适配器
 */
public class RecommendMusicAdapter extends RecyclerView.Adapter<RecommendMusicAdapter.RecommendMusicHolder> {

    private List<ColumnResponse.DataBean> mDataBeans;

    private Context mContext;

    public RecommendMusicAdapter(Context context) {
        mContext = context;
    }

    /**
     * Stores the caller's list without notifying the adapter. Call it before the list is shown,
     * because getItemCount reads it directly.
     */
    public void setAdapterData(List<ColumnResponse.DataBean> dataBeans) {
        mDataBeans = new ArrayList<>();
        mDataBeans = dataBeans;
    }

    @NonNull
    @Override
    public RecommendMusicHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View recommendMusicView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_recommend_music, parent, false);
        return new RecommendMusicHolder(recommendMusicView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecommendMusicHolder holder, int position) {
        ColumnResponse.DataBean dataBean = mDataBeans.get(position);
        // A null entry is skipped.
        if (null != dataBean) {
            holder.setHolderData(mContext, dataBean);
        }
    }

    @Override
    public int getItemCount() {
        return mDataBeans.size();
    }

    public static class RecommendMusicHolder extends RecyclerView.ViewHolder {

        ImageView mPlayImageView;
        TextView mTitleTextView;

        public RecommendMusicHolder(@NonNull View itemView) {
            super(itemView);
            mPlayImageView = itemView.findViewById(R.id.recommend_music_play_img);
            mTitleTextView = itemView.findViewById(R.id.recommend_music_title);
        }

        public void setHolderData(Context context, ColumnResponse.DataBean dataBean) {

            //是否正在播放
            if (dataBean.isPlaying()) {
                ImgLoader.INSTANCE.loadGifImage("file:///android_asset/recommend_playing.gif", mPlayImageView);
                mTitleTextView.setTextColor(ContextCompat.getColor(context, R.color.text_FFA918));
            } else {
                mPlayImageView.setImageResource(R.drawable.icon_recommend_play_music);
                mTitleTextView.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
            }

            String title = dataBean.getTitle();
            // A null or empty title is shown as an empty string.
            mTitleTextView.setText(TextUtils.isEmpty(title) ? "" : title);

            // A new listener is set on every bind and captures this bean and context, so a click
            // opens the item currently shown. The listener is on the title view, not on the whole
            // row.
            mTitleTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlayingDetailActivity.start(context, dataBean.getId(), "1");
                }
            });
        }
    }
}
