/*
 * Binds a recommended essay-with-video card into a ConcernEssayVideoWidget from either a
 * ConcernsRecommendResponse.RowsBean or a HomepageResponse.DataBean. Each overload fills a new
 * ConcernModel with model type 1, the caller's split flag and the video URL, then passes it to the
 * widget. The click opens SpecialEditionActivity when isAlbum is "0" and ShortEssayDetailActivity
 * otherwise.
 */
package com.valvador.xiaoshixue.main.modules.home.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.essay_detail.ShortEssayDetailActivity;
import com.valvador.xiaoshixue.main.modules.home.model.ConcernModel;
import com.valvador.xiaoshixue.main.modules.home.model.response.ConcernsRecommendResponse;
import com.valvador.xiaoshixue.main.modules.home.model.response.HomepageResponse;
import com.valvador.xiaoshixue.main.modules.home.special_edition.SpecialEditionActivity;
import com.valvador.xiaoshixue.main.modules.home.view.ConcernEssayVideoWidget;

/**
 * @function 关注--为您推荐--短文视频
 */
public class ConcernsRecommendEssayVideoHolder extends RecyclerView.ViewHolder {

    /**
     * Found by R.id.concern_essay_video_widget once per holder; every bind reuses it.
     */
    public ConcernEssayVideoWidget mConcernEssayVideoWidget;

    public ConcernsRecommendEssayVideoHolder(@NonNull View itemView) {
        super(itemView);
        mConcernEssayVideoWidget = itemView.findViewById(R.id.concern_essay_video_widget);
    }

    /**
     * RowsBean overload; likes come from getStart/getIsStart and the share image from
     * getImgUrlSquare().
     */
    public void bindData(final Context context, boolean isNeedSplit, final ConcernsRecommendResponse.RowsBean rowsBean) {
        //init concernModel
        final ConcernModel mConcernModel = new ConcernModel();
        mConcernModel.setModelType(1);
        mConcernModel.setNeedSplit(isNeedSplit);
        mConcernModel.setAuthorUrl(rowsBean.getAuthorHeadUrl());
        mConcernModel.setAuthor(rowsBean.getAuthor());
        mConcernModel.setCreateTime(rowsBean.getCreateTime());
        // Follow state from isConcern() is carried into the model for this card.
        mConcernModel.setCare(rowsBean.isConcern());
        mConcernModel.setImgUrl(rowsBean.getImgUrl());
        mConcernModel.setText(rowsBean.getInfo());
        mConcernModel.setComment(rowsBean.getComment());
        mConcernModel.setLike(rowsBean.getStart());
        mConcernModel.setIsLike(rowsBean.getIsStart());
        mConcernModel.setId(rowsBean.getId());
        mConcernModel.setType(rowsBean.getType());
        mConcernModel.setRemark(rowsBean.getRemark());
        // Both the cover image URL and the video URL go into the model; the click itself passes
        // only id and type onward.
        mConcernModel.setVideoUrl(rowsBean.getVideoUrl());
        mConcernModel.setAuthorTel(rowsBean.getAuthor_tel());
        mConcernModel.setShareImgUrl(rowsBean.getImgUrlSquare());

        // The widget gets the model before the listener is set; a fresh model per bind means no
        // field of an earlier item carries over.
        mConcernEssayVideoWidget.setWidgetData(mConcernModel);

        //click action
        final String id = rowsBean.getId();
        // TextUtils.equals treats null safely, so a missing isAlbum leads to
        // ShortEssayDetailActivity.
        final boolean isShare = TextUtils.equals(rowsBean.getIsAlbum(), "0");
        // Clearing first and then replacing when the id is non-empty ends in the same state as the
        // if/else in the other overload: a recycled holder never keeps the previous item's
        // listener.
        mConcernEssayVideoWidget.setOnClickListener(null);
        if (!TextUtils.isEmpty(id)) {
            mConcernEssayVideoWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isShare) {
                        // id is captured at bind time; getType() is read when the click fires.
                        SpecialEditionActivity.start(context, id, rowsBean.getType());
                    } else {
                        ShortEssayDetailActivity.start(context, id, rowsBean.getType());
                    }
                }
            });
        }
    }

    /**
     * Overload for HomepageResponse.DataBean, although the parameter is named rowsBean; likes come
     * from getStar/getIsStar.
     */
    public void bindData(final Context context, boolean isNeedSplit, final HomepageResponse.DataBean rowsBean) {
        //init concernModel
        final ConcernModel mConcernModel = new ConcernModel();
        mConcernModel.setModelType(1);
        mConcernModel.setNeedSplit(isNeedSplit);
        mConcernModel.setAuthorUrl(rowsBean.getAuthorHeadUrl());
        mConcernModel.setAuthor(rowsBean.getAuthor());
        mConcernModel.setCreateTime(rowsBean.getCreateTime());
        mConcernModel.setCare(rowsBean.isConcern());
        mConcernModel.setImgUrl(rowsBean.getImgUrl());
        mConcernModel.setText(rowsBean.getInfo());
        mConcernModel.setComment(rowsBean.getComment());
        mConcernModel.setLike(rowsBean.getStar());
        mConcernModel.setIsLike(rowsBean.getIsStar());
        mConcernModel.setId(rowsBean.getId());
        mConcernModel.setType(rowsBean.getType());
        // Video URL is set here too, next to the image URL set above.
        mConcernModel.setVideoUrl(rowsBean.getVideoUrl());
        mConcernModel.setRemark(rowsBean.getRemark());
        mConcernModel.setAuthorTel(rowsBean.getAuthor_tel());
        mConcernEssayVideoWidget.setWidgetData(mConcernModel);

        //click action
        final String id = rowsBean.getId();
        // Only an isAlbum of exactly "0" routes to SpecialEditionActivity.
        final boolean isShare = TextUtils.equals(rowsBean.getIsAlbum(), "0");
        if (!TextUtils.isEmpty(id)) {
            mConcernEssayVideoWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isShare) {
                        SpecialEditionActivity.start(context, id, rowsBean.getType());
                    } else {
                        ShortEssayDetailActivity.start(context, id, rowsBean.getType());
                    }
                }
            });
        } else {
            // Needed because holders are recycled; an item with no id must not inherit the
            // previous listener.
            mConcernEssayVideoWidget.setOnClickListener(null);
        }
    }
}
