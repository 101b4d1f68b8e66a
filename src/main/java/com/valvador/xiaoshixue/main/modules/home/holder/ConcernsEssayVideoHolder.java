/*
 * Binds a followed or featured short-essay or video item by copying its response fields into a
 * ConcernModel that the widget renders. The model uses type 0 and no split, and takes its text
 * from the info field. It also carries video length and URL, comment and like counts, the like
 * state, a remark, the author's tel field, and the square image as the share image. When isAlbum
 * is exactly "0", a click opens SpecialEditionActivity; otherwise it opens
 * ShortEssayDetailActivity, both with the id and type.
 */
package com.valvador.xiaoshixue.main.modules.home.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.essay_detail.ShortEssayDetailActivity;
import com.valvador.xiaoshixue.main.modules.home.model.ConcernModel;
import com.valvador.xiaoshixue.main.modules.home.model.response.HomepageResponse;
import com.valvador.xiaoshixue.main.modules.home.special_edition.SpecialEditionActivity;
import com.valvador.xiaoshixue.main.modules.home.view.ConcernEssayVideoWidget;

/**
 * 关注与精选--短文 视频
 */
public class ConcernsEssayVideoHolder extends RecyclerView.ViewHolder {

    public ConcernEssayVideoWidget mConcernEssayVideoWidget;

    public ConcernsEssayVideoHolder(@NonNull View itemView) {
        super(itemView);
        mConcernEssayVideoWidget = itemView.findViewById(R.id.concern_essay_Video_widget);
    }

    public void bindData(final Context context, final HomepageResponse.DataBean dataBean) {
        // A new model is built on each bind, so no values carry over from the item this holder
        // showed before.
        ConcernModel model = new ConcernModel();
        model.setModelType(0);
        model.setNeedSplit(false);
        model.setAuthorUrl(dataBean.getAuthorHeadUrl());
        model.setAuthor(dataBean.getAuthor());
        model.setCreateTime(dataBean.getCreateTime());
        model.setImgUrl(dataBean.getImgUrl());
        model.setText(dataBean.getInfo());
        model.setVideoLength(dataBean.getTimeLength());
        model.setComment(dataBean.getComment());
        model.setLike(dataBean.getStar());
        model.setIsLike(dataBean.getIsStar());
        model.setId(dataBean.getId());
        model.setType(dataBean.getType());
        model.setVideoUrl(dataBean.getVideoUrl());
        model.setRemark(dataBean.getRemark());
        model.setAuthorTel(dataBean.getAuthor_tel());
        model.setShareImgUrl(dataBean.getImgUrlSquare());
        mConcernEssayVideoWidget.setWidgetData(model);
        final String id = dataBean.getId();
        // TextUtils.equals accepts null, so a missing field opens the short-essay detail.
        final boolean isAlbum = TextUtils.equals(dataBean.getIsAlbum(), "0");
        if (!TextUtils.isEmpty(id)) {
            mConcernEssayVideoWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isAlbum) {
                        SpecialEditionActivity.start(context, id, dataBean.getType());
                    } else {
                        ShortEssayDetailActivity.start(context, id, dataBean.getType());
                    }
                }
            });
        } else {
            // Holders are reused, so an item without an id clears any listener left from an
            // earlier binding.
            mConcernEssayVideoWidget.setOnClickListener(null);
        }

    }
}
