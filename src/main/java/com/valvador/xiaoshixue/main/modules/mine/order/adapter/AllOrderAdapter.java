/*
 * Lists orders of mixed pay status in a RecyclerView and picks a row layout for each order.
 * getItemViewType maps pay status "1" to the awaiting-payment type and "2" to the paid type.
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder fills it and forwards pay
 * and delete taps to the registered OnAdapterClickListener. Data is swapped by reference through
 * setAdapterData or updateAdapterData, so the caller's list becomes the adapter's backing list.
 */
package com.valvador.xiaoshixue.main.modules.mine.order.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.mine.order.model.response.OrderResponse;

import java.util.ArrayList;
import java.util.List;

public class AllOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnAdapterClickListener mOnAdapterClickListener;
    private List<OrderResponse.RowsBean> mRowsBeans = new ArrayList<>();
    private Context mContext;
    /**
     * View types returned by getItemViewType; any other case returns 0.
     */
    private static final int PREPARE = 1;
    private static final int ALREADY = 2;

    private final LayoutInflater mLayoutInflater;

    public AllOrderAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Replaces the backing list without notifying, so the caller must refresh the view. A null
     * list makes getItemCount throw NullPointerException.
     */
    public void setAdapterData(List<OrderResponse.RowsBean> mRowsBeans) {
        this.mRowsBeans = new ArrayList<>();
        this.mRowsBeans = mRowsBeans;
    }

    /**
     * Swaps the list the same way as setAdapterData and requests a full refresh only when the flag
     * is true.
     */
    public void updateAdapterData(List<OrderResponse.RowsBean> orderData, boolean notifyDataSetChanged) {
        this.mRowsBeans = orderData;
        if (notifyDataSetChanged) notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only PREPARE gets the awaiting-payment layout; ALREADY and type 0 both fall through to
        // the paid layout.
        if (viewType == PREPARE) {
            View view = mLayoutInflater.inflate(R.layout.adapter_prepare_pay, parent, false);
            return new PreparePayHolder(view);
        } else {
            View view = mLayoutInflater.inflate(R.layout.adapter_already_pay, parent, false);
            return new AlreadyPayHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final OrderResponse.RowsBean rowsBean = mRowsBeans.get(position);
        // A null row gets no data and no listeners.
        if (rowsBean == null) return;

        if (holder instanceof PreparePayHolder) {
            final PreparePayHolder holder1 = (PreparePayHolder) holder;
            holder1.setHolderData(mContext, rowsBean);
            // The pay tap passes the adapter position captured at bind time. The delete tap passes
            // the order's getId value as the listener's orderNo.
            holder1.mPayTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnAdapterClickListener != null) {
                        mOnAdapterClickListener.onItemClick(position);
                    }
                }
            });
            holder1.mDeleteTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnAdapterClickListener != null) {
                        mOnAdapterClickListener.onDeleteClick(rowsBean.getId());
                    }
                }
            });
        } else if (holder instanceof AlreadyPayHolder) {
            AlreadyPayHolder holder1 = (AlreadyPayHolder) holder;
            holder1.setHolderData(mContext, rowsBean);
            holder1.mDeleteTextView.setOnClickListener(new View.OnClickListener() {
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

    @Override
    public int getItemViewType(int position) {
        // Example: payStatus "1" gives PREPARE, "2" gives ALREADY, and "0", a null status or a
        // null row give 0. A null status matches neither string under TextUtils.equals.
        OrderResponse.RowsBean rowsBean = mRowsBeans.get(position);
        if (rowsBean == null) return 0;
        String payStatus = rowsBean.getPayStatus();
        if (TextUtils.equals(payStatus, "1")) {
            //待付款
            return PREPARE;
        } else if (TextUtils.equals(payStatus, "2")) {
            //已付款
            return ALREADY;
        }
        return 0;
    }

    /**
     * Callback for row actions. onItemClick fires only from the pay view of awaiting-payment rows.
     */
    public interface OnAdapterClickListener {
        void onItemClick(int position);

        void onDeleteClick(String orderNo);
    }

    public void setOnAdapterClickListener(OnAdapterClickListener onAdapterClickListener) {
        mOnAdapterClickListener = onAdapterClickListener;
    }
}
