/* Stand-in for BaseRecyclerViewAdapterHelper 3.x (com.chad.library), which no registry here serves: only the members the app calls. */
package com.chad.library.adapter.base.module;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * The footer row of a LoadMoreModule adapter. When the footer comes into view while load-more is
 * on and the state is complete, the listener is asked for the next page; loadMoreComplete and
 * loadMoreEnd tell how that page went.
 */
public class BaseLoadMoreModule {

    private static final int COMPLETE = 0, LOADING = 1, END = 2;

    private final BaseQuickAdapter<?, ?> mAdapter;
    private OnLoadMoreListener mListener;
    private boolean mEnable = true;
    private int mStatus = COMPLETE;

    public BaseLoadMoreModule(BaseQuickAdapter<?, ?> adapter) {
        mAdapter = adapter;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mListener = listener;
    }

    public void setEnableLoadMore(boolean enable) {
        boolean had = hasLoadMoreView();
        mEnable = enable;
        if (had != hasLoadMoreView()) mAdapter.notifyDataSetChanged();
    }

    public void loadMoreComplete() {
        mStatus = COMPLETE;
        mAdapter.notifyDataSetChanged();
    }

    public void loadMoreEnd() {
        mStatus = END;
        mAdapter.notifyDataSetChanged();
    }

    /** The footer shows only with load-more on, a listener and some data. */
    public boolean hasLoadMoreView() {
        return mEnable && mListener != null && !mAdapter.getData().isEmpty();
    }

    public BaseViewHolder createViewHolder(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        view.setGravity(Gravity.CENTER);
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(0, pad, 0, pad);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BaseViewHolder(view);
    }

    public void bind(BaseViewHolder holder) {
        ((TextView) holder.itemView).setText(mStatus == END ? "没有更多了" : "加载中…");
        if (mStatus == COMPLETE) {
            mStatus = LOADING;
            holder.itemView.post(() -> mListener.onLoadMore());
        }
    }
}
