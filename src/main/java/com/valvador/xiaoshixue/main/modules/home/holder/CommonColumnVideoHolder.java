/*
 * Binds one column video item to a video widget and makes the widget open a screen. Title, cover
 * URL, duration, author, watch count and creation time go to the widget. When the item's isAlbum
 * field is exactly "0", a click opens SpecialEditionActivity with the id and type. Otherwise it
 * opens TenCentSuperVideoPlayActivity with the id, the type and false.
 */
package com.valvador.xiaoshixue.main.modules.home.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.model.response.CommonColumnResponse;
import com.valvador.xiaoshixue.main.modules.home.special_edition.SpecialEditionActivity;
import com.valvador.xiaoshixue.main.view.CommonVideoWidget;
import com.valvador.xiaoshixue.video_play.TenCentSuperVideoPlayActivity;

/**
 * 栏目 video holder
 */
public class CommonColumnVideoHolder extends RecyclerView.ViewHolder {

    private CommonVideoWidget mCommonVideoWidget;

    public CommonColumnVideoHolder(@NonNull View itemView) {
        super(itemView);
        mCommonVideoWidget = itemView.findViewById(R.id.common_video_widget);
    }

    public void bindData(final Context context, final CommonColumnResponse.DateBean dateBean) {
        String title = dateBean.getTitle();
        String imgUrl = dateBean.getImgUrl();
        String author = dateBean.getAuthor();
        String createTime = dateBean.getCreateTime();
        String timeLength = dateBean.getTimeLength();
        final String id = dateBean.getId();
        mCommonVideoWidget.setData(id, title, imgUrl, timeLength, author, dateBean.getWatchCount(), createTime);
        // TextUtils.equals accepts null, so a missing field means the player screen is opened.
        boolean isAlbum = TextUtils.equals(dateBean.getIsAlbum(), "0");
        if (!TextUtils.isEmpty(id)) {
            mCommonVideoWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isAlbum) {
                        SpecialEditionActivity.start(context,id,dateBean.getType());
                    } else {
                        TenCentSuperVideoPlayActivity.start(context, id, dateBean.getType(), false);
                    }
                }
            });
        } else {
            // Holders are reused, so an item without an id clears any listener set by an earlier
            // binding.
            mCommonVideoWidget.setOnClickListener(null);
        }

    }
}
