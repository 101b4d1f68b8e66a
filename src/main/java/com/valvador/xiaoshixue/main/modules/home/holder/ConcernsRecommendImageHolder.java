/*
 * Binds a recommended image-text card from a ConcernsRecommendResponse.RowsBean into a
 * ConcernImgWidget. The RowsBean is mapped into a new ConcernModel (model type 1, caller's split
 * flag), with the title as the text. The widget's click then opens SpecialEditionActivity when
 * isAlbum is "0", or ImageTextDetailActivity otherwise.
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
import com.valvador.xiaoshixue.main.modules.home.model.response.ConcernsRecommendResponse;
import com.valvador.xiaoshixue.main.modules.home.special_edition.SpecialEditionActivity;
import com.valvador.xiaoshixue.main.modules.home.view.ConcernImgWidget;

/**
 * @function 关注--为您推荐--图文
 */
public class ConcernsRecommendImageHolder extends RecyclerView.ViewHolder {

    /**
     * Looked up once by R.id.widget_concern_text; null if the layout lacks that id.
     */
    public ConcernImgWidget mConcernImgWidget;

    public ConcernsRecommendImageHolder(@NonNull View itemView) {
        super(itemView);
        mConcernImgWidget = itemView.findViewById(R.id.widget_concern_text);
    }

    /**
     * isNeedSplit goes to the model untouched; the caller decides which rows set it.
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
        // Title, not info as in the essay holders, becomes the model text.
        mConcernModel.setText(rowsBean.getTitle());
        mConcernModel.setComment(rowsBean.getComment());
        mConcernModel.setLike(rowsBean.getStart());
        mConcernModel.setIsLike(rowsBean.getIsStart());
        mConcernModel.setId(rowsBean.getId());
        mConcernModel.setType(rowsBean.getType());
        mConcernModel.setRemark(rowsBean.getRemark());
        mConcernModel.setAuthorTel(rowsBean.getAuthor_tel());
        mConcernModel.setShareImgUrl(rowsBean.getImgUrlSquare());
        mConcernImgWidget.setWidgetData(mConcernModel);

        //click action
        final String id = rowsBean.getId();
        // Null-safe compare: anything but exactly "0", including null, leads to
        // ImageTextDetailActivity.
        final boolean isShare = TextUtils.equals(rowsBean.getIsAlbum(), "0");
        if (!TextUtils.isEmpty(id)) {
            mConcernImgWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isShare) {
                        SpecialEditionActivity.start(context, id, rowsBean.getType());
                    } else {
                        // ImageTextDetailActivity takes only the id, so the item type is not
                        // passed on this path.
                        ImageTextDetailActivity.start(context, id);
                    }
                }
            });
        } else {
            // Clears a listener left over from this recycled holder's previous item.
            mConcernImgWidget.setOnClickListener(null);
        }
    }
}
