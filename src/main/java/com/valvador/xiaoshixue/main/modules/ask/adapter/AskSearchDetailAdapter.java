/*
 * Shows question search results. Each SearchAskDetailResponse.DataBean is turned into a
 * HotAskModel and passed to the AskSearchDetailWidget in an adapter_ask_search row. Question
 * fields come from the bean itself, and answer fields come from its nested answer object when
 * there is one. setAdapterData loads the list as a copy, while updateAdapterData keeps the
 * caller's list and can redraw the rows.
 */
package com.valvador.xiaoshixue.main.modules.ask.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.ask.model.HotAskModel;
import com.valvador.xiaoshixue.main.modules.ask.model.response.SearchAskDetailResponse;
import com.valvador.xiaoshixue.main.modules.ask.view.AskSearchDetailWidget;

import java.util.ArrayList;
import java.util.List;

public class AskSearchDetailAdapter extends RecyclerView.Adapter<AskSearchDetailAdapter.AskSearchHolder> {

    private List<SearchAskDetailResponse.DataBean> mDataBeans;
    private boolean mIsShowFootView;
    private String mUserName;
    /**
     * The user name is fixed here and written into every model as the local user name.
     */
    public AskSearchDetailAdapter(String userName) {
        mUserName = userName;
    }

    @NonNull
    @Override
    public AskSearchHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_ask_search, parent, false);
        return new AskSearchHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull AskSearchHolder holder, int position) {
        SearchAskDetailResponse.DataBean bean = mDataBeans.get(position);
        if(bean!=null) {
            holder.setHolderData(bean, mUserName);
        }
    }

    @Override
    public int getItemCount() {
        return mDataBeans.size();
    }

    public static class AskSearchHolder extends RecyclerView.ViewHolder {
        private AskSearchDetailWidget mAskSearchDetailWidget;

        public AskSearchHolder(@NonNull View itemView) {
            super(itemView);
            mAskSearchDetailWidget = itemView.findViewById(R.id.widget_ask_search_detail);
        }

        public void setHolderData(SearchAskDetailResponse.DataBean bean, String userName) {
            // Each bind builds a fresh model, so no field carries over from a previous row. Fields
            // the bean does not supply keep the model's defaults.
            HotAskModel model = new HotAskModel();
            model.setLocalUserName(userName);
            model.setTitle(bean.getQuestionTitle());
            model.setAgreeCount(bean.getAppreciateNum());
            model.setCommentCount(bean.getAnswerNum());
            model.setAnswerTime(bean.getLastAnswerTime());
            model.setCreateTime(bean.getCreateTime());
            // The answer id and the question id both take bean.getId().
            model.setAnswerId(bean.getId());
            model.setQuestionId(bean.getId());
            model.setAuthorTel(bean.getCreateBy());
            SearchAskDetailResponse.DataBean.TanswerQuestionVoBean tanswerQuestionVo = bean.getTanswerQuestionVo();
            // Avatar, name, remark, answer text and image come only from the nested answer object.
            // When it is null, these model fields are left unset.
            if(tanswerQuestionVo != null) {
                model.setHeadUrl(tanswerQuestionVo.getAvatar());
                model.setAuthorName(tanswerQuestionVo.getNickName());
                model.setAuthorDescribe(tanswerQuestionVo.getRemark());
                model.setContent(tanswerQuestionVo.getAnswerText());
                model.setImgUrl(tanswerQuestionVo.getFileId());
            }
            mAskSearchDetailWidget.setWidgetData(model);
        }
    }

    /**
     * Copies into a new ArrayList, so later changes to the caller's list do not reach the adapter.
     * It does not notify, so the caller decides when the view refreshes.
     */
    public void setAdapterData(List<SearchAskDetailResponse.DataBean> dataBeans) {
        mDataBeans = new ArrayList<>();
        mDataBeans.addAll(dataBeans);
    }

    /**
     * Notifies by default, which redraws every row.
     */
    public void updateAdapterData(List<SearchAskDetailResponse.DataBean> dataBeans, boolean isShowFootView) {
        updateAdapterData(dataBeans, isShowFootView, true);
    }

    /**
     * Keeps the caller's list by reference. Passing false for isNotifyDataChange swaps the data
     * without a redraw.
     */
    public void updateAdapterData(List<SearchAskDetailResponse.DataBean> dataBeans, boolean isShowFootView, boolean isNotifyDataChange) {
        mDataBeans = dataBeans;
        mIsShowFootView = isShowFootView;
        if(isNotifyDataChange) {
            this.notifyDataSetChanged();
        }
    }
}
