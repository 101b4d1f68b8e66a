/*
 * Shows account balance change records in a RecyclerView, one row per record with its description,
 * time and signed amount. The owner supplies the list through setAdapterData or updateAdapterData.
 * onBindViewHolder takes the record at each position and passes it to the holder, which works out
 * the amount's sign and text color from the record's operation type.
 */
package com.valvador.xiaoshixue.main.modules.mine.account.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.mine.model.AccountDetailResponse;
import com.valvador.xiaoshixue.utils.Util;

import java.util.List;

public class AccountDetailAdapter extends RecyclerView.Adapter<AccountDetailAdapter.AccountDetailHolder> {

    private Context mContext;
    private List<AccountDetailResponse.RowsBean> mDataBeans;
    private boolean mIsShowFootView;

    public AccountDetailAdapter(Context context){
        this.mContext = context;
    }

    /**
     * Replaces the list without notifying the RecyclerView, so a caller whose rows are already on
     * screen must trigger a redraw itself.
     */
    public void setAdapterData(List<AccountDetailResponse.RowsBean> dataBeans) {
        mDataBeans = dataBeans;
    }

    public void updateAdapterData(List<AccountDetailResponse.RowsBean> list, boolean isShowFootView) {
        updateAdapterData(list, isShowFootView, true);
    }

    /**
     * Stores the caller's list reference as given. With refresh false, the list and footer flag
     * change silently, for callers that notify the RecyclerView themselves. The two-argument
     * overload always passes true.
     */
    public void updateAdapterData(List<AccountDetailResponse.RowsBean> dataBeans, boolean isShowFootView, boolean refresh) {
        mDataBeans = dataBeans;
        mIsShowFootView = isShowFootView;
        if (refresh) {
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public AccountDetailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_account_detail_list, parent, false);
        return new AccountDetailHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AccountDetailHolder holder, int position) {
        // A null record skips binding, so that row keeps whatever its views showed before.
        AccountDetailResponse.RowsBean rowsBean = mDataBeans.get(position);
        if(rowsBean != null) {
            holder.setHolderData(mContext, rowsBean);
        }
    }

    @Override
    public int getItemCount() {
        return mDataBeans.size();
    }

    public static class AccountDetailHolder extends RecyclerView.ViewHolder{

        private TextView mTitleTextView;
        private TextView mTimeTextView;
        private TextView mCashTextView;

        public AccountDetailHolder(@NonNull View itemView) {
            super(itemView);
            mTitleTextView = itemView.findViewById(R.id.account_detail_list_title);
            mTimeTextView = itemView.findViewById(R.id.account_detail_list_time);
            mCashTextView = itemView.findViewById(R.id.account_detail_list_cash);
        }

        /**
         * Operation type "2" is shown as a deduction, with a "-" prefix and color_5593F1. Every
         * other type, null included, is shown as an addition, with a "+" prefix and color_FF4A4A.
         * The amount text is the formatted change number followed by the R.string.cash text, and
         * the sign is placed before both.
         */
        public void setHolderData(Context context, AccountDetailResponse.RowsBean rowsBean){
            mTitleTextView.setText(rowsBean.getInfo());
            mTimeTextView.setText(rowsBean.getCreateTime());

            String type = rowsBean.getOpearteType();
            String cash = Util.formatPrice(rowsBean.getChangeNumber()) + context.getString(R.string.cash);
            String showCash;
            if (TextUtils.equals(type, "2")) {
                mCashTextView.setTextColor(ContextCompat.getColor(context, R.color.color_5593F1));
                showCash = "-" + cash;
            } else {
                mCashTextView.setTextColor(ContextCompat.getColor(context, R.color.color_FF4A4A));
                showCash = "+" + cash;
            }
            mCashTextView.setText(showCash);
        }
    }
}
