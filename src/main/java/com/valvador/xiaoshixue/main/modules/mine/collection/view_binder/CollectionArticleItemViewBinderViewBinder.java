/*
 * Renders a collected article as one row in a MultiType list. The binder inflates the row layout,
 * and each bind copies the ArticleModel's fields into a new ConcernModel that the ConcernImgWidget
 * displays. Taps on the widget, on the delete text and on the widget's share action all go to one
 * ClickCallBack, which the host sets through setClickCallBack. Every listener checks that callback
 * for null only when clicked, so a callback set after binding still receives later clicks. Each
 * bind replaces the row's listeners, so a recycled holder reports only the article it last showed.
 */
package com.valvador.xiaoshixue.main.modules.mine.collection.view_binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.model.ConcernModel;
import com.valvador.xiaoshixue.main.modules.home.view.ConcernImgWidget;
import com.valvador.xiaoshixue.main.modules.mine.model.ArticleModel;

import me.drakeet.multitype.ItemViewBinder;

public class CollectionArticleItemViewBinderViewBinder
        extends ItemViewBinder<ArticleModel, CollectionArticleItemViewBinderViewBinder.ViewHolder> {

    /**
     * Shared by every row this binder creates, and read at click time rather than bind time, so
     * replacing it also affects rows already on screen.
     */
    public ClickCallBack mClickCallBack;

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the layout's own size parameters are applied.
        View root = inflater.inflate(R.layout.item_collection_article_item_view_binder, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final ArticleModel articleModel) {
        // Runs for every position shown, including holders reused for a different article, so all
        // row state has to be set again inside bindData.
        holder.bindData(articleModel);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final Context mContext;

        private final ConcernImgWidget mConcernImgWidget;

        private final TextView btnDelete;

        ViewHolder(View itemView) {
            super(itemView);
            mContext = itemView.getContext();
            mConcernImgWidget = itemView.findViewById(R.id.concern_text_widget);
            btnDelete = itemView.findViewById(R.id.tv_delete);
        }

        /**
         * A new ConcernModel is built on each bind, so a recycled row never keeps an earlier
         * article's values. Most fields copy across unchanged; headImage becomes authorUrl, title
         * becomes text, and isStar and star become isLike and like.
         */
        public void bindData(final ArticleModel articleModel) {
            String shareImgUrl;
            String imgUrl = articleModel.getImgUrl();
            String title = articleModel.getTitle();
            String author = articleModel.getAuthor();
            String headUrl = articleModel.getHeadImage();
            String releaseTime = articleModel.getCreateTime();
            int comment = articleModel.getComment();
            String isStar = articleModel.getIsStar();
            int star = articleModel.getStar();
            String id = articleModel.getId();
            String type = articleModel.getType();
            String remark = articleModel.getRemark();
            String authorTel = articleModel.getAuthor_tel();
            shareImgUrl = articleModel.getShareImgUrl();
            ConcernModel concernModel = new ConcernModel();
            // The same fixed values are used for every collected article: model type 2, no split,
            // and care off.
            concernModel.setModelType(2);
            concernModel.setNeedSplit(false);
            concernModel.setAuthorUrl(headUrl);
            concernModel.setAuthor(author);
            concernModel.setCreateTime(releaseTime);
            concernModel.setCare(false);
            concernModel.setImgUrl(imgUrl);
            concernModel.setText(title);
            concernModel.setComment(comment);
            concernModel.setIsLike(isStar);
            concernModel.setLike(star);
            concernModel.setId(id);
            concernModel.setType(type);
            concernModel.setRemark(remark);
            concernModel.setAuthorTel(authorTel);
            concernModel.setShareImgUrl(shareImgUrl);
            mConcernImgWidget.setWidgetData(concernModel);
            // The listener captures this bind's articleModel, so after recycling it reports the
            // article the row now shows.
            mConcernImgWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickCallBack != null) {
                        mClickCallBack.onclickVideo(articleModel);
                    }
                }
            });

            // The delete tap passes the tapped view along with the article.
            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mClickCallBack != null){
                        mClickCallBack.onDeleteBtnClick(view, articleModel);
                    }
                }
            });
            // Share details come back from the widget as plain strings and are forwarded
            // unchanged; the ArticleModel itself is not passed.
            mConcernImgWidget.setOnWidgetClickListener(new ConcernImgWidget.OnWidgetClickListener() {
                @Override
                public void onCareClick() {

                }

                @Override
                public void onShareClick(String title, String text, String videoId, String imgUrl, String telephone) {
                    if (mClickCallBack != null) {
                        mClickCallBack.onShareClick(title, text, videoId,imgUrl, telephone);
                    }
                }
            });
        }
    }

    public void setClickCallBack(ClickCallBack clickCallBack) {
        this.mClickCallBack = clickCallBack;
    }

    /**
     * Event hooks the host implements for article rows; a tap anywhere on the widget arrives as
     * onclickVideo, even though the row holds an article.
     */
    public interface ClickCallBack {
        void onclickVideo(ArticleModel articleModel);

        void onclickLanMu(ArticleModel articleModel);

        void onDeleteBtnClick(View view, ArticleModel articleModel);

        /**
         * 分享
         */
        void onShareClick(String title, String text, String videoId, String imgUrl, String telephone);
    }
}
