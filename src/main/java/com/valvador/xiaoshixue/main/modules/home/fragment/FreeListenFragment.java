/*
 * Shows a paged, pull-to-refresh list of free audio items from one fixed column, fetched 10 at a
 * time through ColumnDetailPresenter. Pull-to-refresh resets the page index and load-more reuses
 * the current one; both go through requestCommonColumnData, and the presenter answers through the
 * IColumnDetailView callbacks. setFragmentData merges each page into mDataList, which outlives the
 * view, so when the view is rebuilt onRealViewLoaded rebinds the cached list instead of fetching
 * again. The empty view and the load-more footer are switched from the merged list and from the
 * size of the last page.
 */
package com.valvador.xiaoshixue.main.modules.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.adapter.HomepageFreeAdapter;
import com.valvador.xiaoshixue.main.modules.home.enterprise.iview.IColumnDetailView;
import com.valvador.xiaoshixue.main.modules.home.enterprise.model.response.ColumnResponse;
import com.valvador.xiaoshixue.main.modules.home.enterprise.presenter.ColumnDetailPresenter;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.fragment.LazyBaseMvpFragment;
import com.ixtaro.lib_base.views.EmptyView;
import com.ixtaro.lib_util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-免费页面
 */
public class FreeListenFragment extends LazyBaseMvpFragment implements OnRefreshListener, OnLoadMoreListener, IColumnDetailView {

    /**
     * Fixed column id sent with every request, so the list only ever shows this column.
     */
    private static final String COLUMN_ID = "e4d6e7e899164a688fe88eb83ebf5c1d";//栏目ID
    /**
     * Page to request next. It starts at 0, is reset to 0 by refresh, and goes up by one only
     * after a full page of 10 arrives; any value above 0 makes the next response an append instead
     * of a replace.
     */
    private int mPageIndex = 0;
    private HomepageFreeAdapter mAdapter;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Items shown so far, kept across view recreation; created on the first non-empty page.
     */
    private List<ColumnResponse.DataBean> mDataList;
    private RecyclerView mRecyclerView;
    private EmptyView mEmptyLayout;
    private ColumnDetailPresenter mColumnDetailPresenter;
    /**
     * Set in initData from getContext(); used for layout managers, the adapter and toasts.
     */
    private Context mContext;

    /**
     * 创建Fragment
     *
     * @return 返回当前Fragment
     */
    public static FreeListenFragment newInstance() {
        Bundle args = new Bundle();
        FreeListenFragment fragment = new FreeListenFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_homepage_common;
    }

