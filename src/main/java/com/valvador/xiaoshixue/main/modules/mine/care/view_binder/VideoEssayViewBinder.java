package com.valvador.xiaoshixue.main.modules.mine.care.view_binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.model.ConcernModel;
import com.valvador.xiaoshixue.main.view.CommonVideoEssayNoHeadWidget;

import me.drakeet.multitype.ItemViewBinder;

public class VideoEssayViewBinder extends ItemViewBinder<ConcernModel, VideoEssayViewBinder.ViewHolder> {


    @NonNull
    @Override
    protected VideoEssayViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                                  @NonNull ViewGroup parent) {
        // With attachToRoot set to false, parent supplies the layout params and RecyclerView adds
        // the row itself.
        View view = inflater.inflate(R.layout.item_video_essay, parent, false);
        return new VideoEssayViewBinder.ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull VideoEssayViewBinder.ViewHolder holder, @NonNull ConcernModel information) {
        holder.bindData(information);
    }


    /**
     * Non-static so both listeners can read the enclosing binder's mClickCallBack.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private final CommonVideoEssayNoHeadWidget mCommonVideoEssayNoHeadWidget;

        ViewHolder(View itemView) {
            super(itemView);
            mCommonVideoEssayNoHeadWidget = itemView.findViewById(R.id.concern_video_essay_no_head_widget);
        }

        public void bindData(final ConcernModel concernModel) {
            mCommonVideoEssayNoHeadWidget.setWidgetData(concernModel);
            // Replaced on every bind so a recycled row reports its current ConcernModel rather
            // than a previous one.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickCallBack != null) {
                        mClickCallBack.onclickVideo(concernModel);
                    }
                }
            });

            // Forwards the widget's five share strings untouched. With no callback set, a share
            // tap is dropped.
            mCommonVideoEssayNoHeadWidget.setOnWidgetClickListener(new CommonVideoEssayNoHeadWidget.OnWidgetClickListener() {
                @Override
                public void onShareClick(String share_url, String shareTitle, String shareFirstImage, String shareContent, String id) {
                    if (mClickCallBack != null) {
                        mClickCallBack.onShareClick( share_url,  shareTitle,  shareFirstImage,  shareContent,  id);
                    }
                }


            });
        }
    }

    /**
     * Implemented by the host screen. onclickVideo receives the row's model, and onShareClick
     * receives whatever share values the widget supplies.
     */
    public interface ClickCallBack {
        void onclickVideo(ConcernModel concernModel);
        void onShareClick(String share_url, String shareTitle, String shareFirstImage, String shareContent, String id);
    }

    /**
     * Public and shared by every holder of this binder, so one assignment applies to all rows,
     * including those already on screen.
     */
    public ClickCallBack mClickCallBack;

    public void setClickCallBack(ClickCallBack clickCallBack) {
        mClickCallBack = clickCallBack;
    }
}
