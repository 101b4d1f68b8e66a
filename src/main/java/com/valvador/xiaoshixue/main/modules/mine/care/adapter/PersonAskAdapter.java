/*
 * Shows a person's questions and answers in one list. getItemViewType reads each bean's content
 * type to choose a question row, an answer row or an empty placeholder. onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder hands the bean to the holder. The bean list
 * must be set through setAdapterData or updateAdapterData before the RecyclerView asks for the
 * item count.
 */
package com.valvador.xiaoshixue.main.modules.mine.care.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.holder.EmptyHolder;
import com.valvador.xiaoshixue.main.modules.mine.model.OtherPeopleQuestionResponse;

import java.util.ArrayList;
import java.util.List;

public class PersonAskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ASK = 1;//提问
    private static final int TYPE_ANSWER = 2;//解答
    private static final int TYPE_EMPTY = 3;//empty

    private final LayoutInflater mLayoutInflater;
    private Context mContext;
    private List<OtherPeopleQuestionResponse.DataBean> mDataBeans;
    private boolean mIsShowFootView;//是否显示底部
    private String mUserName;//用户名

    public PersonAskAdapter(Context context, String userName) {
        mContext = context;
        mUserName = userName;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Copies the given list into a fresh list, so later changes to the caller's list do not reach
     * the adapter. It sends no change notification itself, and a null argument throws in addAll.
     */
    public void setAdapterData(List<OtherPeopleQuestionResponse.DataBean> dataBeanList) {
        mDataBeans = new ArrayList<>();
        mDataBeans.addAll(dataBeanList);
    }


    public void updateAdapterData(List<OtherPeopleQuestionResponse.DataBean> dataBeanList, boolean showFootView) {
        updateAdapterData(dataBeanList, showFootView, true);
    }

    /**
     * Unlike setAdapterData, this keeps the caller's list by reference. Passing notify as false
     * leaves any change notification to the caller.
     */
    public void updateAdapterData(List<OtherPeopleQuestionResponse.DataBean> dataBeanList, boolean showFootView, boolean notify) {
        mDataBeans = dataBeanList;
        mIsShowFootView = showFootView;
        if (notify) {
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ASK) {
            return new AskHolder(mLayoutInflater.inflate(R.layout.holder_person_ask, parent, false));

        } else if (viewType == TYPE_ANSWER) {
            return new AnswerHolder(mLayoutInflater.inflate(R.layout.holder_person_answer, parent, false));

        } else {//empty
            return new EmptyHolder(mLayoutInflater.inflate(R.layout.holder_empty, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only question and answer holders receive data; empty placeholder rows and null beans are
        // left unbound.
        OtherPeopleQuestionResponse.DataBean dataBean = mDataBeans.get(position);
        if (dataBean != null) {
            if (holder instanceof AskHolder) {
                AskHolder askHolder = (AskHolder) holder;
                askHolder.setHolderData(mContext, dataBean);
            } else if (holder instanceof AnswerHolder) {
                AnswerHolder answerHolder = (AnswerHolder) holder;
                answerHolder.setHolderData(mContext, dataBean, mUserName);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDataBeans.size();
    }

    @Override
    public int getItemViewType(int position) {
        // "question" selects the question row and "questionAnswer" the answer row. A null bean, an
        // empty type or any other value falls back to the empty placeholder.
        int type = TYPE_EMPTY;
        OtherPeopleQuestionResponse.DataBean dataBean = mDataBeans.get(position);
        if (dataBean != null) {
            String dataBeanContentType = dataBean.getContentType();
            if (!TextUtils.isEmpty(dataBeanContentType)) {
                if ("question".equals(dataBeanContentType)) {
//                    提问
                    return TYPE_ASK;
                } else if ("questionAnswer".equals(dataBeanContentType)) {
//                    解答
                    return TYPE_ANSWER;
                }
            }
        }
        return type;
    }
}
