/*
 * Binds the episode rows of a playlist. PlaylistHolder fills in the title, listen count, duration
 * and publish date, then picks one of three looks from the item's play state and watched flag.
 * Each row's click opens PlayingDetailActivity with that item's id and the entry type given at
 * construction.
 */
package com.valvador.xiaoshixue.main.modules.listen.adapter;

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

import com.tencent.liteav.demo.play.utils.TCTimeUtil;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.listen.PlayingDetailActivity;
import com.valvador.xiaoshixue.main.modules.listen.model.response.PlaylistInfoResponse;
import com.ixtaro.lib_base.helpers.TimeHelper;
import com.ixtaro.lib_util.FormatNumberUtil;
import com.ixtaro.lib_util.img_loader.ImgLoader;

import java.util.ArrayList;
import java.util.List;

public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.PlaylistHolder> {

    private Context mContext;
    private List<PlaylistInfoResponse.DataBean.VoListBean> mBeans;

    //入口来源
    private String mEntryType;

    public PlaylistAdapter(Context context, String entryType) {
        mContext = context;
        mEntryType = entryType;
    }

    public void setAdapterData(List<PlaylistInfoResponse.DataBean.VoListBean> beans) {
        mBeans = new ArrayList<>();
        // Keeps the caller's list itself. Call it before the adapter is attached, since
        // getItemCount reads the list without a null check.
        mBeans = beans;
    }

    @NonNull
    @Override
    public PlaylistHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_playlist, parent, false);
        return new PlaylistHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PlaylistHolder holder, int position) {
        PlaylistInfoResponse.DataBean.VoListBean bean = mBeans.get(position);
        if (bean != null) {
            holder.setHolderData(mContext, bean);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mEntryType is read when the click fires.
                    PlayingDetailActivity.start(mContext, bean.getId(), mEntryType);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mBeans.size();
    }

    static class PlaylistHolder extends RecyclerView.ViewHolder {
        TextView mIndexTextView;
        ImageView mPlayingImageView;
        TextView mTitleTextView;
        TextView mCountTextView;
        TextView mTimeLengthText;
        TextView mPublishTimeText;

        public PlaylistHolder(@NonNull View itemView) {
            super(itemView);
            mIndexTextView = itemView.findViewById(R.id.playlist_index);
            mPlayingImageView = itemView.findViewById(R.id.playlist_playing);
            mTitleTextView = itemView.findViewById(R.id.playlist_title);
            mCountTextView = itemView.findViewById(R.id.playlist_listened_count);
            mTimeLengthText = itemView.findViewById(R.id.playlist_time_length);
            mPublishTimeText = itemView.findViewById(R.id.playlist_publish_time);
        }

        /**
         * Called from onBindViewHolder for non-null beans. Every text and both indicator views are
         * set on each call, so a recycled holder shows nothing from its previous item.
         */
        public void setHolderData(Context context, PlaylistInfoResponse.DataBean.VoListBean bean) {
            //标题
            mTitleTextView.setText(bean.getTitle());

            //收听次数
            String countText = context.getString(R.string.some_people_listen,
                    FormatNumberUtil.getFormatNumber(bean.getPlayCount()));
            // The formatted count is inserted into the some_people_listen string resource as its
            // format argument.
            mCountTextView.setText(countText);

            //音频时长
            mTimeLengthText.setText(TCTimeUtil.formattedTime(bean.getTimeLength()));

            //发布时间
            mPublishTimeText.setText(TimeHelper.formatDate(bean.getCreateTime()));

            //播放状态：0-播放中
            String playState = bean.getPlayState();
            // isWatch is true only when the watched flag is exactly "0".
            boolean isWatch = TextUtils.equals("0", bean.getIsWatch());

            // Play state "0" is checked first, so a playing item shows the animated asset even if
            // it is also watched. State "2" with isWatch "0" takes the second branch, and state
            // "2" with isWatch "1" shows the episode number.
            if (TextUtils.equals("0", playState)) { //播放中
                mIndexTextView.setVisibility(View.GONE);
                mPlayingImageView.setVisibility(View.VISIBLE);
                ImgLoader.INSTANCE.loadGifImage("file:///android_asset/playing.gif", mPlayingImageView);
                mTitleTextView.setTextColor(ContextCompat.getColor(context, R.color.color_A07326));
            } else if (TextUtils.equals("1", playState) || isWatch) {
                mIndexTextView.setVisibility(View.GONE);
                mPlayingImageView.setVisibility(View.VISIBLE);
                // The image drawable is cleared so that a GIF loaded when this holder last showed
                // a playing item does not cover the static icon set as background.
                mPlayingImageView.setImageDrawable(null);
                mPlayingImageView.setBackgroundResource(R.drawable.icon_playing);
                mTitleTextView.setTextColor(ContextCompat.getColor(context, R.color.color_A07326));
            } else {
                //显示集数
                mIndexTextView.setVisibility(View.VISIBLE);
                mPlayingImageView.setVisibility(View.GONE);
                // String concatenation turns the episode value into text before it is set.
                mIndexTextView.setText(bean.getEpisode() + "");
                mTitleTextView.setTextColor(ContextCompat.getColor(context, R.color.color_1D1B1B));
            }
        }
    }
}
