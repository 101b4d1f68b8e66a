/*
 * Fills the home page's guess-you-like list. For each row, GuessLikeHolder copies the response
 * bean into a GuessLikeModel and passes it, together with the logged-in user and a divider flag,
 * to GuessYouLikeWidget for display. setAdapterData must run before the RecyclerView asks for a
 * count.
 */
package com.valvador.xiaoshixue.main.modules.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.model.GuessLikeModel;
import com.valvador.xiaoshixue.main.modules.home.model.response.GuessLikeResponse;
import com.valvador.xiaoshixue.main.modules.home.view.GuessYouLikeWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页猜你喜欢Adapter
 */

public class GuessLikeAdapter extends RecyclerView.Adapter<GuessLikeAdapter.GuessLikeHolder> {

    private List<GuessLikeResponse.DataBean> mDataBeans;
    /**
     * Passed to every widget unchanged on each bind.
     */
    private String mLoginUser;

    public GuessLikeAdapter(String loginUser) {
        this.mLoginUser = loginUser;
    }

    /**
     * mDataBeans ends up holding the caller's list itself, not a copy. No notify call is made
     * here, so the caller must refresh the view.
     */
    public void setAdapterData(List<GuessLikeResponse.DataBean> list) {
        mDataBeans = new ArrayList<>();
        mDataBeans = list;
    }

    @NonNull
    @Override
    public GuessLikeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_guess_you_liek,
                parent, false);
        return new GuessLikeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GuessLikeHolder holder, int position) {
        // Null rows are skipped, leaving the recycled widget showing its previous content.
        GuessLikeResponse.DataBean dataBean = mDataBeans.get(position);
        if (dataBean != null) {
            boolean isShowDivider;
            // Every row except the last shows a divider. With 3 rows, positions 0 and 1 show it
            // and position 2 does not.
            if (position == mDataBeans.size() - 1) {
                isShowDivider = false;
            } else {
                isShowDivider = true;
            }
            holder.setHolderData(dataBean, mLoginUser, isShowDivider);
        }
    }

    @Override
    public int getItemCount() {
        return mDataBeans.size();
    }

    public static class GuessLikeHolder extends RecyclerView.ViewHolder {
        GuessYouLikeWidget mGuessYouLikeWidget;

        public GuessLikeHolder(@NonNull View itemView) {
            super(itemView);
            this.mGuessYouLikeWidget = itemView.findViewById(R.id.guess_you_like);
        }

        public void setHolderData(GuessLikeResponse.DataBean dataBean, String loginUser, boolean isShowDivider) {
            // A fresh model is built on each bind. The bean's type is copied into both type and
            // tag, and the image URL becomes the cover URL.
            GuessLikeModel model = new GuessLikeModel();
            model.setCoverUrl(dataBean.getImgUrl());
            model.setTitle(dataBean.getTitle());
            model.setType(dataBean.getType());
            model.setAuthorName(dataBean.getAuthor());
            model.setWatchCount(dataBean.getWatchCount());
            model.setTag(dataBean.getType());
            model.setHeadUrl(dataBean.getHeadUrl());
            model.setRemark(dataBean.getRemark());
            model.setAuthorTel(dataBean.getAuthorTel());
            model.setId(dataBean.getId());
            mGuessYouLikeWidget.setWidgetData(model, loginUser, isShowDivider);
        }
    }
}
