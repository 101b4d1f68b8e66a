/*
 * Lists further questions from MoreQuestionResponse. Null rows get TYPE_EMPTY and an EmptyHolder;
 * other rows get TYPE_ITEM and a WaitAskHolder that fills a WaitAskModel for WaitAskWidget. Rows
 * come in through setAdapterData, which copies, or updateAdapterData, which keeps the caller's
 * list and can notify. Every row but the last shows a divider.
 */
package com.valvador.xiaoshixue.main.modules.ask.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.ask.model.WaitAskModel;
import com.valvador.xiaoshixue.main.modules.ask.model.response.MoreQuestionResponse;
import com.valvador.xiaoshixue.main.modules.ask.view.WaitAskWidget;
import com.valvador.xiaoshixue.main.modules.home.holder.EmptyHolder;

import java.util.ArrayList;
import java.util.List;

public class WaitAskMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until a setter runs; getItemCount reads it directly.
     */
    private List<MoreQuestionResponse.DataBean> mDataBeans;
    private final LayoutInflater mLayoutInflater;
    private boolean mIsShowFootView;
    private String mUserName;

    private static final int TYPE_ITEM = 1;
    private static final int TYPE_EMPTY = 2;


    public WaitAskMoreAdapter(Context context,String userName) {
        mLayoutInflater = LayoutInflater.from(context);
        mUserName=userName;
    }

    public void setAdapterData(List<MoreQuestionResponse.DataBean> dataBeans) {
        mDataBeans = new ArrayList<>();
        mDataBeans.addAll(dataBeans);
    }

    public void updateAdapterData(List<MoreQuestionResponse.DataBean> dataBeans, boolean isShowFootView) {
        updateAdapterData(dataBeans, isShowFootView, true);
    }


    /**
     * Keeps the given list by reference; with isRefresh false the RecyclerView is not notified
     * here.
     */
    public void updateAdapterData(List<MoreQuestionResponse.DataBean> dataBeans, boolean isShowFootView, boolean isRefresh) {
        mDataBeans = dataBeans;
        mIsShowFootView = isShowFootView;
        if (isRefresh) {
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (TYPE_ITEM == viewType) {
            return new WaitAskHolder(mLayoutInflater.inflate(R.layout.adapter_wait_ask, parent, false));
        } else {
            return new EmptyHolder(mLayoutInflater.inflate(R.layout.holder_empty, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MoreQuestionResponse.DataBean dataBean = mDataBeans.get(position);
        // The divider test counts null rows too: with 4 rows where position 3 is null, position 2
        // still shows its divider because 2 != 3.
        if (dataBean != null && holder instanceof WaitAskHolder) {
            ((WaitAskHolder) holder).setHolderData(dataBean, position != mDataBeans.size() - 1);
        }
    }

    @Override
    public int getItemCount() {
        return mDataBeans.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type follows nullness only, so null rows get the empty layout and the instanceof
        // check in onBindViewHolder leaves them unbound.
        MoreQuestionResponse.DataBean dataBean = mDataBeans.get(position);
        if (dataBean != null) {
            return TYPE_ITEM;
        }
        return TYPE_EMPTY;
    }

    /**
     * Same layout and widget id as the holder in WaitAskMeAdapter, but it reads a
     * MoreQuestionResponse row.
     */
    public static class WaitAskHolder extends RecyclerView.ViewHolder {
        private WaitAskWidget mWaitAskWidget;

        public WaitAskHolder(@NonNull View itemView) {
            super(itemView);
            mWaitAskWidget = itemView.findViewById(R.id.widget_wait_ask);
        }

        public void setHolderData(MoreQuestionResponse.DataBean dataBean, boolean isShowSplit) {
            WaitAskModel waitAskModel = new WaitAskModel();
            waitAskModel.setTitle(dataBean.getQuestionTitle());
            waitAskModel.setAnswerCount(dataBean.getAnswerNum());
            // The care count here comes from getFocusNum, whereas WaitAskMeAdapter uses
            // getAppreciateNum.
            waitAskModel.setCareCount(dataBean.getFocusNum());
            waitAskModel.setCreateTime(dataBean.getCreateTime());
            waitAskModel.setShowSplit(isShowSplit);
            waitAskModel.setQuesId(dataBean.getId());
            mWaitAskWidget.setWidgetData(waitAskModel);
        }
    }
}
