/* Stand-in for BaseRecyclerViewAdapterHelper 3.x (com.chad.library), which no registry here serves: only the members the app calls. */
package com.chad.library.adapter.base.listener;

public interface OnLoadMoreListener {
    void onLoadMore();
}
