/*
 * Shows paged column-detail content for one title id, with pull to refresh and load more provided
 * by SmartRefreshLayout. The activity calls setTitleId, which stores the id, resets the page to 0,
 * clears old rows and starts autoRefresh; autoRefresh needs mRefreshLayout, so initView must
 * already have run. The refresh listener resets the page and asks ColumnDetailPresenter for ten
 * items, and results come back through the IColumnDetailView callbacks. setColumnData then either
 * builds the adapter, appends a page with a range insert, or replaces the rows, and shows the
 * empty view when nothing is loaded. The page index advances only when a full page of ten arrives.
 */
package com.valvador.xiaoshixue.main.modules.home.excellent_column;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.enterprise.iview.IColumnDetailView;
import com.valvador.xiaoshixue.main.modules.home.enterprise.model.response.ColumnResponse;
import com.valvador.xiaoshixue.main.modules.home.enterprise.presenter.ColumnDetailPresenter;
import com.valvador.xiaoshixue.main.modules.home.project.adapter.ColumnDetailAdapter;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.fragment.BaseMvpFragment;
import com.ixtaro.lib_base.views.EmptyView;
import com.ixtaro.lib_util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe：精品专栏
 */

public class ExcellentColumnFragment extends BaseMvpFragment implements OnRefreshListener, OnLoadMoreListener, IColumnDetailView {
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRvContent;
    private EmptyView mEmptyView;
    private ColumnDetailAdapter mAdapter;
    private ColumnDetailPresenter mColumnDetailPresenter;

    private String mTitleId;
    /**
     * Rows from every loaded page, created on the first non-empty result; the adapter receives
     * this same list object.
     */
    private List<ColumnResponse.DataBean> mDataList;

    /**
     * Zero-based index of the next page to request; setColumnData increments it after a full page,
     * and refresh and setTitleId reset it to 0.
     */
    private int mPageIndex = 0;

    public static ExcellentColumnFragment newInstance() {
        Bundle bundle = new Bundle();
        ExcellentColumnFragment fragment = new ExcellentColumnFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_excellent_columnn;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        mRefreshLayout = $(R.id.refresh_layout);
        mRvContent = $(R.id.rv_content);
        mEmptyView = $(R.id.empty_layout);
        // Load more cannot start while the rows do not fill the screen.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);

        //已有数据时延迟触发刷新，否则立即刷新
        if (mPageIndex == 1 && !CollectionUtil.isEmpty(mDataList) && !isRefreshing()) {
            // After one full first page mPageIndex is 1, so a view rebuilt with data already
            // loaded refreshes after 500 ms instead of at once.
            mRefreshLayout.autoRefresh( 500);
        } else if (!TextUtils.isEmpty(mTitleId)) {
            mRefreshLayout.autoRefresh( 0);
        }
    }


    public void setTitleId(String mTitleId) {
        this.mTitleId = mTitleId;
        //页数重置  数据置空
        mPageIndex = 0;
        // Old rows are dropped so the previous title's items vanish before the new request
        // returns. An adapter built here is not yet attached to the RecyclerView.
        if (!CollectionUtil.isEmpty(mDataList)) {
            mDataList.clear();
            if (mAdapter == null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                mRvContent.setLayoutManager(layoutManager);
                mAdapter = new ColumnDetailAdapter(getActivity());
            }
            mAdapter.notifyDataSetChanged();
        }

        //已有数据时延迟触发刷新，否则立即刷新
        if (mPageIndex == 0 && !CollectionUtil.isEmpty(mDataList) && !isRefreshing()) {
            mRefreshLayout.autoRefresh( 500);
        } else {
            // autoRefresh fires onRefresh, which calls refresh and requests page 0 for the new
            // title id.
            mRefreshLayout.autoRefresh( 0);
        }
    }


    private void requestColumnDetailData(String titleId) {
        if (mColumnDetailPresenter == null || mColumnDetailPresenter.isDetached()) {
            mColumnDetailPresenter = new ColumnDetailPresenter(this);
        }
        // The page size of 10 must match the 10 in setColumnData's full-page test, or paging stops
        // early or requests past the end.
        mColumnDetailPresenter.requestColumnDetailData(titleId, mPageIndex, 10);
    }

    @Override
    public void onColumnDetailStart() {

    }

