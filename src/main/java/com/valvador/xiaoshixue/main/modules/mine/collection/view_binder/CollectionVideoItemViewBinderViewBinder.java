/*
 * Renders a collected video as one row in a MultiType list. On each bind, ViewHolder converts the
 * VideoModel into a new ConcernModel and hands it to ConcernVideoWidget. The duration is the only
 * field that is converted rather than copied. Widget taps, delete taps and share requests go to
 * one ClickCallBack set through setClickCallBack, and each listener checks it for null when
 * clicked. Because the listeners are reattached on every bind, a reused holder always reports the
 * video it currently shows.
 */
package com.valvador.xiaoshixue.main.modules.mine.collection.view_binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.liteav.demo.play.utils.TCTimeUtil;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.model.ConcernModel;
import com.valvador.xiaoshixue.main.modules.home.view.ConcernVideoWidget;
import com.valvador.xiaoshixue.main.modules.mine.model.VideoModel;

import me.drakeet.multitype.ItemViewBinder;

public class CollectionVideoItemViewBinderViewBinder
        extends ItemViewBinder<VideoModel, CollectionVideoItemViewBinderViewBinder.ViewHolder> {

    /**
     * One callback for all rows; it is looked up at click time, so it can be set or replaced after
     * rows are bound.
     */
    public ClickCallBack mClickCallBack;

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The row is inflated against parent but not attached, which RecyclerView requires; its
        // layout params come from the parent.
        View root = inflater.inflate(R.layout.item_collection_video_item_view_binder, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final VideoModel videoModel) {
        // Reused holders pass through here again, which is why bindData resets the widget data and
        // all three listeners each time.
        holder.bindData(videoModel);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final Context mContext;

        private final ConcernVideoWidget mConcernVideoWidget;
        private TextView btnDelete;


        ViewHolder(View itemView) {
            super(itemView);
            mContext = itemView.getContext();
            mConcernVideoWidget = itemView.findViewById(R.id.concern_video_widget);
            btnDelete = itemView.findViewById(R.id.tv_delete);
        }

        public void bindData(final VideoModel videoModel) {
            // A fresh ConcernModel per bind keeps a recycled row from showing an earlier video's
            // fields.
            ConcernModel concernModel = new ConcernModel();
            concernModel.setModelType(2);
            concernModel.setNeedSplit(false);
            concernModel.setAuthorUrl(videoModel.getHeadImage());
            concernModel.setAuthor(videoModel.getAuthor());
            concernModel.setCreateTime(videoModel.getCreateTime());
            // getTimeLength is formatted with TCTimeUtil.formatHms before the widget sees it, so
            // the widget receives display text rather than the raw length.
            concernModel.setVideoLength(TCTimeUtil.formatHms(videoModel.getTimeLength()));
            concernModel.setCare(false);
            concernModel.setImgUrl(videoModel.getImgUrl());
            concernModel.setText(videoModel.getTitle());
            concernModel.setComment(videoModel.getComment());
            concernModel.setIsLike(videoModel.getIsStar());
            concernModel.setLike(videoModel.getStar());
            concernModel.setId(videoModel.getId());
            concernModel.setType(videoModel.getType());
            concernModel.setRemark(videoModel.getRemark());
            concernModel.setAuthorTel(videoModel.getAuthor_tel());
            concernModel.setShareImgUrl(videoModel.getShareImgUrl());
            mConcernVideoWidget.setWidgetData(concernModel);
            // The captured videoModel ties this click to the video bound now, not to whatever the
            // holder showed before recycling.
            mConcernVideoWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickCallBack != null) {
                        mClickCallBack.onclickVideo(videoModel);
                    }
                }
            });
            // The delete handler hands over the tapped view together with the video.
            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mClickCallBack != null){
                        mClickCallBack.onDeleteBtnClick(view, videoModel);
                    }
                }
            });
            // Share values come from the widget as separate strings and are forwarded in the same
            // order.
            mConcernVideoWidget.setOnWidgetClickListener(new ConcernVideoWidget.OnWidgetClickListener() {
                @Override
                public void onCareClick() {

                }

                @Override
                public void onShareClick(String title, String text, String videoId, String imgUrl, String telephone) {
                    if (mClickCallBack != null) {
                        mClickCallBack.onShareClick(title, text, videoId, imgUrl, telephone);
                    }
                }
            });
        }
    }

    public void setClickCallBack(ClickCallBack clickCallBack) {
        this.mClickCallBack = clickCallBack;
    }

    /**
     * Host-side hooks for video rows; a tap on the whole widget arrives as onclickVideo with the
     * bound VideoModel.
     */
    public interface ClickCallBack {
        void onclickVideo(VideoModel videoModel);

        void onclickLanMu(VideoModel videoModel);

        void onDeleteBtnClick(View view, VideoModel videoModel);


        /**
         * 分享
         */
        void onShareClick(String title, String text, String videoId, String imgUrl, String telephone);
    }
}