    @Override
    protected void onRealViewLoaded() {
        mRefreshLayout = $(R.id.smart_refresh_layout);
        mRecyclerView = $(R.id.recycler_view);
        mEmptyLayout = $(R.id.empty_view);
        // Stops load-more from firing while the list does not fill the screen.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        // No cached items means a first show, or earlier loads gave nothing, so fetch; otherwise
        // the views were recreated, and the existing list and adapter are reattached to the new
        // RecyclerView with the empty view hidden.
        if (CollectionUtil.isEmpty(mDataList)) {
            requestCommonColumnData();
        } else if (mAdapter != null) {
            mEmptyLayout.setVisibility(View.GONE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            mRecyclerView.setLayoutManager(layoutManager);
            mAdapter.setAdapterData(mDataList);
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    public void initData() {
        mContext = getContext();
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadMore();
    }

    /**
     * Keeps the presenter while it is attached and makes a new one once it reports detached. Asks
     * for page mPageIndex with a size of 10, the same number setFragmentData uses to decide
     * whether more pages exist.
     */
    private void requestCommonColumnData() {
        if (mColumnDetailPresenter == null || mColumnDetailPresenter.isDetached()) {
            mColumnDetailPresenter = new ColumnDetailPresenter(this);
        }
        mColumnDetailPresenter.getFreeAudioSubjectResource(COLUMN_ID, mPageIndex, 10);
    }

    @Override
    public void onColumnDetailStart() {
        // The blocking dialog is only for loads not started by the refresh header or load-more
        // footer, which show their own progress.
        if (!isRefreshing() && !isLoadingMore()) {
            showDefaultLoadingDialog(R.string.loading_data);
        }
    }

    @Override
    public void onColumnDetailReturned(ColumnResponse response) {
        dismissDefaultLoadingDialog();

        // A non-OK response shows the server message, or the generic failure text with the code
        // appended when the message is empty; the indicators stop and the list is left unchanged.
        if (!response.isOK()) {
            int errorCode = response.code;
            String msg = response.msg;
            if (TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(mContext, getString(R.string.loading_failed) + errorCode);
            } else {
                ToastHelper.showCommonToast(mContext,msg);
            }
            stopRefreshingAndLoadMore();
            return;
        }

        stopRefreshingAndLoadMore();
        setFragmentData(response);
    }

    @Override
    public void onColumnDetailError(ApiException e) {
        stopRefreshingAndLoadMore();
        dismissDefaultLoadingDialog();
    }

    /**
     * 设置数据
     */
    private void setFragmentData(ColumnResponse response) {
        // A non-empty page is an append when mPageIndex > 0, and more pages are assumed only if it
        // has at least 10 items. Example: a first page of 10 sets mPageIndex to 1 and enables
        // load-more; a next page of 4 is appended, mPageIndex stays 1 and load-more is turned off.
        List<ColumnResponse.DataBean> successReturnList = response.getData();
        if (CollectionUtil.notEmpty(successReturnList)) {
            //是否是加载更多
            boolean isLoadMore = mPageIndex > 0;
            //是否需要上拉加载更多
            boolean enableLoadMore = successReturnList.size() >= 10;
            //设置数据
            if (enableLoadMore) mPageIndex++;
            if (mDataList == null) {
                mDataList = new ArrayList<>();
            }
            // Size before merging, used as the first inserted position on append: 10 existing
            // items plus 4 new gives notifyItemRangeInserted(10, 4).
            int mDataSize = CollectionUtil.size(mDataList);
            // Page 0 replaces the contents in place, so the adapter keeps pointing at the same
            // list object.
            if (!isLoadMore) {
                mDataList.clear();
            }
            if (!CollectionUtil.isEmpty(successReturnList)) {
                mDataList.addAll(successReturnList);
            }

            int newDataSize = CollectionUtil.size(mDataList);
            mRefreshLayout.setEnableLoadMore(enableLoadMore);
            if (newDataSize > 0) {
                // The layout manager and adapter are built once, on the first data; later pages
                // only update the adapter.
                if (mAdapter == null) {
                    LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                    layoutManager.setOrientation(RecyclerView.VERTICAL);
                    mRecyclerView.setLayoutManager(layoutManager);
                    mAdapter = new HomepageFreeAdapter(mContext);
                    mAdapter.setAdapterData(mDataList);
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    if (isLoadMore) {
                        // The second argument is true when this page was short, that is, the last
                        // one.
                        mAdapter.updateAdapterData(mDataList, !enableLoadMore, false);
                        mAdapter.notifyItemRangeInserted(mDataSize, CollectionUtil.size(successReturnList));
                    } else {
                        mAdapter.updateAdapterData(mDataList, !enableLoadMore);
                    }
                }
            }
        } else {
            // An empty page turns off load-more and leaves mDataList as it was, even on refresh.
            mRefreshLayout.setEnableLoadMore(false);
        }
        // Decided from the merged list, so the empty view appears only when nothing has been
        // loaded or kept.
        if (CollectionUtil.isEmpty(mDataList)) {
            mEmptyLayout.showEmptyIcon(R.drawable.icon_empty);
            mEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            mEmptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新
     */
    public void refresh() {
        // Back to the first page so the response replaces the list.
        mPageIndex = 0;
        requestCommonColumnData();
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // Uses mPageIndex as it stands; it was already advanced when the previous full page
        // arrived.
        requestCommonColumnData();
    }

    /**
     * 判断是否刷新
     */
    private boolean isRefreshing() {
        return mRefreshLayout.isRefreshing();
    }

    /**
     * 判断是否加载更多
     */
    private boolean isLoadingMore() {
        return mRefreshLayout.isLoading();
    }

    /**
     * 停止刷新/加载更多
     */
    private void stopRefreshingAndLoadMore() {
        // Each indicator is finished only if it is running, so this can follow any response or
        // error.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh();
        }

        if (mRefreshLayout.isLoading()) {
            mRefreshLayout.finishLoadMore();
        }
    }
}
