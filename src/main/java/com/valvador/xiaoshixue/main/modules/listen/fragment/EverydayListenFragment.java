/*
 * Shows a paged list of listening items for one column inside a pull-to-refresh layout, and swaps
 * to an empty view when no rows are held. The column id comes from the fragment arguments or from
 * changeColumnDataById. Requests go through ListenColumnDetailInfoPresenter, which answers through
 * the IListenColumnDetailInfoView callbacks. refresh and loadMore set mDataFromRefresh and
 * mPageIndex before each request, and the reply handler reads them to decide whether rows replace
 * or extend mDataBeans. The first page is requested from initView, so the views are bound before
 * any reply arrives.
 */
package com.valvador.xiaoshixue.main.modules.listen.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.listen.adapter.EverydayListenDetailAdapter;
import com.valvador.xiaoshixue.main.modules.listen.iview.IListenColumnDetailInfoView;
import com.valvador.xiaoshixue.main.modules.listen.model.response.ListenColumnDetailResponse;
import com.valvador.xiaoshixue.main.modules.listen.presenter.ListenColumnDetailInfoPresenter;
import com.valvador.xiaoshixue.main.view.SpacesItemDecoration;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.fragment.BaseMvpFragment;
import com.ixtaro.lib_base.views.EmptyView;
import com.ixtaro.lib_util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe：每日听fragment
 */
public class EverydayListenFragment extends BaseMvpFragment implements OnRefreshListener, OnLoadMoreListener, View.OnClickListener, IListenColumnDetailInfoView {

    private static final String EXTRA_COLUMN_ID = "columnId";
    /**
     * Rows asked for per request; a reply with fewer rows than this is taken as the last page and
     * turns off load-more.
     */
    private static final int PAGE_SIZE = 12;

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private EmptyView mEmptyView;

    private Context mContext;
    /**
     * Page number sent with the next request. It starts at 1, refresh resets it, and it rises only
     * after a full page arrives, so after two full pages it is 3.
     */
    private int mPageIndex = 1;
    private String mColumnId;
    /**
     * Handed to the adapter: "0" when the column id is exactly "0", otherwise "1", which includes
     * a null id.
     */
    private String mEntryType;
    /**
     * The same list object is passed to the adapter on every update. It is created on the first
     * non-empty reply and afterwards only cleared or appended to.
     */
    private List<ListenColumnDetailResponse.DataBean> mDataBeans;
    private EverydayListenDetailAdapter mAdapter;
    private ListenColumnDetailInfoPresenter mListenColumnDetailInfoPresenter;

    /**
     * 是否从刷新操作获取的数据
     */
    private boolean mDataFromRefresh;

    /**
     * The column id is kept in the arguments so initData can read it back when the framework
     * recreates the fragment.
     */
    public static EverydayListenFragment newInstance(String columnId) {
        Bundle bundle = new Bundle();
        EverydayListenFragment everydayListenFragment = new EverydayListenFragment();
        bundle.putString(EXTRA_COLUMN_ID, columnId);
        everydayListenFragment.setArguments(bundle);
        return everydayListenFragment;
    }

    /**
     * Switches to another column: recomputes the entry type, clears held rows, passes the type to
     * an existing adapter, then asks for page 1 through refresh.
     */
    public void changeColumnDataById(String id) {
        this.mColumnId = id;
        mEntryType = TextUtils.equals("0", mColumnId) ? "0" : "1";
        if (CollectionUtil.notEmpty(mDataBeans)) {
            mDataBeans.clear();
        }
        if (mAdapter != null) {
            mAdapter.updateEntryType(mEntryType);
        }
        refresh();
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_everyday_listen;
    }

    @Override
    public void initData() {
        Bundle extraBundle = getArguments();
        if (extraBundle != null) {
            // These fields are set only when arguments exist, so a fragment created without
            // newInstance keeps a null column id and entry type.
            mContext = getContext();
            mColumnId = extraBundle.getString(EXTRA_COLUMN_ID);
            mEntryType = TextUtils.equals("0", mColumnId) ? "0" : "1";
        }
    }

