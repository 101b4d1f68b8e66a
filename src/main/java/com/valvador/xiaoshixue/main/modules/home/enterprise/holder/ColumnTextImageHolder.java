/*
 * Binds one column item to a CommonInnerPictureWidget and sets what a tap on it opens. All display
 * fields go to the widget in a single setData call. The album flag computed here is passed to the
 * widget and also picks the tap target: SpecialEditionActivity for albums, ImageTextDetailActivity
 * otherwise.
 */
package com.valvador.xiaoshixue.main.modules.home.enterprise.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.enterprise.model.response.ColumnResponse;
import com.valvador.xiaoshixue.main.modules.home.member_365.ImageTextDetailActivity;
import com.valvador.xiaoshixue.main.modules.home.special_edition.SpecialEditionActivity;
import com.valvador.xiaoshixue.main.view.CommonInnerPictureWidget;

public class ColumnTextImageHolder extends RecyclerView.ViewHolder {
    private final CommonInnerPictureWidget mCommonPictureWidget;

    public ColumnTextImageHolder(@NonNull View itemView) {
        super(itemView);
        mCommonPictureWidget = itemView.findViewById(R.id.common_inner_picture_widget);
    }

    public void bindData(Context context, ColumnResponse.DataBean dataBean) {
        String imgUrl = dataBean.getImgUrl();
        String title = dataBean.getTitle();
        String author = dataBean.getAuthor();
        String createTime = dataBean.getCreateTime();
        String id = dataBean.getId();
        // True only when getIsAlbum returns exactly "0"; null, "1" or any other value gives false.
        boolean isAlbum = TextUtils.equals(dataBean.getIsAlbum(), "0");
        mCommonPictureWidget.setData(id, title, imgUrl, author, dataBean.getWatchCount(), createTime,
                isAlbum, dataBean.getEpisodes());
        // A null or empty id leaves the widget without a click listener and removes any listener
        // left from an earlier bind of this recycled holder.
        if (!TextUtils.isEmpty(id)) {
            mCommonPictureWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isAlbum) {
                        SpecialEditionActivity.start(context, dataBean.getId(),
                                dataBean.getType());
                    } else {
                        ImageTextDetailActivity.start(context, id);
                    }
                }
            });
        } else {
            mCommonPictureWidget.setOnClickListener(null);
        }
    }
}
