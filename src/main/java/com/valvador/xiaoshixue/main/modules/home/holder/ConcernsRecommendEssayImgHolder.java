/*
 * Binds a recommended image-essay card into a ConcernEssayImgWidget from either a
 * ConcernsRecommendResponse.RowsBean or a HomepageResponse.DataBean. Both bindData overloads take
 * the same path. Each copies fields into a new ConcernModel with model type 1 and the caller's
 * split flag, passes it to the widget, then sets or clears a click listener. That listener opens
 * SpecialEditionActivity or ShortEssayDetailActivity depending on isAlbum. A change to the field
 * mapping usually has to be repeated in both overloads.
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
import com.valvador.xiaoshixue.main.modules.home.view.ConcernEssayImgWidget;

/**
 * @function 关注--为您推荐--短文 单图
 */
public class ConcernsRecommendEssayImgHolder extends RecyclerView.ViewHolder {

    /**
     * Looked up once by R.id.concern_essay_widget and reused across binds; null if the layout
     * lacks that id.
     */
    public ConcernEssayImgWidget mConcernEssayImgWidget;

    public ConcernsRecommendEssayImgHolder(@NonNull View itemView) {
        super(itemView);
        mConcernEssayImgWidget = itemView.findViewById(R.id.concern_essay_widget);
    }

    /**
     * isNeedSplit is copied into the model unchanged; which rows get it is decided by the caller.
     */
    public void bindData(final Context context, boolean isNeedSplit, final ConcernsRecommendResponse.RowsBean rowsBean) {
        //init concernModel
        final ConcernModel mConcernModel = new ConcernModel();
        mConcernModel.setModelType(1);
        mConcernModel.setNeedSplit(isNeedSplit);
        mConcernModel.setAuthorUrl(rowsBean.getAuthorHeadUrl());
        mConcernModel.setAuthor(rowsBean.getAuthor());
        mConcernModel.setCreateTime(rowsBean.getCreateTime());
        // Unlike ConcernsImgEssayHolder, this card also carries the author's isConcern() state
        // into the model.
        mConcernModel.setCare(rowsBean.isConcern());
        mConcernModel.setImgUrl(rowsBean.getImgUrl());
        mConcernModel.setText(rowsBean.getInfo());
        mConcernModel.setComment(rowsBean.getComment());
        // RowsBean's like getters are getStart/getIsStart, while the DataBean overload below uses
        // getStar/getIsStar.
        mConcernModel.setLike(rowsBean.getStart());
        mConcernModel.setIsLike(rowsBean.getIsStart());
        mConcernModel.setId(rowsBean.getId());
        mConcernModel.setType(rowsBean.getType());
        mConcernModel.setRemark(rowsBean.getRemark());
        mConcernModel.setAuthorTel(rowsBean.getAuthor_tel());
        mConcernModel.setShareImgUrl(rowsBean.getImgUrlSquare());
        mConcernEssayImgWidget.setWidgetData(mConcernModel);

        //click action
        final String id = rowsBean.getId();
        // Null-safe compare: a null or any value other than "0" sends the click to
        // ShortEssayDetailActivity.
        final boolean isShare = TextUtils.equals(rowsBean.getIsAlbum(), "0");
        if (!TextUtils.isEmpty(id)) {
            mConcernEssayImgWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isShare) {
                        // id is fixed when bound; getType() is read from rowsBean at click time.
                        SpecialEditionActivity.start(context, id, rowsBean.getType());
                    } else {
                        ShortEssayDetailActivity.start(context, id, rowsBean.getType());
                    }
                }
            });
        } else {
            // Clears any listener left from the item this recycled holder showed before, so an
            // item without an id is not clickable.
            mConcernEssayImgWidget.setOnClickListener(null);
        }
    }

    /**
     * Same mapping for a HomepageResponse.DataBean, reading likes through getStar/getIsStar.
     */
    public void bindData(final Context context, boolean isNeedSplit, final HomepageResponse.DataBean homePageBean) {
        //init concernModel
        final ConcernModel mConcernModel = new ConcernModel();
        mConcernModel.setModelType(1);
        mConcernModel.setNeedSplit(isNeedSplit);
        mConcernModel.setAuthorUrl(homePageBean.getAuthorHeadUrl());
        mConcernModel.setAuthor(homePageBean.getAuthor());
        mConcernModel.setCreateTime(homePageBean.getCreateTime());
        mConcernModel.setCare(homePageBean.isConcern());
        mConcernModel.setImgUrl(homePageBean.getImgUrl());
        mConcernModel.setText(homePageBean.getInfo());
        mConcernModel.setComment(homePageBean.getComment());
        mConcernModel.setLike(homePageBean.getStar());
        mConcernModel.setIsLike(homePageBean.getIsStar());
        mConcernModel.setId(homePageBean.getId());
        mConcernModel.setType(homePageBean.getType());
        mConcernModel.setAuthorTel(homePageBean.getAuthor_tel());
        mConcernModel.setRemark(homePageBean.getRemark());
        mConcernEssayImgWidget.setWidgetData(mConcernModel);

        //click action
        final String id = homePageBean.getId();
        // As above, only an isAlbum of exactly "0" routes to SpecialEditionActivity; null falls to
        // the detail page.
        final boolean isShare = TextUtils.equals(homePageBean.getIsAlbum(), "0");
        if (!TextUtils.isEmpty(id)) {
            mConcernEssayImgWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isShare) {
                        // The bean is captured by the listener, so its type is read when tapped,
                        // not when bound.
                        SpecialEditionActivity.start(context, id, homePageBean.getType());
                    } else {
                        ShortEssayDetailActivity.start(context, id, homePageBean.getType());
                    }
                }
            });
        } else {
            // Removes a stale listener from the previous binding of this recycled holder.
            mConcernEssayImgWidget.setOnClickListener(null);
        }
    }
}
