/*
 * Binds a followed or featured image item by copying its response fields into a ConcernModel that
 * the widget renders. The model uses type 0 and no split, and takes its text from the title. It
 * carries no video fields, but keeps counts, the like state, a remark, the author's tel field and
 * the square share image. When isAlbum is exactly "0", a click opens SpecialEditionActivity with
 * the id and type; otherwise it opens ImageTextDetailActivity with the id alone.
 */
package com.valvador.xiaoshixue.main.modules.home.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.member_365.ImageTextDetailActivity;
import com.valvador.xiaoshixue.main.modules.home.model.ConcernModel;
import com.valvador.xiaoshixue.main.modules.home.model.response.HomepageResponse;
import com.valvador.xiaoshixue.main.modules.home.special_edition.SpecialEditionActivity;
import com.valvador.xiaoshixue.main.modules.home.view.ConcernImgWidget;

/**
 * 关注与精选-img holder
 */
public class ConcernsImageHolder extends RecyclerView.ViewHolder {

    public ConcernImgWidget mConcernImgWidget;

    public ConcernsImageHolder(@NonNull View itemView) {
        super(itemView);
        mConcernImgWidget = itemView.findViewById(R.id.concern_text_widget);
    }

    public void bindData(final Context context, final HomepageResponse.DataBean dataBean) {
        // A new model is built on each bind, so nothing from a previous item leaks into this one.
        ConcernModel model = new ConcernModel();
        model.setModelType(0);
        model.setNeedSplit(false);
        model.setAuthorUrl(dataBean.getAuthorHeadUrl());
        model.setAuthor(dataBean.getAuthor());
        model.setCreateTime(dataBean.getCreateTime());
        model.setImgUrl(dataBean.getImgUrl());
        model.setText(dataBean.getTitle());
        model.setComment(dataBean.getComment());
        model.setLike(dataBean.getStar());
        model.setIsLike(dataBean.getIsStar());
        model.setId(dataBean.getId());
        model.setType(dataBean.getType());
        model.setRemark(dataBean.getRemark());
        model.setAuthorTel(dataBean.getAuthor_tel());
        model.setShareImgUrl(dataBean.getImgUrlSquare());
        mConcernImgWidget.setWidgetData(model);
        final String id = dataBean.getId();
        // TextUtils.equals accepts null, so a missing field opens the image-text detail.
        final boolean isAlbum = TextUtils.equals(dataBean.getIsAlbum(), "0");
        if (!TextUtils.isEmpty(id)) {
            mConcernImgWidget.setOnClickListener(new View.OnClickListener() {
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
            // Holders are reused, so an item without an id clears any listener set by an earlier
            // binding.
            mConcernImgWidget.setOnClickListener(null);
        }
    }

}
