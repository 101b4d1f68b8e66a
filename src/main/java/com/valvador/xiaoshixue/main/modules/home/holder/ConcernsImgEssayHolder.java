/*
 * Binds one HomepageResponse.DataBean into a ConcernEssayImgWidget. bindData copies the bean's
 * fields into a fresh ConcernModel and hands it to the widget. It then sets a click that opens
 * SpecialEditionActivity or ShortEssayDetailActivity. The widget is looked up once in the
 * constructor and reused on every bind, since RecyclerView recycles holders.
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
import com.valvador.xiaoshixue.main.modules.home.view.ConcernEssayImgWidget;

/**
 * @function 关注--全部--短文 单图
 */
public class ConcernsImgEssayHolder extends RecyclerView.ViewHolder {

    /**
     * Found once by R.id.concern_essay_widget; if the inflated layout lacks that id the field is
     * null and bindData throws on first use.
     */
    public ConcernEssayImgWidget mConcernEssayImgWidget;

    public ConcernsImgEssayHolder(@NonNull View itemView) {
        super(itemView);
        mConcernEssayImgWidget = itemView.findViewById(R.id.concern_essay_widget);
    }

    public void bindData(final Context context, final HomepageResponse.DataBean homePageBean) {
        //init concernModel
        final ConcernModel mConcernModel = new ConcernModel();
        // Model type 0 and split false are fixed here, whereas the recommend holders use type 1
        // and take the split flag from the caller.
        mConcernModel.setModelType(0);
        mConcernModel.setNeedSplit(false);
        mConcernModel.setAuthorUrl(homePageBean.getAuthorHeadUrl());
        mConcernModel.setAuthor(homePageBean.getAuthor());
        mConcernModel.setCreateTime(homePageBean.getCreateTime());
        mConcernModel.setImgUrl(homePageBean.getImgUrl());
        mConcernModel.setText(homePageBean.getInfo());
        mConcernModel.setComment(homePageBean.getComment());
        // DataBean exposes likes as getStar/getIsStar; the recommend RowsBean spells them
        // getStart/getIsStart.
        mConcernModel.setLike(homePageBean.getStar());
        mConcernModel.setIsLike(homePageBean.getIsStar());
        mConcernModel.setId(homePageBean.getId());
        mConcernModel.setType(homePageBean.getType());
        mConcernModel.setRemark(homePageBean.getRemark());
        mConcernModel.setAuthorTel(homePageBean.getAuthor_tel());
        mConcernModel.setShareImgUrl(homePageBean.getImgUrlSquare());
        mConcernEssayImgWidget.setWidgetData(mConcernModel);

        //click action
        final String id = homePageBean.getId();
        // TextUtils.equals is null-safe, so a null isAlbum yields false and the click goes to
        // ShortEssayDetailActivity; only exactly "0" routes to SpecialEditionActivity.
        final boolean isShare = TextUtils.equals(homePageBean.getIsAlbum(), "0");
        if (!TextUtils.isEmpty(id)) {
            mConcernEssayImgWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isShare) {
                        // The id is captured at bind time, but getType() is read from the bean
                        // only when the click happens.
                        SpecialEditionActivity.start(context, id, homePageBean.getType());
                    } else {
                        ShortEssayDetailActivity.start(context, id, homePageBean.getType());
                    }
                }
            });
        } else {
            // Holders are recycled, so clearing matters: without it an item with a null or empty
            // id would keep the previous item's listener and open that item's page.
            mConcernEssayImgWidget.setOnClickListener(null);
        }
    }
}
