/*
 * Shows a list of users as RecyclerView rows, each with an avatar, a name with the search text
 * highlighted, an org and job line and an invite button. The caller supplies the list with
 * setAdapterData and the search text with setHighLight; both are only read at bind time, so the
 * caller must notify the adapter after changing them. Tapping an invite button flips that user's
 * invite flag in place, redraws every row and then reports the user to the registered listener.
 */
package com.valvador.xiaoshixue.main.modules.ask.quiz.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.ask.quiz.model.FindQuestionUserListResponse;
import com.valvador.xiaoshixue.utils.ImageHelp;
import com.ixtaro.lib_util.URLDecoderUtil;

import java.util.List;

public class InviteUserListAdapter extends RecyclerView.Adapter<InviteUserListAdapter.ItemHolder> implements View.OnClickListener {

    private Context mContext;

    private List<FindQuestionUserListResponse.QuestionUser> mBeans;

    private int mCurItem = 0;

    private OnItemClickListener mItemClickListener;

    /**
     * Passed to getShowName on each bind so the name can mark the current search text; empty until
     * setHighLight is called.
     */
    private String highLightText = "";

    public interface OnItemClickListener {

        void onItemClick(FindQuestionUserListResponse.QuestionUser result);
    }

    /**
     * The list is kept by reference, not copied, and must be set before the adapter is attached,
     * because getItemCount calls size on it with no null check.
     */
    public void setAdapterData(List<FindQuestionUserListResponse.QuestionUser> data) {
        mBeans = data;
    }

    public void setHighLight(String text) {
        highLightText = text;
    }

    public InviteUserListAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_invite_user_list, parent, false);
        ItemHolder holder = new ItemHolder(view);
        // The adapter itself is the single click listener for every row's button; onClick finds
        // the row's user through the tag set in onBindViewHolder.
        holder.mInvite.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        FindQuestionUserListResponse.QuestionUser bean = mBeans.get(position);
        if (bean == null) {
            return;
        }
        // The tag is rewritten on every bind, so a recycled holder's button always points at the
        // user now shown in it.
        holder.mInvite.setTag(bean);
        if (TextUtils.isEmpty(bean.getAvatar())) {
            holder.mHeader.setImageResource(R.drawable.iv_head_default);
        } else {
            ImageHelp.loadRectangleHasCorner(1, mContext, URLDecoderUtil.getDecodeStr(bean.getAvatar()), holder.mHeader);
        }
        holder.mName.setText(bean.getShowName(mContext, highLightText));
        // Org and job are joined with no separator, and the line is hidden only when both are
        // empty.
        String orgJob = bean.getOrg() + bean.getJob();
        holder.mDesc.setText(orgJob);
        holder.mDesc.setVisibility(TextUtils.isEmpty(orgJob) ? View.GONE : View.VISIBLE);
        boolean hasInvite = bean.isInvite();
        // The button is selected when the user is not yet invited, and its text reads invite or
        // cancel invite to match the flag.
        holder.mInvite.setSelected(!hasInvite);
        holder.mInvite.setText(hasInvite ? mContext.getResources().getString(R.string.cancel_invite) : mContext.getResources().getString(R.string.invite));
    }

    @Override
    public int getItemCount() {
        return mBeans.size();
    }


    public static class ItemHolder extends RecyclerView.ViewHolder {

        ImageView mHeader;
        TextView mName;

        TextView mDesc;

        TextView mInvite;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            mHeader = itemView.findViewById(R.id.iv_head);
            mName = itemView.findViewById(R.id.name);
            mDesc = itemView.findViewById(R.id.desc);
            mInvite = itemView.findViewById(R.id.tv_invite);
        }
    }

    @Override
    public void onClick(View view) {
        if (mItemClickListener != null) {
            Object object = view.getTag();
            ((FindQuestionUserListResponse.QuestionUser) object).setInvite(!((FindQuestionUserListResponse.QuestionUser) object).isInvite());
            // The whole list is redrawn, not just the tapped row, and the listener is called after
            // the flag flips, so it sees the new invite state.
            notifyDataSetChanged();
            mItemClickListener.onItemClick((FindQuestionUserListResponse.QuestionUser) object);
        }
    }

    public void addItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

}
