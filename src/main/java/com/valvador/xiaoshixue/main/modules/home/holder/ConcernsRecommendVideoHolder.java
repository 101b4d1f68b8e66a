/*
 * Binds a recommended video card from a ConcernsRecommendResponse.RowsBean into a
 * ConcernVideoWidget. The bean is copied into a new ConcernModel with model type 1, the caller's
 * split flag, the title as text and the time length. The widget's click then opens
 * SpecialEditionActivity when isAlbum is "0", or TenCentSuperVideoPlayActivity otherwise.
 */
package com.valvador.xiaoshixue.main.modules.home.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.model.ConcernModel;
import com.valvador.xiaoshixue.main.modules.home.model.response.ConcernsRecommendResponse;
import com.valvador.xiaoshixue.main.modules.home.special_edition.SpecialEditionActivity;
import com.valvador.xiaoshixue.main.modules.home.view.ConcernVideoWidget;
import com.valvador.xiaoshixue.video_play.TenCentSuperVideoPlayActivity;

/**
 * @function 关注--为您推荐--视频
 */
public class ConcernsRecommendVideoHolder extends RecyclerView.ViewHolder {

    /**
     * Found once by R.id.concern_video_widget and reused on each bind.
     */
    public ConcernVideoWidget mConcernVideoWidget;

    public ConcernsRecommendVideoHolder(@NonNull View itemView) {
        super(itemView);
        mConcernVideoWidget = itemView.findViewById(R.id.concern_video_widget);
    }

    /**
     * Fills a fresh ConcernModel per call, so values from a previously bound row never leak into
     * this one.
     */
    public void bindData(final Context context, boolean isNeedSplit, final ConcernsRecommendResponse.RowsBean rowsBean) {
        //init concernModel
        final ConcernModel mConcernModel = new ConcernModel();
        mConcernModel.setModelType(1);
        mConcernModel.setNeedSplit(isNeedSplit);
        mConcernModel.setAuthorUrl(rowsBean.getAuthorHeadUrl());
        mConcernModel.setAuthor(rowsBean.getAuthor());
        mConcernModel.setCreateTime(rowsBean.getCreateTime());
        mConcernModel.setCare(rowsBean.isConcern());
        mConcernModel.setImgUrl(rowsBean.getImgUrl());
        // The title is the card text and getTimeLength() is stored as the video length; no video
        // URL goes into the model, the player is started by id instead.
        mConcernModel.setText(rowsBean.getTitle());
        mConcernModel.setVideoLength(rowsBean.getTimeLength());
        mConcernModel.setComment(rowsBean.getComment());
        mConcernModel.setLike(rowsBean.getStart());
        mConcernModel.setIsLike(rowsBean.getIsStart());
        mConcernModel.setId(rowsBean.getId());
        mConcernModel.setType(rowsBean.getType());
        mConcernModel.setRemark(rowsBean.getRemark());
        mConcernModel.setAuthorTel(rowsBean.getAuthor_tel());
        mConcernModel.setShareImgUrl(rowsBean.getImgUrlSquare());
        mConcernVideoWidget.setWidgetData(mConcernModel);

        //click action
        final String id = rowsBean.getId();
        // TextUtils.equals is null-safe, so a null isAlbum means the video player path.
        final boolean isShare = TextUtils.equals(rowsBean.getIsAlbum(), "0");
        if (!TextUtils.isEmpty(id)) {
            mConcernVideoWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isShare) {
                        SpecialEditionActivity.start(context, id, rowsBean.getType());
                    } else {
                        // Id is captured at bind time, type is read at click time; the last
                        // argument is false on every video path in these holders.
                        TenCentSuperVideoPlayActivity.start(context, id, rowsBean.getType(), false);
                    }
                }
            });
        } else {
            // Drops a stale listener so a recycled holder with no id stays inert.
            mConcernVideoWidget.setOnClickListener(null);
        }
    }
}
