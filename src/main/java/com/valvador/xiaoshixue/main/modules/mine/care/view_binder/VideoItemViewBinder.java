package com.valvador.xiaoshixue.main.modules.mine.care.view_binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.mine.model.VideoModel;
import com.valvador.xiaoshixue.main.view.CommonVideoWidget;

import me.drakeet.multitype.ItemViewBinder;

public class VideoItemViewBinder extends ItemViewBinder<VideoModel, VideoItemViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                            @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_video_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder,
                                    @NonNull VideoModel information) {
        holder.bindData(information);
    }

    /**
     * Inner (non-static) so its listener can read the enclosing binder's mClickCallBack.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private final CommonVideoWidget commonVideoWidget;

        ViewHolder(View itemView) {
            super(itemView);
            commonVideoWidget = itemView.findViewById(R.id.common_video_widget);
        }

        public void bindData(final VideoModel videoModel) {
            commonVideoWidget.setData(videoModel.getId(), videoModel.getTitle(), videoModel.getImgUrl(),
                  videoModel.getTimeLength(), videoModel.getAuthor(), videoModel.getWatchCount(), videoModel.getCreateTime());
            // A fresh listener on each bind keeps recycled rows tied to their current VideoModel.
            // Taps do nothing while the callback is null.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickCallBack != null) {
                        mClickCallBack.onclickVideo(videoModel);
                    }
                }
            });
        }
    }

    public interface ClickCallBack {
        void onclickVideo(VideoModel videoModel);

        void onclickLanMu(VideoModel videoModel);
    }

    /**
     * One field shared by every row of this binder, so replacing it also changes what rows already
     * on screen report to.
     */
    public ClickCallBack mClickCallBack;

    public void setClickCallBack(ClickCallBack clickCallBack) {
        mClickCallBack = clickCallBack;
    }
}
