/*
 * Binds a list of LiveNoticeResponse.DataBean entries into rows, each holding a LiveNoticeWidget.
 * The caller hands over the list through setAdapterData. Each bind converts the bean into a fresh
 * LiveCardModel that the widget renders.
 */
package com.valvador.xiaoshixue.main.modules.live.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.live.model.LiveCardModel;
import com.valvador.xiaoshixue.main.modules.live.model.response.LiveNoticeResponse;
import com.valvador.xiaoshixue.main.modules.live.view.LiveNoticeWidget;

import java.util.List;

public class LiveNoticeAdapter extends RecyclerView.Adapter<LiveNoticeAdapter.LiveNoticeHolder> {

    /**
     * getItemCount reads this list directly, so it must be set before the RecyclerView first asks
     * for a count.
     */
    private List<LiveNoticeResponse.DataBean> mDataBeans;

    /**
     * Stores the caller's list reference without notifying; the caller must trigger a notify call
     * afterwards for the change to show.
     */
    public void setAdapterData(List<LiveNoticeResponse.DataBean> dataBeans){
        this.mDataBeans=dataBeans;
    }

    @NonNull
    @Override
    public LiveNoticeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_live_notice,parent,false);
        return new LiveNoticeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LiveNoticeHolder holder, int position) {
        // A null entry skips binding, so the holder keeps whatever it last displayed.
        LiveNoticeResponse.DataBean dataBean=mDataBeans.get(position);
        if (dataBean!=null){
            holder.setHolderData(dataBean);
        }

    }

    @Override
    public int getItemCount() {
        return mDataBeans.size();
    }

    static class LiveNoticeHolder extends RecyclerView.ViewHolder{
        private LiveNoticeWidget mLiveNoticeWidget;
        public LiveNoticeHolder(@NonNull View itemView) {
            super(itemView);
            mLiveNoticeWidget=itemView.findViewById(R.id.live_notice_widget);
        }

        /**
         * Maps notice fields onto the card model: the count is the appointment count, and the
         * start time and appointment flag are included, unlike the living-room cards.
         */
        public void setHolderData(LiveNoticeResponse.DataBean dataBean){
            LiveCardModel liveCardModel=new LiveCardModel();
            liveCardModel.setCoverUrl(dataBean.getImgUrl());
            liveCardModel.setCount(dataBean.getAppointmentCount());
            liveCardModel.setTitle(dataBean.getRoomTitle());
            liveCardModel.setHeadUrl(dataBean.getAvatar());
            liveCardModel.setTime(dataBean.getStartLiveTime());
            liveCardModel.setIsAppointment(dataBean.getIsAppointment());
            liveCardModel.setAuthorName(dataBean.getNickName());
            liveCardModel.setRemark(dataBean.getRemark());
            liveCardModel.setRoomId(dataBean.getRoomId());
            liveCardModel.setUserName(dataBean.getUserName());
            liveCardModel.setMode(dataBean.getMode());
            mLiveNoticeWidget.setWidgetData(liveCardModel);
        }
    }
}
