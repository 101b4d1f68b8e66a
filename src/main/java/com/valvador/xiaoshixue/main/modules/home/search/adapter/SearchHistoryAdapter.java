/*
 * Lists search history strings in a RecyclerView and reports taps back through
 * OnAdapterClickListener. Tapping a row passes its text, and tapping the delete icon passes its
 * position. setAdapterData must supply the list before the adapter is attached, since getItemCount
 * and onBindViewHolder read it directly. The adapter neither modifies the list nor calls any
 * notify method itself.
 */
package com.valvador.xiaoshixue.main.modules.home.search.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 搜索历史列表，点击与删除通过回调通知
 */
public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.SearchHistoryHolder> {

    private Context mContext;
    private List<String> mSearchHistories;
    private OnAdapterClickListener mOnAdapterClickListener;

    public SearchHistoryAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps a reference to the caller's list, so later changes to that list are seen here. No
     * notify call is made, so the view refreshes only when the caller triggers it.
     */
    public void setAdapterData(List<String> histories) {
        mSearchHistories = new ArrayList<>();
        mSearchHistories = histories;
    }

    @NonNull
    @Override
    public SearchHistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_search_history, parent, false);
        return new SearchHistoryHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchHistoryHolder holder, @SuppressLint("RecyclerView") final int position) {
        // An empty or null entry still takes up a row, but gets no text and no click handling.
        final String history = mSearchHistories.get(position);
        if (!TextUtils.isEmpty(history)) {
            holder.mHistoryTextView.setText(history);
            holder.mHistoryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnAdapterClickListener != null) {
                        mOnAdapterClickListener.onHistoryClick(history);
                    }
                }
            });
            // The position reported is the one captured at bind time, so it matches the list only
            // while rows are rebound after the list changes.
            holder.mDeleteImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnAdapterClickListener != null) {
                        mOnAdapterClickListener.onHistoryItemDelete(position);
                    }
                }
            });
        } else {
            // Listeners are cleared so that a recycled holder fires no callbacks for the entry it
            // showed before.
            holder.mHistoryTextView.setText(null);
            holder.mHistoryLayout.setOnClickListener(null);
            holder.mDeleteImageView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // setAdapterData must have set a list first; while the list is still null, this call
        // throws a NullPointerException.
        return mSearchHistories.size();
    }

    public void setOnAdapterClickListener(OnAdapterClickListener listener) {
        mOnAdapterClickListener = listener;
    }

    /**
     * Row action callbacks: both fire only for non-empty entries, and only when a listener has
     * been set.
     */
    public interface OnAdapterClickListener {

        void onHistoryItemDelete(int position);

        void onHistoryClick(String history);
    }

    public static class SearchHistoryHolder extends RecyclerView.ViewHolder {
        RelativeLayout mHistoryLayout;
        TextView mHistoryTextView;
        ImageView mDeleteImageView;

        public SearchHistoryHolder(@NonNull View itemView) {
            super(itemView);
            mHistoryLayout = itemView.findViewById(R.id.adapter_search_history_layout);
            mHistoryTextView = itemView.findViewById(R.id.history);
            mDeleteImageView = itemView.findViewById(R.id.delete);
        }
    }
}
