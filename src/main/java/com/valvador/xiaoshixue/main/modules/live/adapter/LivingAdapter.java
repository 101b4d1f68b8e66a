/*
 * Binds a list of LivingResponse.RowsBean entries into rows that each contain a
 * LivingDoubleWidget. The caller supplies the list through setAdapterData, and each bind builds a
 * new LiveCardModel from the row for the widget to render.
 */
package com.valvador.xiaoshixue.main.modules.live.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.live.model.LiveCardModel;
import com.valvador.xiaoshixue.main.modules.live.model.response.LivingResponse;
import com.valvador.xiaoshixue.main.modules.live.view.LivingDoubleWidget;

import java.util.List;

public class LivingAdapter extends RecyclerView.Adapter<LivingAdapter.LivingHolder> {

    /**
     * Read directly by getItemCount, so it must be set before the RecyclerView lays out.
     */
    private List<LivingResponse.RowsBean> mRowsBeans;

    /**
     * Replaces the list reference only; the caller is responsible for notifying the adapter.
     */
    public void setAdapterData(List<LivingResponse.RowsBean> rowsBeans){
        this.mRowsBeans=rowsBeans;
    }

    @NonNull
    @Override
    public LivingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_living,parent,false);
        return new LivingHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LivingHolder holder, int position) {
        // Null rows are not bound and leave the recycled holder showing its previous card.
        LivingResponse.RowsBean rowsBean=mRowsBeans.get(position);
        if (rowsBean!=null){
            holder.setHolderData(rowsBean);
        }
    }

    @Override
    public int getItemCount() {
        return mRowsBeans.size();
    }

    static class LivingHolder extends RecyclerView.ViewHolder{

        private LivingDoubleWidget mLivingDoubleWidget;

        public LivingHolder(@NonNull View itemView) {
            super(itemView);

            mLivingDoubleWidget=itemView.findViewById(R.id.living_double_widget);
        }

        /**
         * Fills the card from the row: the count comes from the hot value, and the card also
         * carries the small-class user and maximum numbers and the room type. It has no start time
         * or appointment flag.
         */
        public void setHolderData(LivingResponse.RowsBean rowsBean){
            LiveCardModel liveCardModel=new LiveCardModel();
            liveCardModel.setCoverUrl(rowsBean.getImgUrl());
            liveCardModel.setCount(rowsBean.getHot());
            liveCardModel.setTitle(rowsBean.getRoomTitle());
            liveCardModel.setHeadUrl(rowsBean.getAvatar());
            liveCardModel.setAuthorName(rowsBean.getNickName());
            liveCardModel.setRemark(rowsBean.getRemark());
            liveCardModel.setRoomId(rowsBean.getRoomId());
            liveCardModel.setUserName(rowsBean.getUserName());
            liveCardModel.setMode(rowsBean.getMode());
            liveCardModel.setType(rowsBean.getType());
            liveCardModel.setSmallClassUserNum(rowsBean.getSmallClassUserNum());
            liveCardModel.setSmallClassMaxNum(rowsBean.getSmallClassMaxNum());
            liveCardModel.setType(rowsBean.getType());
            mLivingDoubleWidget.setWidgetData(liveCardModel);
        }
    }
}
