/*
 * Binds one image-essay search result. bindData copies the bean's avatar, author, date, plain-text
 * description, attachment JSON, id and type into a new SearchDetailModel and hands it to the
 * embedded widget. A tap on the widget then opens the essay detail screen, but only when the id is
 * present.
 */
package com.valvador.xiaoshixue.main.modules.home.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.essay_detail.ShortEssayDetailActivity;
import com.valvador.xiaoshixue.main.modules.home.search.model.SearchDetailModel;
import com.valvador.xiaoshixue.main.modules.home.search.model.response.SearchHomepageDetailResponse;

public class SearchDetailEssayImgHolder extends RecyclerView.ViewHolder {

    private SearchDetailEssayImgWidget mSearchDetailEssayImgWidget;

    public SearchDetailEssayImgHolder(@NonNull View itemView) {
        super(itemView);
        // The widget is looked up once per holder and reused on every rebind.
        mSearchDetailEssayImgWidget = itemView.findViewById(R.id.search_detail_essay_img_widget);
    }

    public void bindData(final Context context, final SearchHomepageDetailResponse.DataBean data, boolean needSplit) {
        // A new model per bind keeps values from an earlier row out of this one.
        SearchDetailModel detailModel = new SearchDetailModel();
        detailModel.setNeedSplit(needSplit);
        detailModel.setModelType(0);
        detailModel.setHeadUrl(data.getAvatar());
        detailModel.setAuthorName(data.getAuthor());
        detailModel.setCreateTime(data.getCreateDate());
        detailModel.setContent(data.getNoHtmlDes());
        detailModel.setImgUrl(data.getAttachment());
        detailModel.setId(data.getId());
        detailModel.setType(data.getType());
        mSearchDetailEssayImgWidget.setWidgetData(detailModel);
        // Without an id the listener is cleared, so a recycled holder never keeps the previous
        // row's tap target.
        if (!TextUtils.isEmpty(data.getId())) {
            mSearchDetailEssayImgWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShortEssayDetailActivity.start(context, data.getId(), data.getType());
                }
            });
        } else {
            mSearchDetailEssayImgWidget.setOnClickListener(null);
        }
    }
}
