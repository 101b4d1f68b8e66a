/*
 * Lists questions waiting for the user. The caller supplies WaitAskResponse rows, each row is
 * bound by WaitAskHolder into a WaitAskModel and shown by WaitAskWidget, and a constructor flag
 * decides whether the last row also gets a divider. Every row uses one layout, since no view types
 * are declared.
 */
package com.valvador.xiaoshixue.main.modules.ask.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.ask.model.WaitAskModel;
import com.valvador.xiaoshixue.main.modules.ask.model.response.WaitAskResponse;
import com.valvador.xiaoshixue.main.modules.ask.view.WaitAskWidget;

import java.util.ArrayList;
import java.util.List;

public class WaitAskMeAdapter extends RecyclerView.Adapter<WaitAskMeAdapter.WaitAskHolder> {
    /**
     * Starts null, so setAdapterData or updateAdapterData must run before getItemCount is called.
     */
    private List<WaitAskResponse.DataBean> mDataBeans;
    private boolean mIsShowFootView;

    private boolean mNeedSplitView;

    public WaitAskMeAdapter(boolean isNeedSplitView){
        mNeedSplitView=isNeedSplitView;
    }
    /**
     * Copies into a new list and does not notify; updateAdapterData instead keeps the caller's
     * list and notifies when isRefresh is true.
     */
    public void setAdapterData(List<WaitAskResponse.DataBean> dataBeanList){
        mDataBeans=new ArrayList<>();
        mDataBeans.addAll(dataBeanList);
    }

    public void updateAdapterData(List<WaitAskResponse.DataBean> dataBeans,boolean isShowFootView){
        updateAdapterData(dataBeans,isShowFootView,true);
    }

    public void updateAdapterData(List<WaitAskResponse.DataBean> dataBeans,boolean isShowFootView,boolean isRefresh){
        mDataBeans=dataBeans;
        mIsShowFootView=isShowFootView;
        if(isRefresh){
            notifyDataSetChanged();
        }
    }
    @NonNull
    @Override
    public WaitAskHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates from the parent's context, so the adapter keeps no Context of its own.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_wait_ask,parent,false);
        return new WaitAskHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WaitAskHolder holder, int position) {
        WaitAskResponse.DataBean dataBean = mDataBeans.get(position);
        if(dataBean!=null){
            // With the flag set every row shows the split; otherwise all but the last do. For
            // example, with 3 rows positions 0 and 1 show it and position 2 does not.
            if(mNeedSplitView){
                holder.setHolderData(dataBean,true);
            }else{
                boolean isShowSplit=position!=(mDataBeans.size()-1);
                holder.setHolderData(dataBean,isShowSplit);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDataBeans.size();
    }

    public static class WaitAskHolder extends RecyclerView.ViewHolder {
        private WaitAskWidget mWaitAskWidget;
        public WaitAskHolder(@NonNull View itemView) {
            super(itemView);
            mWaitAskWidget=itemView.findViewById(R.id.widget_wait_ask);
        }

        public void setHolderData(WaitAskResponse.DataBean dataBean,boolean isShowSplit){
            WaitAskModel waitAskModel=new WaitAskModel();
            waitAskModel.setTitle(dataBean.getQuestionTitle());
            waitAskModel.setAnswerCount(dataBean.getAnswerNum());
            waitAskModel.setCareCount(dataBean.getAppreciateNum());
            waitAskModel.setCreateTime(dataBean.getCreateTime());
            waitAskModel.setShowSplit(isShowSplit);
            // The question id reaches the widget only through the model; the holder itself sets no
            // click handling.
            waitAskModel.setQuesId(dataBean.getId());
            mWaitAskWidget.setWidgetData(waitAskModel);
        }
    }
}
