/*
 * Binds ArticleModel items in a MultiType list to rows inflated from item_article_item, each
 * showing the article through a CommonPictureWidget. onCreateViewHolder inflates the row and
 * caches the widget once, and onBindViewHolder hands each item to the holder, which fills the
 * widget and installs a row click listener. The only state rows share is the binder's
 * mClickCallBack, which each holder reads when the click happens, so it can be set before or after
 * rows are bound.
 */
package com.valvador.xiaoshixue.main.modules.mine.care.view_binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.mine.model.ArticleModel;
import com.valvador.xiaoshixue.main.view.CommonPictureWidget;

import me.drakeet.multitype.ItemViewBinder;

public class ArticleItemViewBinder extends ItemViewBinder<ArticleModel, ArticleItemViewBinder.ViewHolder> {


    @NonNull
    @Override
    protected ArticleItemViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                                  @NonNull ViewGroup parent) {
        // Passing false for attachToRoot takes layout params from parent but leaves attaching the
        // row to RecyclerView.
        View view = inflater.inflate(R.layout.item_article_item, parent, false);
        return new ArticleItemViewBinder.ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ArticleItemViewBinder.ViewHolder holder, @NonNull ArticleModel information) {
        holder.bindData(information);
    }


    /**
     * Non-static so its click listener can reach the enclosing binder's mClickCallBack.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private final CommonPictureWidget mCommonPictureWidget;

        ViewHolder(View itemView) {
            super(itemView);
            mCommonPictureWidget = itemView.findViewById(R.id.one_picture_widget);
        }

        public void bindData(final ArticleModel articleModel) {
            mCommonPictureWidget.setData(articleModel.getId(), articleModel.getTitle(), articleModel.getImgUrl(),
                    articleModel.getAuthor(), articleModel.getWatchCount(), articleModel.getCreateTime(), true);
            // A new listener replaces the old one on every bind, so a recycled row reports the
            // item it shows now rather than the one it was first bound to. A null callback makes
            // taps do nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickCallBack != null) {
                        mClickCallBack.onclickVideo(articleModel);
                    }
                }
            });
        }
    }

    public interface ClickCallBack {
        void onclickVideo(ArticleModel articleModel);

        void onclickLanMu(ArticleModel articleModel);
    }

    public ClickCallBack mClickCallBack;

    public void setClickCallBack(ClickCallBack clickCallBack) {
        mClickCallBack = clickCallBack;
    }
}
