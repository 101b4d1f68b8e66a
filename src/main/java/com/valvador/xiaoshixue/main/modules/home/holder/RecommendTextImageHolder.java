/*
 * Binds one homepage data item to a picture card in a RecyclerView row and sends taps on that card
 * to a special-edition page or an image-text detail page. The constructor looks up the card once,
 * and bindData then fills it and replaces its click listener on every bind, so a recycled row does
 * not keep the previous item's target.
 */
package com.valvador.xiaoshixue.main.modules.home.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.member_365.ImageTextDetailActivity;
import com.valvador.xiaoshixue.main.modules.home.model.response.HomepageResponse;
import com.valvador.xiaoshixue.main.modules.home.special_edition.SpecialEditionActivity;
import com.valvador.xiaoshixue.main.view.CommonPictureWidget;

public class RecommendTextImageHolder extends RecyclerView.ViewHolder {

    private CommonPictureWidget mCommonPictureWidget;

    public RecommendTextImageHolder(@NonNull View itemView) {
        super(itemView);
        mCommonPictureWidget = itemView.findViewById(R.id.one_picture_widget);
    }

    public void bindData(Context context, HomepageResponse.DataBean dataBean) {
        mCommonPictureWidget.setData(dataBean.getId(),dataBean.getTitle(), dataBean.getImgUrl(),
                dataBean.getAuthor(), dataBean.getWatchCount(), dataBean.getCreateTime(), false);

        String id = dataBean.getId();
        // isAlbum "0" opens the special edition page
        boolean album = TextUtils.equals(dataBean.getIsAlbum(), "0");
        // A null or empty id sets the listener to null, so a reused row stops responding to taps
        // rather than opening the last item bound to it.
        if (!TextUtils.isEmpty(id)){
            mCommonPictureWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // album and id are fixed when the row is bound, while getType() is read from
                    // the same dataBean only when the tap happens.
                    if (album){
                        SpecialEditionActivity.start(context,id,dataBean.getType());
                    }else {

                        ImageTextDetailActivity.start(context,id);

                    }
                }
            });

        } else {
            mCommonPictureWidget.setOnClickListener(null);
        }
    }
}
