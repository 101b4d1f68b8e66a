/*
 * Shows recommended image-text items in a RecyclerView and opens the detail screen for the item
 * that is tapped. Each row is a CommonPictureWidget filled from one DataBean in onBindViewHolder,
 * and its click listener passes that bean's id to ImageTextDetailActivity. setAdapterData must be
 * called before the list is laid out, because getItemCount reads the list's size directly.
 */
package com.valvador.xiaoshixue.main.modules.home.member_365.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.member_365.ImageTextDetailActivity;
import com.valvador.xiaoshixue.main.modules.home.member_365.model.response.ImageTextRecommendResponse;
import com.valvador.xiaoshixue.main.view.CommonPictureWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * 图文详情 -- 相关图文 Adapter
 */
public class ImageTextRecommendAdapter extends RecyclerView.Adapter<ImageTextRecommendAdapter.ImageTextRecommendHolder> {

    private Context mContext;
    private List<ImageTextRecommendResponse.DataBean> mDataBeans;

    public ImageTextRecommendAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the caller's list reference itself and calls no notify method, so the caller must
     * refresh the adapter after setting or changing data.
     */
    public void setAdapterData(List<ImageTextRecommendResponse.DataBean> dataBeans) {
        mDataBeans = new ArrayList<>();
        mDataBeans = dataBeans;
    }

    @NonNull
    @Override
    public ImageTextRecommendHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_image_text_recommend, parent, false);
        return new ImageTextRecommendHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageTextRecommendHolder holder, int position) {
        ImageTextRecommendResponse.DataBean dataBean = mDataBeans.get(position);
        // A null entry gets no data and no click listener on this bind.
        if (dataBean != null) {
            holder.mCommonPictureWidget.setData(dataBean.getId(), dataBean.getTitle(), dataBean.getImgUrl(), dataBean.getAuthor(), dataBean.getWatchCount(), dataBean.getCreateTime(), false);
            holder.mCommonPictureWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the Context passed to the constructor, not the parent view's context,
                    // to start the detail screen.
                    ImageTextDetailActivity.start(mContext, dataBean.getId());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDataBeans.size();
    }

    static class ImageTextRecommendHolder extends RecyclerView.ViewHolder {

        CommonPictureWidget mCommonPictureWidget;

        public ImageTextRecommendHolder(@NonNull View itemView) {
            super(itemView);
            mCommonPictureWidget = itemView.findViewById(R.id.common_picture_widget);
        }
    }
}
