/*
 * Binds a ColumnResponse.DataBean into a CommonVideoWidget, handing its fields straight to
 * setData. Then it sets a click listener when the id is non-empty, or clears it when the id is
 * empty. The listener opens SpecialEditionActivity when isAlbum is "0", or
 * TenCentSuperVideoPlayActivity otherwise.
 */
package com.valvador.xiaoshixue.main.modules.home.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.enterprise.model.response.ColumnResponse;
import com.valvador.xiaoshixue.main.modules.home.special_edition.SpecialEditionActivity;
import com.valvador.xiaoshixue.main.view.CommonVideoWidget;
import com.valvador.xiaoshixue.video_play.TenCentSuperVideoPlayActivity;

/**
 * @function 企业会员--栏目 --- 视频布局
 *
 */
public class FreeTextVideoHolder extends RecyclerView.ViewHolder {

    /**
     * Looked up once by R.id.common_video_widget; null if the layout lacks it.
     */
    private CommonVideoWidget mCommonVideoWidget;

    public FreeTextVideoHolder(@NonNull View itemView) {
        super(itemView);
        mCommonVideoWidget = itemView.findViewById(R.id.common_video_widget);
    }

    public void bindData(final Context context, final ColumnResponse.DataBean dataBean) {
        String title = dataBean.getTitle();
        String imgUrl = dataBean.getImgUrl();
        String author = dataBean.getAuthor();
        String videoTimeLenth = dataBean.getTimeLength();
        final String id = dataBean.getId();

        // Positional order here is id, title, image URL, time length, author, watch count, create
        // time; the time length sits before the author, unlike the picture widget's call.
        mCommonVideoWidget.setData(id,
                title,
                imgUrl,
                videoTimeLenth,
                author,
                dataBean.getWatchCount(),
                dataBean.getCreateTime());

        // Null-safe compare: only exactly "0" routes to SpecialEditionActivity.
        final boolean isShare = TextUtils.equals(dataBean.getIsAlbum(), "0");

        //click action
        if (!TextUtils.isEmpty(id)) {
            mCommonVideoWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isShare) {
                        SpecialEditionActivity.start(context, id, dataBean.getType());
                    } else {
                        // The id is fixed at bind time and getType() is read at click time; the
                        // final argument is false as in the other video holders.
                        TenCentSuperVideoPlayActivity.start(context, id, dataBean.getType(), false);
                    }
                }
            });
        } else {
            // Needed because holders are recycled; without it an item with no id would keep the
            // previous item's click.
            mCommonVideoWidget.setOnClickListener(null);
        }
    }
}