    @Override
    public void initView() {
        mRefreshLayout = $(R.id.everyday_listen_smart_refresh);
        mRecyclerView = $(R.id.everyday_listen_recycler_view);
        mEmptyView = $(R.id.everyday_listen_detail);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        mEmptyView.setOnClickListener(this);
        // The same 10dp pixel size is passed as both spacing values of the item decoration.
        int line = getResources().getDimensionPixelSize(R.dimen.dimen_10);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(line, line, false));
        // 获取每日听资源专栏详情
        requestListenColumnDetailInfo();
    }

    /**
     * Makes a new presenter when none exists or the old one reports detached, then requests the
     * current page; the caller must already have set the paging state.
     */
    private void requestListenColumnDetailInfo() {
        if (mListenColumnDetailInfoPresenter == null || mListenColumnDetailInfoPresenter.isDetached()) {
            mListenColumnDetailInfoPresenter = new ListenColumnDetailInfoPresenter(this);
        }
        mListenColumnDetailInfoPresenter.requestListenColumnDetailInfo(PAGE_SIZE, mPageIndex, mColumnId);
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void onListenColumnDetailInfoStart() {
        // The blocking dialog shows only for a load that no gesture started; during
        // pull-to-refresh or load-more the layout's own indicator is already visible.
        if (!isRefreshing() && !isLoadingMore()){
            showDefaultLoadingDialog(R.string.loading_data);
        }
    }

    @Override
    public void onListenColumnDetailInfoReturned(ListenColumnDetailResponse response) {
        stopRefreshingAndLoadMore();
        dismissDefaultLoadingDialog();
        // On a non-OK reply the server message is toasted, or the loading-failed text with the
        // code appended when the message is empty (code 500 gives that text followed by 500); held
        // rows and views stay as they are.
        if (!response.isOK()) {
            int errorCode = response.code;
            String errMsg = response.msg;
            String loadingError;
            if (TextUtils.isEmpty(errMsg)) {
                loadingError = getString(R.string.loading_failed) + errorCode;
                ToastHelper.showCommonToast(mContext, loadingError);
            }else {
                ToastHelper.showCommonToast(mContext, errMsg);
            }
            return;
        }
        List<ListenColumnDetailResponse.DataBean> rowsList = response.getRows();
        setFragmentData(rowsList);
    }

    @Override
    public void onListenColumnDetailInfoError(ApiException e) {
        stopRefreshingAndLoadMore();
        dismissDefaultLoadingDialog();
        ToastHelper.showCommonToast(mContext, getString(R.string.loading_failed));
        // After a request error the list stays visible if rows are held, otherwise the empty view
        // shows.
        setEmptyView();
    }

    /**
     * Merges one page of rows into mDataBeans, then either announces a ranged insert or passes the
     * whole list to the adapter, and finally picks whether the list or the empty view shows.
     */
    private void setFragmentData(List<ListenColumnDetailResponse.DataBean> rowsList) {
        boolean isEmpty = CollectionUtil.isEmpty(rowsList);
        if (!isEmpty){
            if (mDataBeans == null){
                mDataBeans = new ArrayList<>();
            }
            // Read before any clear so a load-more insert starts after the existing rows; for
            // example, 12 held plus 12 new inserts positions 12 to 23.
            int preItemCount = CollectionUtil.size(mDataBeans);
            int newItemCount = CollectionUtil.size(rowsList);
            // 当从刷新操作加载每日听资源表信息，或者从Module切换过来，则清空mDataBeans数据
            if (mDataFromRefresh){
                mDataBeans.clear();
            }

            // 添加新的数据
            mDataBeans.addAll(rowsList);

            // 是否可以加载更多
            boolean canLoadMore = newItemCount >= PAGE_SIZE;
            // Example: a reply of 12 rows advances the page; a reply of 5 rows leaves it and
            // disables load-more, so that short page is not fetched again.
            if (canLoadMore) {
                mPageIndex++;
            }
            mRefreshLayout.setEnableLoadMore(canLoadMore);

            // The first non-empty reply creates the adapter with the current entry type; later
            // replies reuse it.
            if (mAdapter == null) {
                mAdapter = new EverydayListenDetailAdapter(mContext, mEntryType);
                // 设置Adapter的数据源，这时还没调用update，所以需要调用set方法
                mAdapter.setAdapterData(mDataBeans);
                // 对RecyclerView设置Adapter
                mRecyclerView.setAdapter(mAdapter);
            }else {
                // On load-more only the appended range is announced; on refresh the full list goes
                // to the adapter with the flag set to true.
                if (!mDataFromRefresh){
                    mAdapter.updateAdapterData(mDataBeans, false);
                    mAdapter.notifyItemRangeInserted(preItemCount, newItemCount);
                }else {
                    mAdapter.updateAdapterData(mDataBeans, true);
                }
            }
        }
        // 从刷新操作获取的每日听资源，如果为空，则进行切换显示EmptyView
        if (mDataFromRefresh && isEmpty){
            // A refresh that returns no rows shows the empty view whatever mDataBeans still holds.
            mRefreshLayout.setVisibility(View.GONE);
            mEmptyView.showEmptyIcon(R.drawable.icon_empty);
            mEmptyView.setVisibility(View.VISIBLE);
        } else{
            // Otherwise visibility follows whether mDataBeans is empty, so an empty load-more
            // reply keeps the list shown.
            setEmptyView();
        }
    }

    private void setEmptyView() {
        if (CollectionUtil.isEmpty(mDataBeans)){
            mRefreshLayout.setVisibility(View.GONE);
            mEmptyView.showEmptyIcon(R.drawable.icon_empty);
            mEmptyView.setVisibility(View.VISIBLE);
        }else {
            mRefreshLayout.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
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
     * Public so a host can reload; it marks the next reply as a replacement and restarts at page
     * 1.
     */
    public void refresh() {
        mDataFromRefresh = true;
        mPageIndex = 1;
        requestListenColumnDetailInfo();
    }

    /**
     * Keeps mPageIndex as it is, because setFragmentData already advanced it after the last full
     * page.
     */
    private void loadMore() {
        mDataFromRefresh = false;
        requestListenColumnDetailInfo();
    }

    private boolean isRefreshing() {
        return mRefreshLayout.isRefreshing();
    }

    private boolean isLoadingMore() {
        return mRefreshLayout.isLoading();
    }

    /**
     * Ends whichever indicator is running; both the success and error callbacks call this before
     * touching the views.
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
