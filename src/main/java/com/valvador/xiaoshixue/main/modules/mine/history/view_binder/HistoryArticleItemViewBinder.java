/*
 * Shows an ArticleModel in a history list by copying its fields into a fresh ConcernModel and
 * handing that to a ConcernImgWidget inflated from item_history_article_item. The binder keeps one
 * ClickCallBack. Each non-static ViewHolder reads it through the outer instance when a click
 * arrives: taps on the widget report the whole ArticleModel through onclickVideo, and share taps
 * pass the widget's arguments to onShareClick. Every bind rebuilds the model and both listeners,
 * because holders are recycled across items.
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
import com.valvador.xiaoshixue.main.modules.home.view.ConcernImgWidget;
import com.valvador.xiaoshixue.main.modules.mine.model.ArticleModel;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 文章
 */
public class HistoryArticleItemViewBinder extends ItemViewBinder<ArticleModel, HistoryArticleItemViewBinder.ViewHolder> {

    public interface ClickCallBack {

        void onShareClick(String title, String shareImgPath,
                          String imgPath, String url, String id);
        void onclickVideo(ArticleModel videoModel);
        void onclickLanMu(ArticleModel videoModel);

    }

    /**
     * Null until setClickCallBack is called; while it is null, clicks on rows are ignored rather
     * than failing.
     */
    public ClickCallBack mClickCallBack;

    public void setClickCallBack(ClickCallBack clickCallBack) {
        mClickCallBack = clickCallBack;
    }

    @NonNull
    @Override
    protected HistoryArticleItemViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_history_article_item, parent, false);
        return new HistoryArticleItemViewBinder.ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull HistoryArticleItemViewBinder.ViewHolder holder, @NonNull ArticleModel item) {
        holder.bindData(item);
    }

    /**
     * Inner rather than static so its listeners can reach mClickCallBack of the enclosing binder
     * at click time.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private final Context mContext;
        private final ConcernImgWidget mConcernImgWidget;
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            mContext = itemView.getContext();
            mConcernImgWidget = itemView.findViewById(R.id.concern_text_widget);
        }

        public void bindData(final ArticleModel articleModel) {
            final String imgUrl = articleModel.getImgUrl();
            final String title = articleModel.getTitle();
            final String author = articleModel.getAuthor();
            final String time = articleModel.getCreateTime();
            final String id = articleModel.getId();
            // A new ConcernModel on each bind keeps rows from sharing mutable state. The fixed
            // values (model type 2, no split, not cared) are the same for every article row. The
            // rest are copied one to one from the article, with getStar and getIsStar feeding the
            // like fields.
            ConcernModel concernModel = new ConcernModel();
            concernModel.setModelType(2);
            concernModel.setNeedSplit(false);
            concernModel.setAuthorUrl(articleModel.getHeadImage());
            concernModel.setAuthor(author);
            concernModel.setCreateTime(time);
            concernModel.setCare(false);
            concernModel.setImgUrl(imgUrl);
            concernModel.setText(title);
            concernModel.setComment(articleModel.getComment());
            concernModel.setLike(articleModel.getStar());
            concernModel.setIsLike(articleModel.getIsStar());
            concernModel.setId(id);
            concernModel.setType(articleModel.getType());
            concernModel.setRemark(articleModel.getRemark());
            concernModel.setAuthorTel(articleModel.getAuthor_tel());
            concernModel.setShareImgUrl(articleModel.getShareImgUrl());
            mConcernImgWidget.setWidgetData(concernModel);

            // The click listener sits on the widget, not on itemView, so only taps inside the
            // widget report the article. The captured articleModel is the one from this bind,
            // which is why the listener is replaced each time.
            mConcernImgWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickCallBack!=null){
                        mClickCallBack.onclickVideo(articleModel);
                    }
                }
            });

            mConcernImgWidget.setOnWidgetClickListener(new ConcernImgWidget.OnWidgetClickListener() {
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
