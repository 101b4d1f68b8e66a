/*
 * Binds the column list of the every-day-listen screen. Each row shows an icon, a label and a
 * divider, and a click reports the row position and the column's dict code to one registered
 * listener. Row 0 gets a local drawable as its background, while the other rows load their icon
 * from the bean's URL.
 */
package com.valvador.xiaoshixue.main.modules.listen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.listen.model.response.ListenRootColumnResponse;
import com.valvador.xiaoshixue.utils.ImageHelp;

import java.util.ArrayList;
import java.util.List;

public class EverydayListenColumnAdapter
        extends RecyclerView.Adapter<EverydayListenColumnAdapter.EverydayListenColumnHolder> {

    private Context mContext;
    private List<ListenRootColumnResponse.DataBean> mDataBeans;
    private OnItemClickListener mItemClickListener;

    public EverydayListenColumnAdapter(Context context) {
        mContext = context;
    }

    public void setAdapterData(List<ListenRootColumnResponse.DataBean> allColumnBeans) {
        mDataBeans = new ArrayList<>();
        // Keeps the caller's list itself. It must be called before the adapter is attached,
        // because getItemCount and onBindViewHolder read the list without a null check.
        mDataBeans = allColumnBeans;
    }

    @NonNull
    @Override
    public EverydayListenColumnHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_everyday_listen_column, parent, false);
        return new EverydayListenColumnHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EverydayListenColumnHolder holder, int position) {
        ListenRootColumnResponse.DataBean dataBean = mDataBeans.get(position);
        if (dataBean != null) {
            // Rows are recycled, so each branch clears what the other sets. Row 0 drops any loaded
            // image before setting its background, and other rows remove the background before
            // loading their icon, passing 1 to loadRectangleHasCorner.
            if (position == 0) {
                holder.mIconImageView.setImageDrawable(null);
                holder.mIconImageView.setBackgroundResource(R.drawable.icon_hot_listen);
            } else {
                holder.mIconImageView.setBackgroundResource(0);
                ImageHelp.loadRectangleHasCorner(1, mContext, dataBean.getIcon(), holder.mIconImageView);
            }

            holder.mTitleTextView.setText(dataBean.getDictLabel());
            // The divider is hidden only on the last row. With 4 columns, rows 0 to 2 show it, and
            // row 3 keeps the divider's space but hides it.
            holder.mSplitView.setVisibility(position == mDataBeans.size() - 1 ? View.INVISIBLE : View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        // position and dataBean are captured at bind time, so the reported index
                        // is the one the row had when it was last bound.
                        mItemClickListener.onItemClick(position, dataBean.getDictCode());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDataBeans.size();
    }

    public void addItemClickListener(OnItemClickListener itemClickListener) {
        // Only one listener is held; a later call replaces the earlier one.
        mItemClickListener = itemClickListener;
    }

    static class EverydayListenColumnHolder extends RecyclerView.ViewHolder {
        ImageView mIconImageView;
        TextView mTitleTextView;
        View mSplitView;

        public EverydayListenColumnHolder(@NonNull View itemView) {
            super(itemView);
            mIconImageView = itemView.findViewById(R.id.column_split_icon);
            mTitleTextView = itemView.findViewById(R.id.column_split_title);
            mSplitView = itemView.findViewById(R.id.column_split_view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int index, String columnId);
    }
}
