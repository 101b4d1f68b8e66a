/*
 * Shows a paged list of asks for the user name passed to newInstance, in a pull-to-refresh list
 * whose empty view retries on click. HotAskListInfoPresenter is asked for mPageIndex with the user
 * name and a page size of 10. Its start, returned and error callbacks drive the loading dialog and
 * the refresh indicators, and setFragmentData merges each page into mDataBeans and the adapter.
 * mPageIndex, mMayHaveMore and mHasLoaded are shared by refresh, load-more, empty-view retry and
 * the two EventBus handlers, and all but load-more reset the page to 1 before requesting.
 */
package com.valvador.xiaoshixue.main.modules.ask.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.ask.adapter.HotAskAdapter;
import com.valvador.xiaoshixue.main.modules.ask.iview.IHotAskListInfoView;
import com.valvador.xiaoshixue.main.modules.ask.model.AnswerListNeedReloadEvent;
import com.valvador.xiaoshixue.main.modules.ask.model.PublishIssueEvent;
import com.valvador.xiaoshixue.main.modules.ask.model.response.HotAskResponse;
import com.valvador.xiaoshixue.main.modules.ask.presenter.HotAskListInfoPresenter;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.fragment.LazyBaseMvpFragment;
import com.ixtaro.lib_base.views.EmptyView;
import com.ixtaro.lib_util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HotAskFragment extends LazyBaseMvpFragment implements OnRefreshListener, OnLoadMoreListener, IHotAskListInfoView, View.OnClickListener {
    /**
     * Bundle key written by newInstance and read in initData.
     */
    private static final String ENTRY_USER_NAME = "userName";
    private Context mContext;
    private SmartRefreshLayout mRefreshLayout;
    private HotAskListInfoPresenter mHotAskListInfoPresenter;
    private HotAskAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private List<HotAskResponse.DataBean> mDataBeans;

    /**
     * Set on the first requestPageData call, after the views are found; it switches later calls to
     * rebinding cached data and gates the event reloads.
     */
    private boolean mHasLoaded;
    /**
     * One-based page for the next request; only a full page of 10 moves it forward.
     */
    private int mPageIndex = 1;
    /**
     * Remembered load-more state, restored when cached data is rebound.
     */
    private boolean mMayHaveMore = true;

    private String mUserName;
    private EmptyView mEmptyLayout;

    public static HotAskFragment newInstance(String entry_user_name) {
        Bundle bundle = new Bundle();

        HotAskFragment hotAskFragment = new HotAskFragment();

        bundle.putString(ENTRY_USER_NAME, entry_user_name);

        hotAskFragment.setArguments(bundle);

        return hotAskFragment;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_hot_ask;
    }

    @Override
    public void initData() {
        mContext = getContext();
        Bundle arguments = getArguments();
        if(arguments != null){
            mUserName = arguments.getString(ENTRY_USER_NAME);
        }
    }

    @Override
    protected void onRealViewLoaded() {
        mRefreshLayout = $(R.id.smart_refresh_layout);
        mRecyclerView = $(R.id.recycler_view);
        mEmptyLayout = $(R.id.empty_view);

        // Keeps the load-more footer from firing while the list does not fill the screen.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        mEmptyLayout.setOnClickListener(this);
        requestPageData();
    }

    private void requestPageData() {
        // The first call fetches; later calls show mDataBeans again, or the empty view when it is
        // empty, without a request.
        if (!mHasLoaded) {
            mHasLoaded = true;
            requestHotAskListInfo();
        }else{
            if(CollectionUtil.notEmpty(mDataBeans)){
                mRefreshLayout.setVisibility(View.VISIBLE);
                mEmptyLayout.setVisibility(View.GONE);
                mRefreshLayout.setEnableLoadMore(mMayHaveMore);
                if(mAdapter == null){
                    mAdapter = new HotAskAdapter(mContext, mUserName);
                }
                mAdapter.setAdapterData(mDataBeans);
                mRecyclerView.setAdapter(mAdapter);
            }else{
                mRefreshLayout.setVisibility(View.GONE);
                mEmptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Empty-view click: hide it, show the list area and reload from page 1.
        mEmptyLayout.setVisibility(View.GONE);
        mRefreshLayout.setVisibility(View.VISIBLE);
        mPageIndex = 1;
        requestHotAskListInfo();
    }

    private void requestHotAskListInfo() {
        // A presenter reported as detached is replaced with a fresh one before the request is
        // sent.
        if(mHotAskListInfoPresenter == null || mHotAskListInfoPresenter.isDetached()){
            mHotAskListInfoPresenter = new HotAskListInfoPresenter(this);
        }

        mHotAskListInfoPresenter.requestHotAskListInfo(mUserName, mPageIndex, 10);
    }

    @Override
    public void onHotAskListInfoStart() {
        // Pull gestures show the layout's own indicator, so the dialog covers only the first load,
        // retries and event reloads.
        if(!isRefreshing() && !isLoadingMore()){
            showDefaultLoadingDialog(R.string.loading_data);
        }
    }



    @Override
    public void onHotAskListInfoReturned(HotAskResponse response) {
        // Dialog and indicators stop first, so they end on both the error toast path and the data
        // path.
        dismissDefaultLoadingDialog();
        stopRefreshingAndLoadMore();

        // A failed status leaves list and page unchanged; an empty message falls back to the
        // failed-load text followed by the code.
        if(!response.isOK()){
            int code = response.code;
            String msg = response.msg;
            if(TextUtils.isEmpty(msg)){
                ToastHelper.showCommonToast(mContext, getString(R.string.loading_failed) + code);
            }else{
                ToastHelper.showCommonToast(mContext, msg);
            }
            return;
        }

        setFragmentData(response);
    }

    @Override
    public void onHotAskListInfoError(ApiException e) {
        // Errors keep all list state, so the same page is asked for again on the next pull or
        // load-more.
        stopRefreshingAndLoadMore();
        dismissDefaultLoadingDialog();
    }

    /**
     * Merges one page into mDataBeans. A non-empty page replaces the list when mPageIndex is 1 and
     * appends to it otherwise. An empty or null page turns load-more off and, on page 1, clears
     * the list before the empty view is checked again.
     */
    private void setFragmentData(HotAskResponse response) {
        List<HotAskResponse.DataBean> data = response.getData();
        if (CollectionUtil.notEmpty(data)) {
            // Decided before mPageIndex moves. Example: page 1 with 10 items sets mPageIndex to 2
            // and keeps load-more on; page 2 with 3 items appends them, turns load-more off and
            // leaves the index at 2.
            boolean loadMore = mPageIndex > 1;
            boolean mayHaveMore = data.size() >= 10;
            if (mayHaveMore) {
                mPageIndex++;
            }
            if (mDataBeans == null) {
                mDataBeans = new ArrayList<>();
            }
            // Row count before appending gives the start of the inserted range, e.g. 10 existing
            // rows plus 3 new ones report positions 10 to 12.
            int listBefore = CollectionUtil.size(mDataBeans);
            if (!loadMore) {
                mDataBeans.clear();
            }
            if (!CollectionUtil.isEmpty(data)) {
                mDataBeans.addAll(data);
            }
            //判断是否还能加载更多
            int listAfter = CollectionUtil.size(mDataBeans);
            mMayHaveMore = mayHaveMore;
            mRefreshLayout.setEnableLoadMore(mayHaveMore);
            // First data creates and attaches the adapter; after that appended pages notify only
            // the new range and page 1 replaces the adapter's data.
            if (listAfter > 0) {
                if (mAdapter == null) {
                    mAdapter = new HotAskAdapter(mContext, mUserName);
                    mAdapter.setAdapterData(mDataBeans);
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    if (loadMore) {
                        mAdapter.updateAdapterData(mDataBeans, !mayHaveMore, false);
                        mAdapter.notifyItemRangeInserted(listBefore, CollectionUtil.size(data));
                    } else {
                        mAdapter.updateAdapterData(mDataBeans, !mayHaveMore);
                    }
                }
            }
        } else {
            // An empty later page keeps the shown rows; only an empty page 1 clears them.
            if (mPageIndex == 1 && mDataBeans != null) {
                mDataBeans.clear();
                if (mAdapter != null) {
                    mAdapter.updateAdapterData(mDataBeans, true);
                }
            }
            mMayHaveMore = false;
            mRefreshLayout.setEnableLoadMore(false);
        }
        // Runs for both branches, so the empty view matches mDataBeans after every successful
        // reply.
        if(CollectionUtil.isEmpty(mDataBeans)){
            mEmptyLayout.showEmptyIconText(R.drawable.icon_empty_hotask,
                    R.string.no_question_to_ask,
                    0,
                    Color.parseColor("#CCF54500"));
            mEmptyLayout.setVisibility(View.VISIBLE);
        }else{
            mEmptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initEvent() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh goes through refresh and restarts at page 1.
        refresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Load-more reuses mPageIndex, which already points at the next page.
        loadMore();
    }

    /**
     * Public reload from page 1, shared with the event handlers.
     */
    public void refresh(){
        mPageIndex = 1;
        requestHotAskListInfo();
    }

    private void loadMore(){
        requestHotAskListInfo();
    }

    private boolean isRefreshing() {
        return mRefreshLayout.isRefreshing();
    }

    private boolean isLoadingMore() {
        return mRefreshLayout.isLoading();
    }

    private void stopRefreshingAndLoadMore() {
        // Finishes only the indicator that is running.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh();
        }
        if (mRefreshLayout.isLoading()) {
            mRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when still registered, pairing with initEvent.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PublishIssueEvent event) {
        // Only a successful publish, after the first load, reloads the list.
        if (event != null && event.isPublishIssueSucc() && mHasLoaded){
            refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void answerListNeedReloadEvent(AnswerListNeedReloadEvent event){
        // Reload request events are ignored until the first load has run.
        if (mHasLoaded) {
            refresh();
        }
    }
}
