/*
 * Lists paid orders, one AlreadyPayHolder per row, and reports delete taps through
 * OnAdapterClickListener with the order's id. Data lists are kept by reference. setAdapterData
 * leaves the view as it is, while updateAdapterData refreshes it when its flag is set.
 */
package com.valvador.xiaoshixue.main.modules.mine.order.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.mine.order.model.response.OrderResponse;

import java.util.ArrayList;
import java.util.List;

public class AlreadyPayAdapter extends RecyclerView.Adapter<AlreadyPayHolder> {
    private OnAdapterClickListener mOnAdapterClickListener;
    /**
     * Starts empty so that getItemCount returns 0 before any data arrives.
     */
    private List<OrderResponse.RowsBean> mRowsBeans = new ArrayList<>();
    private Context mContext;

    public AlreadyPayAdapter(Context context) {
        mContext = context;
    }

    public void setAdapterData(List<OrderResponse.RowsBean> mRowsBeans) {
        this.mRowsBeans = new ArrayList<>();
        this.mRowsBeans = mRowsBeans;
    }

    public void updateAdapterData(List<OrderResponse.RowsBean> orderData, boolean notifyDataSetChanged) {
        this.mRowsBeans = orderData;
        if (notifyDataSetChanged) notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AlreadyPayHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is a single view type, so every row uses the paid layout.
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.adapter_already_pay, parent, false);
        return new AlreadyPayHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AlreadyPayHolder holder, @SuppressLint("RecyclerView") int position) {
        final OrderResponse.RowsBean rowsBean = mRowsBeans.get(position);
        // Null rows are skipped. The delete listener is attached again on each bind, so a recycled
        // holder reports the row it now shows.
        if (rowsBean != null) {
            holder.setHolderData(mContext, rowsBean);
            holder.mDeleteTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnAdapterClickListener != null) {
                        mOnAdapterClickListener.onDeleteClick(rowsBean.getId());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mRowsBeans.size();
    }

    public interface OnAdapterClickListener {
        void onDeleteClick(String orderNo);
    }

    public void setOnAdapterClickListener(OnAdapterClickListener onAdapterClickListener) {
        mOnAdapterClickListener = onAdapterClickListener;
    }
}
