/*
 * Binds a VideoModel into one row of a multitype RecyclerView list, the same way the article
 * binder does, plus a duration label and an episode count. onCreateViewHolder inflates the video
 * row layout and onBindViewHolder delegates to ViewHolder.bindData. Row clicks and column-label
 * clicks go through the ClickCallBack field, which is read when the click happens, so
 * setClickCallBack may be called before or after binding.
 */
package com.valvador.xiaoshixue.main.modules.mine.work.view_binder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.liteav.demo.play.utils.TCTimeUtil;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.mine.model.VideoModel;
import com.ixtaro.lib_util.img_loader.ImgLoader;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 描述：个人中心 - 我的作品  - 视频专栏 对应的 listitem Viewbinder
 */
public class MyWorkVideoItemViewBinder extends ItemViewBinder<VideoModel, MyWorkVideoItemViewBinder.ViewHolder> {
    /**
     * One callback is shared by all rows; null leaves clicks unhandled.
     */
    public ClickCallBack mClickCallBack;

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_work_video_item,parent,false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull VideoModel item) {
        holder.bindData(item);
    }


    class ViewHolder  extends RecyclerView.ViewHolder {

        private final Context mContext;

        private final LinearLayout mTextVideoLayout;
        private final TextView mTitleTextView;
        private final ImageView mVideoImageView;

        private final TextView mTvAuthor;
        private final TextView mTvCreateTime;
        private final TextView mTvTimeLength;
        private final TextView mTvLanMu;

        private final TextView mTvEpisodes;

        ViewHolder(View itemView) {
            super(itemView);
            mContext = itemView.getContext();
            mTextVideoLayout = itemView.findViewById(R.id.text_video_layout);
            mTitleTextView = itemView.findViewById(R.id.text_video_title);
            mVideoImageView = itemView.findViewById(R.id.text_video_img);

            mTvAuthor = itemView.findViewById(R.id.tv_author);
            mTvCreateTime = itemView.findViewById(R.id.tv_create_time);
            mTvTimeLength = itemView.findViewById(R.id.text_time_length);
            mTvLanMu = itemView.findViewById(R.id.tv_lan_mu);

            mTvEpisodes = itemView.findViewById(R.id.text_episodes);
        }

        /**
         * Every view is set on each call, in both branches wherever there is a choice, because the
         * holder is recycled between items and would otherwise show stale values.
         */
        public void bindData(VideoModel data){

            String title = data.getTitle();
            if(TextUtils.isEmpty(title)){
                mTitleTextView.setVisibility(View.GONE);
            } else {
                mTitleTextView.setVisibility(View.VISIBLE);
                mTitleTextView.setText(title);
            }

            String imgUrl = data.getImgUrl();
            if (!TextUtils.isEmpty(imgUrl)) {
                ImgLoader.INSTANCE.loadImage(imgUrl, mVideoImageView);
            } else {
                mVideoImageView.setImageDrawable(null);
            }


            String author = data.getAuthor();
            mTvAuthor.setText(author);
            // INVISIBLE keeps the author's space in the layout, unlike the title, which uses GONE
            // and collapses.
            mTvAuthor.setVisibility(TextUtils.isEmpty(author) ? View.INVISIBLE:View.VISIBLE);

            String createTime = data.getCreateTime();
            mTvCreateTime.setText(createTime);

            // The model's length is formatted by TCTimeUtil.formatHms and set on every bind, so a
            // recycled row never keeps an old duration.
            String timeHms = TCTimeUtil.formatHms(data.getTimeLength());
            mTvTimeLength.setText(timeHms);

            mTvLanMu.setText(data.getColumnName());

            String episodes = data.getEpisodes();
            // Only the exact string "1" hides the label. Null, empty or any other value shows it;
            // for example, "12" is passed as the format argument to the video_count_episodes
            // string.
            if (TextUtils.equals("1",episodes)){
                mTvEpisodes.setVisibility(View.GONE);
            } else {
                mTvEpisodes.setVisibility(View.VISIBLE);
                mTvEpisodes.setText(mContext.getString(R.string.video_count_episodes,episodes));
            }

            data.getId();

            // Each bind swaps in a listener that captures this item, so the reported model is
            // always the one now shown.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickCallBack != null) {
                        mClickCallBack.onclickVideo(data);
                    }
                }
            });

            // The clickable column label takes its own taps, so they reach onclickLanMu and not
            // the row's onclickVideo.
            mTvLanMu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickCallBack != null) {
                        mClickCallBack.onclickLanMu(data);
                    }
                }
            });

        }

    }

    public void setClickCallBack(ClickCallBack mClickCallBack) {
        this.mClickCallBack = mClickCallBack;
    }

    public interface ClickCallBack{
        void onclickVideo(VideoModel data);
        void onclickLanMu(VideoModel data);
    }

}
