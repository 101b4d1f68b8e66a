/*
 * Lists hot questions. Each HotAskResponse.DataBean carries a question and its author's profile,
 * and the holder combines them into a HotAskModel of type 1 shown by a HotAskWidget in an
 * adapter_hot_ask row. Entries without a question hide their widget. setAdapterData loads the list
 * as a copy, while updateAdapterData keeps the caller's list and can optionally redraw.
 */
package com.valvador.xiaoshixue.main.modules.ask.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.ask.model.HotAskModel;
import com.valvador.xiaoshixue.main.modules.ask.model.response.HotAskResponse;
import com.valvador.xiaoshixue.main.modules.ask.view.HotAskWidget;

import java.util.ArrayList;
import java.util.List;

public class HotAskAdapter extends RecyclerView.Adapter<HotAskAdapter.HotAskHolder> {

    private List<HotAskResponse.DataBean> mDataBeans;
    private Context mContext;
    private boolean mIsShowFootView;
    private String mUserName;
    /**
     * The context and user name are stored once and passed to every bind. The user name becomes
     * each model's local user name.
     */
    public HotAskAdapter(Context context, String userName) {
        mContext = context;
        mUserName = userName;
    }
    @NonNull
    @Override
    public HotAskHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_hot_ask, parent, false);
        return new HotAskHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull HotAskHolder holder, int position) {
        HotAskResponse.DataBean bean = mDataBeans.get(position);
        if(bean!=null) {
            holder.setHolderData(mContext, bean, mUserName);
        }
    }

    @Override
    public int getItemCount() {
        return mDataBeans.size();
    }

    public static class HotAskHolder extends RecyclerView.ViewHolder {
        private HotAskWidget mHotAskWidget;

        public HotAskHolder(@NonNull View itemView) {
            super(itemView);
            mHotAskWidget = itemView.findViewById(R.id.widget_hot_ask);
        }

        public void setHolderData(Context context, HotAskResponse.DataBean bean, String userName) {
            HotAskResponse.DataBean.QuestionBean question = bean.getQuestion();
            // The widget is hidden for entries without a question so a recycled row shows nothing stale.
            if(question == null) {
                mHotAskWidget.setVisibility(View.GONE);
                return;
            }
            mHotAskWidget.setVisibility(View.VISIBLE);
            // A new model per bind means nothing from a recycled row's previous question remains
            // in it.
            HotAskModel model = new HotAskModel();
            model.setType(1);
            model.setTitle(question.getQuestionTitle());
            // Avatar, name, org, job and phone come from the outer bean, and everything else comes
            // from the question.
            model.setHeadUrl(bean.getAvatar());
            model.setAuthorName(bean.getAuthorName());
            // The org and job values are joined directly, with nothing between them.
            model.setAuthorDescribe(bean.getOrg()+bean.getJob());
            model.setContent(question.getTextDisplay());
            model.setImgUrl(question.getFileId());
            model.setAgreeCount(question.getAppreciateNum());
            model.setCommentCount(question.getAnswerNum());
            model.setFocusCount(question.getFocusNum());
            model.setAnswerTime(question.getLastAnswerTime());
            model.setAuthorTel(bean.getPhoneNumber());
            model.setLocalUserName(userName);
            // The answer id and the question id are both set from question.getId().
            model.setAnswerId(question.getId());
            model.setCreateTime(question.getCreateTime());
            model.setQuestionId(question.getId());
            mHotAskWidget.setWidgetData(model);
        }
    }

    /**
     * Loads a copied list without notifying, so later edits to the caller's list do not affect the
     * adapter.
     */
    public void setAdapterData(List<HotAskResponse.DataBean> dataBeans) {
        mDataBeans = new ArrayList<>();
        mDataBeans.addAll(dataBeans);
    }

    /**
     * Notifies by default, redrawing every row.
     */
    public void updateAdapterData(List<HotAskResponse.DataBean> dataBeans, boolean isShowFootView) {
        updateAdapterData(dataBeans, isShowFootView, true);
    }

    /**
     * Keeps a reference to the caller's list instead of copying it. Passing false for
     * isNotifyDataChange updates the data without a redraw.
     */
    public void updateAdapterData(List<HotAskResponse.DataBean> dataBeans, boolean isShowFootView, boolean isNotifyDataChange) {
        mDataBeans = dataBeans;
        mIsShowFootView = isShowFootView;
        if(isNotifyDataChange) {
            this.notifyDataSetChanged();
        }
    }
}
