/*
 * Binds one video-essay search result the same way as the image-essay row. bindData fills a new
 * SearchDetailModel from the bean, with the attachment JSON as its image field, and passes it to
 * the video-essay widget. A tap on the widget opens the essay detail screen only when the id is
 * non-empty.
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

public class SearchDetailEssayVideoHolder extends RecyclerView.ViewHolder {

    private SearchDetailEssayVideoWidget mSearchDetailEssayVideoWidget;

    public SearchDetailEssayVideoHolder(@NonNull View itemView) {
        super(itemView);
        // Found once at construction; every rebind writes into the same widget.
        mSearchDetailEssayVideoWidget = itemView.findViewById(R.id.search_detail_essay_video_widget);
    }

    public void bindData(final Context context, final SearchHomepageDetailResponse.DataBean data,
                         boolean needSplit) {
        SearchDetailModel detailModel = new SearchDetailModel();
        detailModel.setNeedSplit(needSplit);
        // Model type 0 is set here as in the image-essay holder.
        detailModel.setModelType(0);
        detailModel.setHeadUrl(data.getAvatar());
        detailModel.setAuthorName(data.getAuthor());
        detailModel.setCreateTime(data.getCreateDate());
        detailModel.setContent(data.getNoHtmlDes());
        detailModel.setImgUrl(data.getAttachment());
        detailModel.setId(data.getId());
        detailModel.setType(data.getType());
        mSearchDetailEssayVideoWidget.setWidgetData(detailModel);
        if (!TextUtils.isEmpty(data.getId())) {
            mSearchDetailEssayVideoWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShortEssayDetailActivity.start(context, data.getId(), data.getType());
                }
            });
        } else {
            // Clearing the listener stops a recycled holder from opening the previous row's essay.
            mSearchDetailEssayVideoWidget.setOnClickListener(null);
        }
    }
}
