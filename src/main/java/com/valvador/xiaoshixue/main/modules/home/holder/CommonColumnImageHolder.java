/*
 * Binds one column item to a picture widget and makes the widget open a detail screen. The id,
 * title, image URL, author, watch count and creation time go to the widget, with false as the last
 * argument. When the item's isAlbum field is exactly "0", a click opens SpecialEditionActivity
 * with the id and type; otherwise it opens ImageTextDetailActivity with the id alone.
 */
package com.valvador.xiaoshixue.main.modules.home.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.member_365.ImageTextDetailActivity;
import com.valvador.xiaoshixue.main.modules.home.model.response.CommonColumnResponse;
import com.valvador.xiaoshixue.main.modules.home.special_edition.SpecialEditionActivity;
import com.valvador.xiaoshixue.main.view.CommonPictureWidget;

/**
 * 栏目 img holder
 */
public class CommonColumnImageHolder extends RecyclerView.ViewHolder {

    private CommonPictureWidget mCommonPictureWidget;

    public CommonColumnImageHolder(@NonNull View itemView) {
        super(itemView);
        mCommonPictureWidget = itemView.findViewById(R.id.one_picture_widget);
    }

    public void bindData(final Context context, final CommonColumnResponse.DateBean dataBean) {
        String imgUrl = dataBean.getImgUrl();
        String title = dataBean.getTitle();
        String author = dataBean.getAuthor();
        String createTime = dataBean.getCreateTime();
        final String id = dataBean.getId();
        mCommonPictureWidget.setData(id, title, imgUrl, author, dataBean.getWatchCount(), createTime, false);
        // TextUtils.equals accepts null, so a missing field counts as not an album.
        final boolean isAlbum = TextUtils.equals(dataBean.getIsAlbum(), "0");
        if (!TextUtils.isEmpty(id)) {
            mCommonPictureWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isAlbum) {
                        SpecialEditionActivity.start(context, id, dataBean.getType());
                    } else {
                        ImageTextDetailActivity.start(context, id);
                    }
                }
            });
        } else {
            // Holders are reused, so an item without an id clears any listener left from an
            // earlier binding.
            mCommonPictureWidget.setOnClickListener(null);
        }
    }
}
