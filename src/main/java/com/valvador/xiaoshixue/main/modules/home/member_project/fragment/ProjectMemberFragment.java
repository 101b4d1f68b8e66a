/*
 * Shows a paged, pull-to-refresh list of one column's articles, where the column id comes from the
 * fragment arguments or later from changeColumnDataById. Opening the view calls autoRefresh, which
 * fires onRefresh; that resets mPageIndex and asks ColumnDetailPresenter for a page of 10, while
 * pulling up asks again with the current mPageIndex. The presenter answers through the
 * IColumnDetailView callbacks, which stop both spinners and pass a successful response to
 * setColumnData. mPageIndex, mDataList and mAdapter are shared across these calls: setColumnData
 * advances the page only after a full page arrives, and it decides whether to append to the list
 * or replace it.
 */
package com.valvador.xiaoshixue.main.modules.home.member_project.fragment;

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
 * 项目成员写的文章
 */
public class ProjectMemberFragment extends BaseMvpFragment implements IColumnDetailView,OnRefreshListener,OnLoadMoreListener {

    /**
     * Bundle key that newInstance writes and initData reads, so both must use this same constant.
     */
    private static final String EXTRA_COLUMN_ID = "columnId";
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private EmptyView mEmptyView;

    private Context mContext;
    private ColumnDetailPresenter mColumnDetailPresenter;

    /**
     * Holds every page loaded so far; it is created lazily by setColumnData and is handed to the
     * adapter as its data.
     */
    private List<ColumnResponse.DataBean> mDataList;
    private ColumnDetailAdapter mAdapter;

    private String mColumnId;

    /**当前页码*/
    private int mPageIndex = 0;

