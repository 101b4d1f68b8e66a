/*
 * Shows recommended live rooms by turning each response bean into a RecommendLiveModel and handing
 * it to the row's RecommendLiveWidget, which does the drawing. setAdapterData supplies the list.
 * Binding copies fields one by one, and the living state, shown count and buy flag are derived
 * from string fields.
 */
package com.valvador.xiaoshixue.main.modules.home.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.model.RecommendLiveModel;
import com.valvador.xiaoshixue.main.modules.home.model.response.RecommendLiveResponse;
import com.valvador.xiaoshixue.main.modules.home.view.RecommendLiveWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐直播适配器
 */
public class RecommendLiveAdapter extends RecyclerView.Adapter<RecommendLiveAdapter.RecommendLiveHolder> {

    private List<RecommendLiveResponse.DataBean> mDataBeans;

    /**
     * Stores the caller's list as given and does not notify the adapter. Call it before
     * getItemCount runs, because that method reads the list directly.
     */
    public void setAdapterData(List<RecommendLiveResponse.DataBean> dataBean) {
        mDataBeans = new ArrayList<>();
        mDataBeans = dataBean;
    }

    @NonNull
    @Override
    public RecommendLiveHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View recommendLive = LayoutInflater.from(parent.getContext()).inflate
                (R.layout.adapter_recommend_live, parent, false);
        return new RecommendLiveHolder(recommendLive);
    }

    @Override
    public void onBindViewHolder(@NonNull RecommendLiveHolder holder, int position) {
        RecommendLiveResponse.DataBean dataBean = mDataBeans.get(position);
        // A null entry is skipped.
        if (null != dataBean) {
            holder.setHolderData(dataBean);
        }
    }

    @Override
    public int getItemCount() {
        return mDataBeans.size();
    }

    public static class RecommendLiveHolder extends RecyclerView.ViewHolder {

        RecommendLiveWidget mRecommendLiveWidget;

        public RecommendLiveHolder(@NonNull View itemView) {
            super(itemView);
            mRecommendLiveWidget = itemView.findViewById(R.id.widget_recommend_live);
        }

        public void setHolderData(RecommendLiveResponse.DataBean dataBean) {
            // A new model is built on every bind, so no state carries over between rows.
            RecommendLiveModel recommendLiveModel = new RecommendLiveModel();
            recommendLiveModel.setRoomId(dataBean.getRoomId());
            recommendLiveModel.setCoverUrl(dataBean.getImgUrl());
            recommendLiveModel.setTitle(dataBean.getRoomTitle());
            recommendLiveModel.setHeadUrl(dataBean.getAvatar());
            recommendLiveModel.setAuthorName(dataBean.getNickName());
            recommendLiveModel.setRemark(dataBean.getRemark());

            // Only a status of exactly "1" counts as living; any other value, null included,
            // counts as not living.
            boolean isLivingStatus = TextUtils.equals("1", dataBean.getStatus());
            recommendLiveModel.setLiving(isLivingStatus);
            // 直播中展示观看人数，直播预告展示预约人数
            recommendLiveModel.setWatchCount(isLivingStatus ? dataBean.getWatchCount() :
                    dataBean.getAppointmentCount());

            recommendLiveModel.setOldPrice(dataBean.getPrice());
            recommendLiveModel.setNowPrice(dataBean.getDiscountPrice());
            recommendLiveModel.setStartLiveTime(dataBean.getStartLiveTime());
            // The buy flag is true only when isBuy is the string "0"; any other value, or null,
            // gives false.
            recommendLiveModel.setBuy(TextUtils.equals("0", dataBean.getIsBuy()));
            // The model's author phone field is filled from the bean's user name, and the model
            // type from its mode.
            recommendLiveModel.setAuthorTel(dataBean.getUserName());
            recommendLiveModel.setType(dataBean.getMode());

            recommendLiveModel.setIsAppointment(dataBean.getIsAppointment());

            mRecommendLiveWidget.setWidgetData(recommendLiveModel);
        }
    }
}
