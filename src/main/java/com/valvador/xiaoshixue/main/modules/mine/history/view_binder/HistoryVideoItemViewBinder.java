/*
 * Shows a watched VideoModel in a history list with a ConcernVideoWidget inflated from
 * item_history_video_item. Each bind converts the video into a new ConcernModel, adding a watched
 * percentage and a watched / total length label. It then wires a row click to onclickVideo and the
 * widget's share event to onShareClick on the binder's single ClickCallBack. The callback is
 * looked up at click time through the outer binder, and nothing is sent while it is null.
 */
package com.valvador.xiaoshixue.main.modules.mine.history.view_binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.liteav.demo.play.utils.TCTimeUtil;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.model.ConcernModel;
import com.valvador.xiaoshixue.main.modules.home.view.ConcernVideoWidget;
import com.valvador.xiaoshixue.main.modules.mine.model.VideoModel;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 普通视频item
 */
public class HistoryVideoItemViewBinder extends ItemViewBinder<VideoModel, HistoryVideoItemViewBinder.ViewHolder> {

    public interface ClickCallBack {

        void onShareClick(String title, String shareImgPath,
                          String imgPath, String url, String id);
        void onclickVideo(VideoModel videoModel);
        void onclickLanMu(VideoModel videoModel);

    }

    public ClickCallBack mClickCallBack;

    public void setClickCallBack(ClickCallBack clickCallBack) {
        mClickCallBack = clickCallBack;
    }

    @NonNull
    @Override
    protected HistoryVideoItemViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_history_video_item, parent, false);
        return new HistoryVideoItemViewBinder.ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull HistoryVideoItemViewBinder.ViewHolder holder, @NonNull VideoModel item) {
        holder.bindData(item);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final Context mContext;
        private final ConcernVideoWidget mConcernVideoWidget;
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            mContext = itemView.getContext();
            mConcernVideoWidget = itemView.findViewById(R.id.concern_video_widget);
        }

        public void bindData(final VideoModel videoModel) {
            final String title = videoModel.getTitle();
            String imgPath = videoModel.getImgUrl();
            final String author = videoModel.getAuthor();
            // times is the watched position. Multiplying by 1.0f forces float division, so 30 of
            // 120 gives 0.25 and a percent of 25, where int division would give 0. A total time of
            // 0 makes the division return Infinity, which rounds to Integer.MAX_VALUE; when times
            // is also 0 it returns NaN, which rounds to 0.
            final int times = videoModel.getTimes();
            // watched share of the video, in percent
            final int percent = Math.round(((times*1.0f)/videoModel.getTotalTime())*100);
            final String id = videoModel.getId();
            ConcernModel concernModel = new ConcernModel();
            concernModel.setModelType(2);
            concernModel.setNeedSplit(false);
            concernModel.setAuthorUrl(videoModel.getHeadImage());
            concernModel.setAuthor(author);
            concernModel.setCreateTime(videoModel.getCreateTime());
            // The label joins two sources: the watched position from getTimes through
            // formattedTime, and the length from getTimeLength through formatHms, separated by
            // spaces and a slash. The percent above uses getTotalTime instead.
            concernModel.setVideoLength(TCTimeUtil.formattedTime(times) + "  /  " + TCTimeUtil.formatHms(videoModel.getTimeLength()));
            concernModel.setCare(false);
            concernModel.setImgUrl(imgPath);
            concernModel.setText(title);
            concernModel.setComment(videoModel.getComment());
            concernModel.setLike(videoModel.getStar());
            concernModel.setIsLike(videoModel.getIsStar());
            concernModel.setId(id);
            concernModel.setType(videoModel.getType());
            concernModel.setPercent(percent);
            // Marks the model to show progress alongside the percent set above; the article binder
            // sets neither value.
            concernModel.setShowProgress(true);
            concernModel.setRemark(videoModel.getRemark());
            concernModel.setAuthorTel(videoModel.getAuthor_tel());
            concernModel.setShareImgUrl(videoModel.getShareImgUrl());
            mConcernVideoWidget.setWidgetData(concernModel);

            // Unlike the article row, the whole itemView takes the click, and it reports the
            // original VideoModel rather than the ConcernModel built from it.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickCallBack!=null){
                        mClickCallBack.onclickVideo(videoModel);
                    }
                }
            });

            mConcernVideoWidget.setOnWidgetClickListener(new ConcernVideoWidget.OnWidgetClickListener() {
                @Override
                public void onShareClick(String title, String shareImgPath,
                                         String imgPath, String url, String id) {
                    if (mClickCallBack!=null){
                        mClickCallBack.onShareClick(title,shareImgPath,imgPath,url,id);
                    }
                }

                @Override
                public void onCareClick() {

                }
            });
        }
    }
}
