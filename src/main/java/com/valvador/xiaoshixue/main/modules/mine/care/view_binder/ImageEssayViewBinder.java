package com.valvador.xiaoshixue.main.modules.mine.care.view_binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.model.ConcernModel;
import com.valvador.xiaoshixue.main.modules.home.view.ConcernEssayImgWidget;
import com.valvador.xiaoshixue.main.modules.mine.model.PictureInfoModel;

import me.drakeet.multitype.ItemViewBinder;

public class ImageEssayViewBinder extends ItemViewBinder<PictureInfoModel, ImageEssayViewBinder.ViewHolder> {


    @NonNull
    @Override
    protected ImageEssayViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                                  @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_iamge_essay, parent, false);
        return new ImageEssayViewBinder.ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ImageEssayViewBinder.ViewHolder holder, @NonNull PictureInfoModel information) {
        holder.bindData(information);
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        private final ConcernEssayImgWidget mConcernEssayImgWidget;

        ViewHolder(View itemView) {
            super(itemView);
            mConcernEssayImgWidget = itemView.findViewById(R.id.concern_pic_essay_widget);
        }

        public void bindData(final PictureInfoModel pictureInfoModel) {
            // A new ConcernModel is built on each bind, so rows never share a model object. Any
            // ConcernModel field not copied below keeps the value a freshly constructed instance
            // has.
            ConcernModel concernModel = new ConcernModel();

            concernModel.setModelType(pictureInfoModel.getModelType());
            // Fixed to false whatever the source item holds, unlike the surrounding fields, which
            // are copied from the PictureInfoModel.
            concernModel.setNeedSplit(false);
            concernModel.setAuthorUrl(pictureInfoModel.getAuthorUrl());
            concernModel.setAuthor(pictureInfoModel.getAuthor());
            concernModel.setCreateTime(pictureInfoModel.getCreateTime());
            concernModel.setImgUrl(pictureInfoModel.getImgUrl());
            concernModel.setText(pictureInfoModel.getText());
            concernModel.setComment(pictureInfoModel.getComment());
            concernModel.setLike(pictureInfoModel.getLike());
            concernModel.setIsLike(pictureInfoModel.getIsLike());
            concernModel.setId(pictureInfoModel.getId());
            concernModel.setType(pictureInfoModel.getType());
            concernModel.setVideoUrl(pictureInfoModel.getVideoUrl());
            concernModel.setRemark(pictureInfoModel.getRemark());
            concernModel.setAuthorTel(pictureInfoModel.getAuthorTel());
            concernModel.setShareImgUrl(pictureInfoModel.getShareImgUrl());

            mConcernEssayImgWidget.setWidgetData(concernModel);
            // Re-registered on every bind so a recycled row reports the PictureInfoModel it now
            // shows, not one it displayed earlier.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickCallBack != null) {
                        mClickCallBack.onclickVideo(pictureInfoModel);
                    }
                }
            });

            // The widget's listener is also replaced on each bind. The share values come from the
            // widget and are passed through unchanged.
            mConcernEssayImgWidget.setOnWidgetClickListener(new ConcernEssayImgWidget.OnWidgetClickListener() {
                @Override
                public void onShareClick(String share_url, String shareTitle, String shareFirstImage, String shareContent, String id) {
                    if (mClickCallBack != null) {
                        mClickCallBack.onShareClick( share_url,  shareTitle,  shareFirstImage,  shareContent,  id);
                    }
                }

                @Override
                public void onCareClick() {

                }
            });
        }
    }

    /**
     * Implemented by the hosting screen. The listeners set in bindData call these methods, and
     * only after checking that a callback is set.
     */
    public interface ClickCallBack {
        void onclickVideo(PictureInfoModel pictureInfoModel);
        void onShareClick(String share_url, String shareTitle, String shareFirstImage, String shareContent, String id);
    }

    /**
     * One public field shared by every holder of this binder, so assigning it once covers all
     * rows, including those already bound.
     */
    public ClickCallBack mClickCallBack;

    public void setClickCallBack(ClickCallBack clickCallBack) {
        mClickCallBack = clickCallBack;
    }
}
