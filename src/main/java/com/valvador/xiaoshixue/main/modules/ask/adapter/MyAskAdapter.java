/*
 * Shows the user's own questions in a RecyclerView. The caller loads rows with setAdapterData or
 * updateAdapterData, getItemViewType and onCreateViewHolder pick a holder, and MyAskHolder copies
 * each row's QuestionBean into a MyAskModel for MyAskWidget. Tapping a row whose question has an
 * id opens AnswerListActivity with that id and the user name given to the constructor. The list in
 * mDataBeans is shared by the count, type and bind calls, so it must be set before the
 * RecyclerView first asks for items.
 */
package com.valvador.xiaoshixue.main.modules.ask.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.ask.AnswerListActivity;
import com.valvador.xiaoshixue.main.modules.ask.model.MyAskModel;
import com.valvador.xiaoshixue.main.modules.ask.model.response.MyAskResponse;
import com.valvador.xiaoshixue.main.modules.ask.view.MyAskWidget;
import com.valvador.xiaoshixue.main.modules.home.holder.EmptyHolder;

import java.util.ArrayList;
import java.util.List;

public class MyAskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private final LayoutInflater mLayoutInflater;
    /**
     * Starts null, and getItemCount, getItemViewType and onBindViewHolder all read it, so one of
     * the setters must run before the adapter is attached.
     */
    private List<MyAskResponse.DataBean> mDataBeans;
    private boolean mIsShowFootView;
    /**
     * Passed to AnswerListActivity on click and never shown in the row; the names shown come from
     * each row's own getUserName.
     */
    private String mUserName;

    private static final int TYPE_ASK = 1;
    private static final int TYPE_EMPTY = 2;



    public MyAskAdapter(Context context,String userName) {
        this.mContext = context;
        this.mUserName=userName;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Copies the given list into a fresh ArrayList, so later changes to the caller's list are not
     * seen, and does not notify the RecyclerView.
     */
    public void setAdapterData(List<MyAskResponse.DataBean> dataBeans) {
        mDataBeans = new ArrayList<>();
        mDataBeans.addAll(dataBeans);
    }

    public void updateAdapterData(List<MyAskResponse.DataBean> dataBeans, boolean isShowFootView) {
        updateAdapterData(dataBeans, isShowFootView, true);
    }


    /**
     * Keeps the caller's list itself rather than a copy; with isRefresh false the RecyclerView is
     * not told, so the caller must notify it separately.
     */
    public void updateAdapterData(List<MyAskResponse.DataBean> dataBeans, boolean isShowFootView, boolean isRefresh) {
        this.mDataBeans = dataBeans;
        this.mIsShowFootView = isShowFootView;
        if (isRefresh) {
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (TYPE_ASK == viewType) {
            return new MyAskHolder(mLayoutInflater.inflate(R.layout.adapter_my_ask, parent, false));
        } else {
            return new EmptyHolder(mLayoutInflater.inflate(R.layout.holder_empty, parent, false));

        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyAskResponse.DataBean dataBean = mDataBeans.get(position);
        // Null rows, and holders that are not MyAskHolder, are left unbound.
        if (dataBean != null && holder instanceof MyAskHolder) {
            MyAskHolder myAskHolder = (MyAskHolder) holder;
            myAskHolder.setHolderData(mContext, dataBean,mUserName);
        }

    }

    @Override
    public int getItemCount() {
        return mDataBeans.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A row whose type is "question" maps to TYPE_ASK, and so do a null row, an empty type and
        // any other type.
        MyAskResponse.DataBean dataBean = mDataBeans.get(position);
        if (dataBean != null) {
            String type = dataBean.getType();
            if (!TextUtils.isEmpty(type)) {
                if ("question".equals(type)) {
                    return TYPE_ASK;
                }
            }
        }
        return TYPE_ASK;
    }

    public static class MyAskHolder extends RecyclerView.ViewHolder {
        private MyAskWidget mMyAskWidget;
        public MyAskHolder(@NonNull View itemView) {
            super(itemView);
            mMyAskWidget=itemView.findViewById(R.id.my_ask_widget);
        }
        public void setHolderData(Context context,MyAskResponse.DataBean dataBean,String userName){
            MyAskModel myAskModel=new MyAskModel();
            MyAskResponse.DataBean.QuestionBean questionBean = dataBean.getQuestion();
            // Cleared first because holders are recycled: otherwise a row with no question or no
            // id would keep the previous row's listener and open that question.
            mMyAskWidget.setOnClickListener(null);
            if(questionBean!=null){
                myAskModel.setTitle(questionBean.getQuestionTitle());
                myAskModel.setContent(questionBean.getTextDisplay());
                myAskModel.setAnswerCount(questionBean.getAnswerNum());
                myAskModel.setCareCount(questionBean.getAppreciateNum());
                myAskModel.setCreateTime(questionBean.getCreateTime());
                // The displayed name is the row's own user name, while the click passes the
                // adapter's user name.
                myAskModel.setNames(dataBean.getUserName());
                mMyAskWidget.setWidgetData(myAskModel);
                String questionId = questionBean.getId();
                if (!TextUtils.isEmpty(questionId)) {
                    mMyAskWidget.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // questionId and userName are captured at bind time, so rebinding the
                            // holder to another row replaces this listener rather than changing
                            // its id.
                            AnswerListActivity.start(context, questionId,userName);
                        }
                    });
                }
            }
        }
    }

}
