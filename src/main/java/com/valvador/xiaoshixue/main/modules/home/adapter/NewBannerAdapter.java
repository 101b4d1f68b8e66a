/*
 * Shows banner images and reports the tapped banner's data to an optional listener. setAdapterData
 * supplies the list and setOnNewBannerClickListener the callback. Each bind loads the image with
 * ImageHelp and sets a new click listener for the bean at that position.
 */
package com.valvador.xiaoshixue.main.modules.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.model.response.BannerResponse;
import com.valvador.xiaoshixue.utils.ImageHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * 新 banner 的适配器
 */
public class NewBannerAdapter extends RecyclerView.Adapter<NewBannerAdapter.NewBannerHolder> {

    private Context mContext;

    private List<BannerResponse.DataBean> mDataBeans;

    private OnNewBannerClickListener mOnNewBannerClickListener;

    public NewBannerAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list itself and does not notify the adapter. Call it before the adapter
     * is first asked for its item count, because getItemCount reads the list directly.
     */
    public void setAdapterData(List<BannerResponse.DataBean> dataBeans) {
        mDataBeans = new ArrayList<>();
        mDataBeans = dataBeans;
    }

    @NonNull
    @Override
    public NewBannerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View newBannerView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_new_banner, parent, false);
        return new NewBannerHolder(newBannerView);
    }

    @Override
    public void onBindViewHolder(@NonNull NewBannerHolder holder, int position) {
        final BannerResponse.DataBean dataBean = mDataBeans.get(position);
        if (null != dataBean) {
            ImageHelp.loadRectangleHasCorner(1, mContext, dataBean.getImgUrl(), holder.mImageView);
            // The listener is replaced on every bind, so a recycled view reports the bean it
            // currently shows.
            holder.mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback is read at click time, so it may be set after binding; with
                    // none set, a tap does nothing.
                    if (null != mOnNewBannerClickListener) {
                        mOnNewBannerClickListener.onClickNewBanner(dataBean);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDataBeans.size();
    }

    public static class NewBannerHolder extends RecyclerView.ViewHolder {

        ImageView mImageView;

        public NewBannerHolder(@NonNull View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.new_banner);
        }
    }


    public void setOnNewBannerClickListener(OnNewBannerClickListener onNewBannerClickListener) {
        mOnNewBannerClickListener = onNewBannerClickListener;
    }

    /**
     * Receives the bean of the tapped banner.
     */
    public interface OnNewBannerClickListener {
        void onClickNewBanner(BannerResponse.DataBean dataBean);
    }
}
