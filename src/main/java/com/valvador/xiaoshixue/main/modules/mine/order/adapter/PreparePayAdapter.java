/*
 * Lists orders awaiting payment, one PreparePayHolder per row, and forwards pay and delete taps to
 * OnAdapterClickListener. A pay tap passes the row's adapter position, and a delete tap passes the
 * order's id. The data list is kept by reference. The three-argument updateAdapterData also stores
 * a foot-view flag before an optional full refresh.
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

public class PreparePayAdapter extends RecyclerView.Adapter<PreparePayHolder> {
    private OnAdapterClickListener mOnAdapterClickListener;
    private List<OrderResponse.RowsBean> mRowsBeans = new ArrayList<>();
    private Context mContext;
    private boolean mShowFootView;

    public PreparePayAdapter(Context context) {
        mContext = context;
    }

    /**
     * Swaps the list without notifying, unlike updateAdapterData.
     */
    public void setAdapterData(List<OrderResponse.RowsBean> mRowsBeans) {
        this.mRowsBeans = mRowsBeans;
    }

    /**
     * Delegates with its own flag in the showFootView slot and notify fixed to true, so this form
     * always refreshes the whole list.
     */
    public void updateAdapterData(List<OrderResponse.RowsBean> orderData, boolean notifyDataSetChanged) {
        updateAdapterData(orderData, notifyDataSetChanged, true);
    }

    public void updateAdapterData(List<OrderResponse.RowsBean> orderData, boolean showFootView, boolean notifyDataSetChanged) {
        this.mRowsBeans = orderData;
        this.mShowFootView = showFootView;
        if (notifyDataSetChanged) notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PreparePayHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.adapter_prepare_pay, parent, false);
        return new PreparePayHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PreparePayHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Null rows are skipped. Both listeners are replaced on every bind, so a recycled holder
        // reports the row it now shows, using the position captured at bind time.
        final OrderResponse.RowsBean rowsBean = mRowsBeans.get(position);
        if (rowsBean == null) return;
        holder.setHolderData(mContext, rowsBean);
        holder.mPayTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnAdapterClickListener != null) {
                    mOnAdapterClickListener.onItemClick(position);
                }
            }
        });
        holder.mDeleteTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnAdapterClickListener != null) {
                    mOnAdapterClickListener.onDeleteClick(rowsBean.getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mRowsBeans.size();
    }

    /**
     * onItemClick receives a list position, and onDeleteClick receives the order's getId value.
     */
    public interface OnAdapterClickListener {
        void onItemClick(int position);

        void onDeleteClick(String orderNo);
    }

    public void setOnAdapterClickListener(OnAdapterClickListener onAdapterClickListener) {
        mOnAdapterClickListener = onAdapterClickListener;
    }
}
