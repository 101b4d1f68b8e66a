/*
 * Binds one column item, including its duration text, to a CommonInnerVideoWidget and wires a tap
 * on the widget. The album flag is computed once at bind time. It is used both for the widget's
 * display and to choose between SpecialEditionActivity and TenCentSuperVideoPlayActivity, each
 * started with the id and type of this item.
 */
package com.valvador.xiaoshixue.main.modules.home.enterprise.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.enterprise.model.response.ColumnResponse;
import com.valvador.xiaoshixue.main.modules.home.special_edition.SpecialEditionActivity;
import com.valvador.xiaoshixue.main.view.CommonInnerVideoWidget;
import com.valvador.xiaoshixue.video_play.TenCentSuperVideoPlayActivity;

public class ColumnTextVideoHolder extends RecyclerView.ViewHolder {
    private CommonInnerVideoWidget mCommonVideoWidget;

    public ColumnTextVideoHolder(@NonNull View itemView) {
        super(itemView);
        mCommonVideoWidget = itemView.findViewById(R.id.common_video_widget);
    }

    public void bindData(Context context, ColumnResponse.DataBean dataBean) {
        String title = dataBean.getTitle();
        String imgUrl = dataBean.getImgUrl();
        String author = dataBean.getAuthor();
        String createTime = dataBean.getCreateTime();
        String timeLength = dataBean.getTimeLength();
        String id = dataBean.getId();
        // True only when getIsAlbum returns exactly "0"; null or any other string gives false, so
        // the tap opens the video player.
        boolean isAlbum = TextUtils.equals(dataBean.getIsAlbum(), "0");
        mCommonVideoWidget.setData(id, title, imgUrl, timeLength, author, dataBean.getWatchCount(), createTime,
                isAlbum, dataBean.getEpisodes());
        // A null or empty id removes the listener, so a recycled holder does not open the item it
        // showed before.
        if (!TextUtils.isEmpty(id)) {
            mCommonVideoWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isAlbum) {
                        SpecialEditionActivity.start(context, id,
                                dataBean.getType());
                    } else {
                        TenCentSuperVideoPlayActivity.start(context, id,
                                dataBean.getType(), false);
                    }
                }
            });
        } else {
            mCommonVideoWidget.setOnClickListener(null);
        }
    }
}
