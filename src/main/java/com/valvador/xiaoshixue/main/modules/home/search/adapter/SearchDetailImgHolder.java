/*
 * Holds one image-and-text search row and binds a server DataBean to the SearchDetailImgWidget
 * inside the item view. bindData copies fields from the bean into a new SearchDetailModel and
 * passes it to the widget. It then sets the widget's click to open either SpecialEditionActivity
 * or ImageTextDetailActivity, depending on the bean's isAlbum value.
 */
package com.valvador.xiaoshixue.main.modules.home.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.member_365.ImageTextDetailActivity;
import com.valvador.xiaoshixue.main.modules.home.search.model.SearchDetailModel;
import com.valvador.xiaoshixue.main.modules.home.search.model.response.SearchHomepageDetailResponse;
import com.valvador.xiaoshixue.main.modules.home.special_edition.SpecialEditionActivity;

public class SearchDetailImgHolder extends RecyclerView.ViewHolder {

    private SearchDetailImgWidget mSearchDetailImgWidget;

    public SearchDetailImgHolder(@NonNull View itemView) {
        super(itemView);
        // The widget is looked up once per holder and reused for every later bind.
        mSearchDetailImgWidget = itemView.findViewById(R.id.search_detail_img_widget);
    }

    /**
     * isShowSplit controls the divider at the top of the widget. The model is built fresh on each
     * call, so nothing from a previous bind carries over.
     */
    public void bindData(final Context context, final SearchHomepageDetailResponse.DataBean dataBean, boolean isShowSplit) {
        SearchDetailModel searchDetailModel = new SearchDetailModel();
        searchDetailModel.setNeedSplit(isShowSplit);
        searchDetailModel.setModelType(0);
        searchDetailModel.setTitle(dataBean.getName());
        searchDetailModel.setImgUrl(dataBean.getAttachment());
        // The content comes from the bean's no-HTML description, though the widget still passes it
        // through Html.fromHtml.
        searchDetailModel.setContent(dataBean.getNoHtmlDes());
        searchDetailModel.setHeadUrl(dataBean.getAvatar());
        searchDetailModel.setAuthorName(dataBean.getAuthor());
        searchDetailModel.setWatchCount(dataBean.getWatchCount());
        searchDetailModel.setCreateTime(dataBean.getCreateDate());
        mSearchDetailImgWidget.setWidgetData(searchDetailModel);
        // An isAlbum of exactly "0" selects the special edition screen; any other value, including
        // null, opens the image-text detail screen.
        final boolean isArticle = TextUtils.equals(dataBean.getIsAlbum(), "0");
        final String id = dataBean.getId();
        // Without an id, the widget's click listener is cleared.
        if (!TextUtils.isEmpty(id)) {
            // The listener captures context, id and dataBean as they are for this bind, and
            // rebinding replaces it.
            mSearchDetailImgWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isArticle) {
                        SpecialEditionActivity.start(context, id, dataBean.getType());
                    } else {
                        ImageTextDetailActivity.start(context, id);
                    }
                }
            });
        } else {
            mSearchDetailImgWidget.setOnClickListener(null);
        }
    }
}
