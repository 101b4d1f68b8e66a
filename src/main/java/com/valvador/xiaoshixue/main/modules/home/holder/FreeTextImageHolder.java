/*
 * Binds a ColumnResponse.DataBean into a CommonPictureWidget, passing fields straight to setData
 * instead of building a ConcernModel. The widget's click opens SpecialEditionActivity when isAlbum
 * is "0" and ImageTextDetailActivity otherwise.
 */
package com.valvador.xiaoshixue.main.modules.home.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.enterprise.model.response.ColumnResponse;
import com.valvador.xiaoshixue.main.modules.home.member_365.ImageTextDetailActivity;
import com.valvador.xiaoshixue.main.modules.home.special_edition.SpecialEditionActivity;
import com.valvador.xiaoshixue.main.view.CommonPictureWidget;

/**
 * @function 企业会员--栏目 --- 图文
 */
public class FreeTextImageHolder extends RecyclerView.ViewHolder {

    /**
     * Found once by R.id.one_picture_widget and reused on each bind.
     */
    private CommonPictureWidget mCommonPictureWidget;

    public FreeTextImageHolder(@NonNull View itemView) {
        super(itemView);
        mCommonPictureWidget = itemView.findViewById(R.id.one_picture_widget);
    }

    public void bindData(final Context context, final ColumnResponse.DataBean dataBean) {
        String imgUrl = dataBean.getImgUrl();
        final String id = dataBean.getId();
        // Arguments are positional: id, title, image URL, author, watch count, create time, then
        // false; keep this order in step with CommonPictureWidget.setData.
        mCommonPictureWidget.setData(id,
                dataBean.getTitle(),
                imgUrl,
                dataBean.getAuthor(),
                dataBean.getWatchCount(),
                dataBean.getCreateTime(),
                false);

        // TextUtils.equals is null-safe, so a null isAlbum opens ImageTextDetailActivity.
        final boolean isShare = TextUtils.equals(dataBean.getIsAlbum(), "0");

        //click action
        if (!TextUtils.isEmpty(id)) {
            mCommonPictureWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isShare) {
                        SpecialEditionActivity.start(context, id, dataBean.getType());
                    } else {
                        ImageTextDetailActivity.start(context, id);
                    }
                }
            });
        } else {
            // Clears the listener of this recycled holder's previous item when the new one has no
            // id.
            mCommonPictureWidget.setOnClickListener(null);
        }
    }
}
