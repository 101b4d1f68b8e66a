/*
 * Shows a ConcernModel that already holds its display data in a ConcernEssayVideoWidget inflated
 * from item_history_video_essay_item, with no conversion step. Row taps report the same
 * ConcernModel through onclickVideo, and the widget's share taps go to onShareClick. Both use one
 * ClickCallBack kept by the binder and read at click time; a null callback swallows the event.
 */
package com.valvador.xiaoshixue.main.modules.mine.history.view_binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.model.ConcernModel;
import com.valvador.xiaoshixue.main.modules.home.view.ConcernEssayVideoWidget;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 视频文章item
 */
public class VideoEssayItemViewBinder extends ItemViewBinder<ConcernModel, VideoEssayItemViewBinder.ViewHolder> {

    /**
     * Has no onclickLanMu, unlike the article and video callbacks, so implementers of this binder
     * handle only opening and sharing.
     */
    public interface ClickCallBack {

        void onShareClick(String title, String shareImgPath,
                          String imgPath, String url, String id);
        void onclickVideo(ConcernModel videoModel);

    }

    public ClickCallBack mClickCallBack;

    public void setClickCallBack(ClickCallBack clickCallBack) {
        mClickCallBack = clickCallBack;
    }

    @NonNull
    @Override
    protected VideoEssayItemViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_history_video_essay_item, parent, false);
        return new VideoEssayItemViewBinder.ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull VideoEssayItemViewBinder.ViewHolder holder, @NonNull ConcernModel item) {
        holder.bindData(item);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final Context mContext;
        private final ConcernEssayVideoWidget mConcernVideoWidget;
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            mContext = itemView.getContext();
            mConcernVideoWidget = itemView.findViewById(R.id.concern_video_widget);
        }

        public void bindData(final ConcernModel videoModel) {
            // The adapter's own ConcernModel instance is handed over rather than a new one, so the
            // widget and the list share one object.
            mConcernVideoWidget.setWidgetData(videoModel);

            // Listeners are replaced on every bind so a recycled holder never reports the item it
            // showed before.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickCallBack!=null){
                        mClickCallBack.onclickVideo(videoModel);
                    }
                }
            });

            mConcernVideoWidget.setOnWidgetClickListener(new ConcernEssayVideoWidget.OnWidgetClickListener() {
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