    @Override
    public void onColumnDetailReturned(ColumnResponse data) {
        // Both the failure path and the success path stop the refresh or load-more indicator, so
        // the layout never stays in a loading state.
        if (!data.isOK()) {
            int code = data.code;
            String msg = data.msg;
            if (TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(getActivity(), getString(R.string.loading_failed) + code);
            } else {
                ToastHelper.showCommonToast(getActivity(), msg);
            }
            stopRefreshingAndLoadMore();
            return;
        }
        //结束刷新
        stopRefreshingAndLoadMore();
        setColumnData(data);
    }

    @Override
    public void onColumnDetailError(ApiException e) {
        stopRefreshingAndLoadMore();
        ToastHelper.showCommonToast(getActivity(), e.getDisplayMessage());  
    }


    private void setColumnData(ColumnResponse result) {
        List<ColumnResponse.DataBean> list = result.getData();
        if (CollectionUtil.notEmpty(list)) {
            mRvContent.setVisibility(View.VISIBLE);
            // Read before the increment below: a page index above 0 means this result is a
            // load-more page to append, while page 0 replaces the rows.
            boolean hasFooter = mPageIndex > 0;
            // A full page means more may follow: 10 items on page 0 move the index to 1 and keep
            // load more on, while 7 items leave the index unchanged and turn load more off.
            boolean canLoadMore = list.size() >= 10;
            if (canLoadMore) {
                mPageIndex++;
            }
            if (mDataList == null) {
                mDataList = new ArrayList<>();
            }
            // Row count before the append, used as the insert position: with 10 rows held and 10
            // new ones, rows 10 to 19 are reported as inserted.
            int originLastPos = CollectionUtil.size(mDataList);
            if (!hasFooter) {
                mDataList.clear();
            }
            if (!CollectionUtil.isEmpty(list)) {
                mDataList.addAll(list);
            }
            int start = CollectionUtil.size(list);
            int end = CollectionUtil.size(mDataList);
            int changedPageIndex = mPageIndex;
            mRefreshLayout.setEnableLoadMore(canLoadMore);
            if (end > 0) {
                // A new adapter is also built when one exists but is not attached to the
                // RecyclerView, which is the case after setTitleId created it.
                if (mAdapter == null || mRvContent.getAdapter() == null) {
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    mRvContent.setLayoutManager(layoutManager);
                    mAdapter = new ColumnDetailAdapter(getActivity());
                    mAdapter.setAdapterData(mDataList);
                    mRvContent.setAdapter(mAdapter);
                } else {
                    if (hasFooter){
                        //加载更多的情况下，更新adapterData，并进行局部刷新
                        mAdapter.updateAdapterData(mDataList, !canLoadMore,false);
                        // Reporting only the inserted range keeps the rows already shown in place
                        // instead of redrawing the whole list.
                        mAdapter.notifyItemRangeInserted(originLastPos, CollectionUtil.size(list));
                    }else{
                        //刷新情况下，更新adapterData
                        mAdapter.updateAdapterData(mDataList, !canLoadMore);
                    }
                }
            }
        }
        // An empty result leaves mDataList untouched, so the empty view appears only when nothing
        // was loaded before or setTitleId has just cleared the rows.
        if (CollectionUtil.isEmpty(mDataList)) {
            mEmptyView.showEmptyIcon(R.drawable.icon_empty);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }



    @Override
    public void initEvent() {
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadMore();
    }

    public void refresh() {
        // Resetting to page 0 makes setColumnData treat the result as a replacement rather than an
        // append.
        mPageIndex = 0;
        requestColumnDetailData(mTitleId);
    }

    private void loadMore() {
        // Requests the page index that the last full page already advanced, so no page is fetched
        // twice.
        requestColumnDetailData(mTitleId);
    }

    private boolean isRefreshing() {
        return mRefreshLayout.isRefreshing();
    }

    private boolean isLoadingMore() {
        return mRefreshLayout.isLoading();
    }


    /**
     * Only the indicator that is running is finished; a refresh and a load more each have their
     * own finish call.
     */
    private void stopRefreshingAndLoadMore() {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh();
        }
        if (mRefreshLayout.isLoading()) {
            mRefreshLayout.finishLoadMore();
        }
    }
}
