/*
 * Binds an ArticleModel into one row of a multitype RecyclerView list. onCreateViewHolder inflates
 * the article row layout, and onBindViewHolder hands each item to ViewHolder.bindData, which fills
 * the image, title, author, time and column text and sets up two click handlers. Clicks go through
 * the ClickCallBack set with setClickCallBack. That field is read when the click happens, so a
 * callback set or cleared after binding still takes effect; with none set, clicks are ignored.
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

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.mine.model.ArticleModel;
import com.ixtaro.lib_util.img_loader.ImgLoader;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 描述：个人中心 - 我的作品  - 图文专栏 对应的 listitem Viewbinder
 */
public class MyWorkArticleItemViewBinder  extends ItemViewBinder<ArticleModel, MyWorkArticleItemViewBinder.ViewHolder> {

    /**
     * One callback is shared by every row this binder creates; null means clicks do nothing.
     */
    public ClickCallBack mClickCallBack;

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is passed only so the row's layout params are resolved.
        View root = inflater.inflate(R.layout.item_work_article_item,parent,false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ArticleModel item) {
        holder.bindData(item);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final Context mContext;

        private final LinearLayout mTextImageLayout;
        private final ImageView mImageView;
        private final TextView mTvTitle;
        private final TextView mTvAuthor;
        private final TextView mTvCreateTime;
        private final TextView mTvLanMu;

        ViewHolder(View itemView) {
            super(itemView);
            mContext = itemView.getContext();
            mTextImageLayout = itemView.findViewById(R.id.text_image_layout);
            mImageView = itemView.findViewById(R.id.text_image);
            mTvTitle = itemView.findViewById(R.id.text_image_title);
            mTvAuthor = itemView.findViewById(R.id.tv_author);
            mTvCreateTime = itemView.findViewById(R.id.tv_create_time);
            mTvLanMu = itemView.findViewById(R.id.tv_lan_mu);
        }

        /**
         * Runs on every rebind of a recycled holder, so each view is reset in both branches;
         * otherwise a row would keep the image or visibility left by the previous item.
         */
        public void bindData(ArticleModel data){

            String imgUrl = data.getImgUrl();
            if (!TextUtils.isEmpty(imgUrl)) {
                ImgLoader.INSTANCE.loadImage(imgUrl, mImageView);
            } else {
                // Clearing the drawable stops a recycled row from showing the previous item's
                // picture when this item has no URL.
                mImageView.setImageDrawable(null);
            }

            String title = data.getTitle();
            if(TextUtils.isEmpty(title)){
                // GONE removes the title's space; the author below uses INVISIBLE instead, so a
                // missing author keeps its slot in the layout.
                mTvTitle.setVisibility(View.GONE);
            } else {
                mTvTitle.setVisibility(View.VISIBLE);
                mTvTitle.setText(title);
            }

            String author = data.getAuthor();
            mTvAuthor.setText(author);
            mTvAuthor.setVisibility(TextUtils.isEmpty(author) ? View.INVISIBLE : View.VISIBLE);

            String createTime = data.getCreateTime();
            mTvCreateTime.setText(createTime);

            mTvLanMu.setText(data.getColumnName());
            data.getId();

            // Listeners are replaced on each bind and capture this item, so a tap on the row
            // always reports the item now shown, through onclickVideo.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickCallBack != null) {
                        mClickCallBack.onclickVideo(data);
                    }
                }
            });

            // The column label has its own listener, so as a clickable child it takes its own
            // taps: tapping it calls onclickLanMu and not the row's onclickVideo.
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
        void onclickVideo(ArticleModel data);
        void onclickLanMu(ArticleModel data);
    }
}
