/*
 * Binds one HomepageResponse.DataBean video item into a ConcernVideoWidget. The bean is copied
 * into a fresh ConcernModel with fixed model type 0 and no split, and the model is passed to the
 * widget. A click then opens SpecialEditionActivity when isAlbum is "0" or
 * TenCentSuperVideoPlayActivity otherwise.
 */
package com.valvador.xiaoshixue.main.modules.home.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.model.ConcernModel;
import com.valvador.xiaoshixue.main.modules.home.model.response.HomepageResponse;
import com.valvador.xiaoshixue.main.modules.home.special_edition.SpecialEditionActivity;
import com.valvador.xiaoshixue.main.modules.home.view.ConcernVideoWidget;
import com.valvador.xiaoshixue.video_play.TenCentSuperVideoPlayActivity;

/**
 * @function 关注--全部--视频
 */
public class ConcernsVideoHolder extends RecyclerView.ViewHolder {

    /**
     * Looked up by R.id.concern_video_widget once in the constructor; null if the layout lacks it.
     */
    public ConcernVideoWidget mConcernVideoWidget;

    public ConcernsVideoHolder(@NonNull View itemView) {
        super(itemView);
        mConcernVideoWidget = itemView.findViewById(R.id.concern_video_widget);
    }

    public void bindData(final Context context, final HomepageResponse.DataBean homePageBean) {
        //init concernModel
        final ConcernModel mConcernModel = new ConcernModel();
        // Type 0 with split false is fixed, and unlike the recommend video holder no isConcern()
        // value is set.
        mConcernModel.setModelType(0);
        mConcernModel.setNeedSplit(false);
        mConcernModel.setAuthorUrl(homePageBean.getAuthorHeadUrl());
        mConcernModel.setAuthor(homePageBean.getAuthor());
        mConcernModel.setCreateTime(homePageBean.getCreateTime());
        mConcernModel.setImgUrl(homePageBean.getImgUrl());
        // Title is the card text and getTimeLength() the shown length, as in
        // ConcernsRecommendVideoHolder.
        mConcernModel.setText(homePageBean.getTitle());
        mConcernModel.setVideoLength(homePageBean.getTimeLength());
        mConcernModel.setComment(homePageBean.getComment());
        mConcernModel.setLike(homePageBean.getStar());
        mConcernModel.setIsLike(homePageBean.getIsStar());
        mConcernModel.setId(homePageBean.getId());
        mConcernModel.setType(homePageBean.getType());
        mConcernModel.setRemark(homePageBean.getRemark());
        mConcernModel.setAuthorTel(homePageBean.getAuthor_tel());
        mConcernModel.setShareImgUrl(homePageBean.getImgUrlSquare());
        mConcernVideoWidget.setWidgetData(mConcernModel);

        //click action
        final String id = homePageBean.getId();
        // Null-safe: only an isAlbum of exactly "0" routes to SpecialEditionActivity.
        final boolean isShare = TextUtils.equals(homePageBean.getIsAlbum(), "0");
        if (!TextUtils.isEmpty(id)) {
            mConcernVideoWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isShare) {
                        SpecialEditionActivity.start(context, id, homePageBean.getType());
                    } else {
                        // getType() is read from the captured bean when tapped; the id was fixed
                        // at bind time.
                        TenCentSuperVideoPlayActivity.start(context, id, homePageBean.getType(), false);
                    }
                }
            });
        } else {
            // Recycled holders would otherwise keep the previous item's listener and open its
            // video.
            mConcernVideoWidget.setOnClickListener(null);
        }
    }
}