    /**
     * Puts the column id into the arguments bundle, so initData can read it back when the fragment
     * is recreated.
     */
    public static ProjectMemberFragment newInstance(String columnId) {
        Bundle bundle = new Bundle();
        ProjectMemberFragment fragment = new ProjectMemberFragment();
        bundle.putString(EXTRA_COLUMN_ID,columnId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_project_member;
    }

    /** 改变id请求新的数据*/
    public void changeColumnDataById(String columnId){
        // Resets to the first page so the request below fetches page 0 of the new column instead
        // of continuing the old column's paging.
        mColumnId=columnId;
        mPageIndex=0;
        // Old rows are cleared and the adapter is told right away, so the previous column's items
        // disappear before the new data arrives.
        if(CollectionUtil.notEmpty(mDataList)){
            mDataList.clear();

            if(mAdapter==null){
                LinearLayoutManager manager=new LinearLayoutManager(mContext);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                mRecyclerView.setLayoutManager(manager);
                mAdapter=new ColumnDetailAdapter(mContext);
            }
            mAdapter.notifyDataSetChanged();
        }
        requestProjectMemberColumnData();
    }



    @Override
    public void initData() {
        Bundle bundle=getArguments();
        if(bundle!=null){
            // mContext is set only when arguments exist, so a fragment made without newInstance
            // keeps a null context for toasts and the adapter.
            mContext=getContext();
            mColumnId =bundle.getString(EXTRA_COLUMN_ID);
        }
    }

    @Override
    public void initView() {
        mRefreshLayout= $(R.id.project_member_refresh);
        mRecyclerView=$(R.id.project_member_recycler);
        mEmptyView=$(R.id.empty_layout);

        // Turning off load-more on a short list means a page with fewer than 10 rows can't trigger
        // onLoadMore before setEnableLoadMore decides.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        // Either branch calls autoRefresh, which fires onRefresh and so makes the first request;
        // the only difference is a 500 ms delay.
        if(mPageIndex == 1 && !CollectionUtil.isEmpty(mDataList) && !isRefreshing()) {
            mRefreshLayout.autoRefresh(500);
        } else {
            mRefreshLayout.autoRefresh(0);
        }
    }

    /** 项目成员专栏*/
    public void requestProjectMemberColumnData() {
        // 为空或已解绑时重新创建
        if (mColumnDetailPresenter == null || mColumnDetailPresenter.isDetached()) {
            // The presenter is created lazily and replaced after it detaches, so a request after
            // the view has been re-attached still reaches this fragment.
            mColumnDetailPresenter=new ColumnDetailPresenter(this);
        }
        // Page size 10 here must match the full-page check in setColumnData, which treats exactly
        // 10 or more rows as a sign that another page exists.
        mColumnDetailPresenter.requestColumnDetailData(mColumnId,mPageIndex, 10);
    }
    @Override
    public void onColumnDetailStart() {

    }

    @Override
    public void onColumnDetailReturned(ColumnResponse response) {
        // On a server-side failure the spinners are stopped and the list is left untouched; the
        // toast falls back to the loading_failed text plus the code when msg is empty.
        if (!response.isOK()) {
            int requestCode = response.code;
            String msg = response.msg;
            if (TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(mContext, getString(R.string.loading_failed) + requestCode);
            } else {
                ToastHelper.showCommonToast(mContext, msg);
            }
            stopRefreshingAndLoadMore();
            return;
        }
        stopRefreshingAndLoadMore();
        setColumnData(response);
    }


    @Override
    public void onColumnDetailError(ApiException e) {
        stopRefreshingAndLoadMore();
        ToastHelper.showCommonToast(mContext, e.getDisplayMessage());
    }
    /**
     * If the response has rows they are merged into mDataList and the adapter is created or
     * updated; otherwise load-more is switched off and mDataList is left as it was.
     */
    private void setColumnData(ColumnResponse columnResponse) {
        List<ColumnResponse.DataBean> dataList = columnResponse.getData();
        if (CollectionUtil.notEmpty(dataList)) {
            //有数据，显示列表
            mRecyclerView.setVisibility(View.VISIBLE);
            // This is read before mPageIndex is incremented, so it describes the request that just
            // returned: page 0 is a refresh and any later page is an append.
            boolean isLoadMore = mPageIndex > 0;
            // With a page size of 10, a page of 10 rows moves mPageIndex from 0 to 1 for the next
            // load. A page of 7 rows leaves the index where it is and disables load-more.
            boolean more = dataList.size() >= 10;
            if (more) {
                mPageIndex++;
            }
            if(mDataList == null) {
                mDataList = new ArrayList<>();
            }
            // The size before appending is the first inserted position. For example, 10 existing
            // rows plus 10 new ones notify an insert of 10 rows starting at position 10.
            int filter = CollectionUtil.size(mDataList);
            //不是加载更多，清空数据
            if (!isLoadMore) {
                mDataList.clear();
            }
            //追加新数据
            if (!CollectionUtil.isEmpty(dataList)) {
                mDataList.addAll(dataList);
            }

            int requestSize = CollectionUtil.size(dataList);

            int adapterSize = CollectionUtil.size(mDataList);
            int pageIndex = mPageIndex;
            //最后一页判断
            mRefreshLayout.setEnableLoadMore(more);

            if(adapterSize > 0) {
                // 首次加载
                if(mAdapter == null) {
                    LinearLayoutManager manager=new LinearLayoutManager(mContext);
                    manager.setOrientation(LinearLayoutManager.VERTICAL);
                    mRecyclerView.setLayoutManager(manager);
                    mAdapter=new ColumnDetailAdapter(mContext);
                    //设置数据
                    mAdapter.setAdapterData(mDataList);
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    // 非首次加载，加载更多
                    if (isLoadMore) {
                        // On an append the adapter gets the whole list, and only the new range is
                        // announced, which keeps the existing rows in place.
                        mAdapter.updateAdapterData(mDataList,!more,false);
                        mAdapter.notifyItemRangeInserted(filter, CollectionUtil.size(dataList));
                    } else {
                        // 刷新
                        mAdapter.updateAdapterData(mDataList,!more);
                    }
                }
            }

        } else {
            //最后一页判断
            mRefreshLayout.setEnableLoadMore(false);
        }
        // The empty view appears only when nothing has been loaded and the latest page is also
        // empty, so an empty later page still shows the rows already loaded.
        if (CollectionUtil.isEmpty(mDataList) && CollectionUtil.isEmpty(dataList)) {
            mEmptyView.showEmptyIcon(R.drawable.icon_empty);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    //下拉刷新
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refresh();
    }

    //加载更多
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadMore();
    }
    public void refresh(){
        // A pull-down always restarts from page 0, and setColumnData then clears mDataList because
        // isLoadMore is false.
        mPageIndex=0;
        requestProjectMemberColumnData();
    }
    private void loadMore(){
        // No index change is made here, since mPageIndex was already moved forward after the last
        // full page.
        requestProjectMemberColumnData();
    }
    private boolean isRefreshing(){
       return mRefreshLayout.isRefreshing();
    }
    private boolean isLoadingMore(){
        return mRefreshLayout.isLoading();
    }
    /**
     * Each finish call runs only if that animation is active, so both the refresh and the
     * load-more callbacks can use this one method.
     */
    private void stopRefreshingAndLoadMore() {
        if (mRefreshLayout.isRefreshing()){
            mRefreshLayout.finishRefresh();
        }

        if (mRefreshLayout.isLoading()){
            mRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void initEvent() {

    }
}
