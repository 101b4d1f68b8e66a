/*
 * Holds one video search row and binds a server DataBean to the SearchDetailVideoWidget in its
 * item view. bindData builds a fresh SearchDetailModel, including the duration and id, and hands
 * it to the widget. It then wires the click to either SpecialEditionActivity or
 * TenCentSuperVideoPlayActivity, based on the bean's isAlbum.
 */
package com.valvador.xiaoshixue.main.modules.home.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.search.model.SearchDetailModel;
import com.valvador.xiaoshixue.main.modules.home.search.model.response.SearchHomepageDetailResponse;
import com.valvador.xiaoshixue.main.modules.home.special_edition.SpecialEditionActivity;
import com.valvador.xiaoshixue.video_play.TenCentSuperVideoPlayActivity;

public class SearchDetailVideoHolder extends RecyclerView.ViewHolder {
    private SearchDetailVideoWidget mSearchDetailVideoWidget;

    public SearchDetailVideoHolder(@NonNull final View itemView) {
        super(itemView);
        // The widget is found once when the holder is created and reused across binds.
        mSearchDetailVideoWidget = itemView.findViewById(R.id.search_detail_video_widget);
    }

    public void bindData(final Context context, final SearchHomepageDetailResponse.DataBean dataBean, boolean isShowSplit) {
        SearchDetailModel searchDetailModel = new SearchDetailModel();
        searchDetailModel.setNeedSplit(isShowSplit);
        searchDetailModel.setModelType(0);
        // The attachment string is stored as the image URL, and the video widget loads it as
        // given. The image widget, by contrast, parses the same field as JSON.
        searchDetailModel.setImgUrl(dataBean.getAttachment());
        searchDetailModel.setTimeLength(dataBean.getTimeLength());
        searchDetailModel.setTitle(dataBean.getName());
        searchDetailModel.setAuthorName(dataBean.getAuthor());
        searchDetailModel.setCreateTime(dataBean.getCreateDate());
        searchDetailModel.setWatchCount(dataBean.getWatchCount());
        searchDetailModel.setId(dataBean.getId());
        mSearchDetailVideoWidget.setWidgetData(searchDetailModel);
        // An isAlbum equal to "0" opens the special edition screen; any other value, or null,
        // starts video playback.
        final boolean isArticle = TextUtils.equals(dataBean.getIsAlbum(), "0");
        final String id = dataBean.getId();
        // With an empty id the listener is removed, so a recycled holder cannot open an item bound
        // earlier.
        if (!TextUtils.isEmpty(id)) {
            mSearchDetailVideoWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isArticle) {
                        SpecialEditionActivity.start(context, id, dataBean.getType());
                    }else{
                        TenCentSuperVideoPlayActivity.start(context, id, dataBean.getType(), false);
                    }
                }
            });
        } else {
            mSearchDetailVideoWidget.setOnClickListener(null);
        }
    }
}
