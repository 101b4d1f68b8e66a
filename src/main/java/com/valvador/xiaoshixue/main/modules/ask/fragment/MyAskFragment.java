/*
 * Shows a paged list of the user's own questions, fetched ten at a time through
 * MyAskListInfoPresenter, with pull-to-refresh and load-more from a SmartRefreshLayout. The first
 * onRealViewLoaded call sets mHasLoaded and requests page 1. Later calls rebuild the view from the
 * cached mDataBeans and mHasMore instead of fetching again. Refresh, a tap on the empty view and a
 * successful PublishIssueEvent all reset mPageIndex to 1. Load-more reuses the current index,
 * which setFragmentData advances only after a full page, and results come back through the
 * IMyAskListInfoView callbacks.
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
import com.valvador.xiaoshixue.main.modules.ask.adapter.MyAskAdapter;
import com.valvador.xiaoshixue.main.modules.ask.iview.IMyAskListInfoView;
import com.valvador.xiaoshixue.main.modules.ask.model.PublishIssueEvent;
import com.valvador.xiaoshixue.main.modules.ask.model.response.MyAskResponse;
import com.valvador.xiaoshixue.main.modules.ask.presenter.MyAskListInfoPresenter;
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

public class MyAskFragment extends LazyBaseMvpFragment implements OnRefreshListener, OnLoadMoreListener, IMyAskListInfoView, View.OnClickListener {

    private static final String ENTRY_USER_NAME = "userName";
    private Context mContext;
    private EmptyView mEmptyView;
    private MyAskListInfoPresenter mMyAskListInfoPresenter;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Page that the next request asks for; after a full page 1 it becomes 2, so load-more fetches
     * page 2, and after a short page it stays put because load-more is then switched off.
     */
    private int mPageIndex = 1; // 记录页码
    /**
     * Every row shown so far, held on the fragment rather than the view so a recreated view can be
     * rebound without a new request.
     */
    private List<MyAskResponse.DataBean> mDataBeans;
    private String mUserName;
    private MyAskAdapter mAdapter;
    /**
     * Set on the first requestPageData call; it also gates the event-driven refresh so no request
     * runs before the views have been looked up.
     */
    private boolean mHasLoaded;
    /**
     * Whether the last page that arrived was full, so load-more can be restored on a new view.
     */
    private boolean mHasMore = true;

    /**
     * The user name travels in the arguments Bundle so initData can read it back when the system
     * recreates the fragment.
     */
    public static MyAskFragment newInstance(String userName) {
        Bundle bundle = new Bundle();
        MyAskFragment wantAnswerFragment = new MyAskFragment();
        bundle.putString(ENTRY_USER_NAME, userName);
        wantAnswerFragment.setArguments(bundle);
        return wantAnswerFragment;
    }

    @Override
    public void initData() {
        mContext = getContext();
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUserName = bundle.getString(ENTRY_USER_NAME);
        }
    }

    @Override
    protected void onRealViewLoaded() {
        mRefreshLayout = $(R.id.smart_refresh_layout);
        mRecyclerView = $(R.id.recycler_view);
        mEmptyView = $(R.id.empty_view);
        mEmptyView.setOnClickListener(this);

        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);

        requestPageData();
    }

    /**
     * The first call fetches page 1; later calls only rebind cached rows to the fresh views and
     * choose between the list and the empty view.
     */
    private void requestPageData() {
        if (!mHasLoaded) {
            mHasLoaded = true;
            requestMyAskListInfo();
        } else {
            if (CollectionUtil.notEmpty(mDataBeans)) {
                mEmptyView.setVisibility(View.GONE);
                mRefreshLayout.setVisibility(View.VISIBLE);

                if (mAdapter == null) {
                    mAdapter = new MyAskAdapter(mContext, mUserName);
                }
                mAdapter.setAdapterData(mDataBeans);
                // The adapter may be reused, but the RecyclerView is new on each view creation, so
                // it must be attached again.
                mRecyclerView.setAdapter(mAdapter);
                // Restores whether the last page was full, since the new refresh layout starts
                // with its own default.
                mRefreshLayout.setEnableLoadMore(mHasMore);

            } else {
                mEmptyView.setVisibility(View.VISIBLE);
                mRefreshLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_my_ask;
    }

    /**
     * Only the empty view registers this listener, so any click here is a retry that starts again
     * from page 1.
     */
    @Override
    public void onClick(View view) {
        // 重新加载数据
        mEmptyView.setVisibility(View.GONE);
        mRefreshLayout.setVisibility(View.VISIBLE);
        mPageIndex = 1;
        requestMyAskListInfo();
    }

    private void requestMyAskListInfo() {
        // A null or detached presenter is replaced before each request, so a request is never sent
        // through a detached one.
        if (mMyAskListInfoPresenter == null || mMyAskListInfoPresenter.isDetached()) {
            mMyAskListInfoPresenter = new MyAskListInfoPresenter(this);
        }
        // Page size 10 must match the size check in setFragmentData that decides whether more
        // pages exist.
        mMyAskListInfoPresenter.requestMyAskListInfo(mPageIndex, 10);
    }

    @Override
    public void initEvent() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refresh();
    }

    public void refresh() {
        mPageIndex = 1;
        requestMyAskListInfo();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Does not touch mPageIndex: it already points at the next page because setFragmentData
        // advanced it after the last full page.
        requestMyAskListInfo();
    }

    @Override
    public void onMyAskListInfoStart() {
        // A pull or load-more gesture already shows its own indicator, so the dialog appears only
        // for the first load and empty-view retries.
        if (!isRefreshing() && !isLoadingMore()) {
            showDefaultLoadingDialog(R.string.loading_data);
        }
    }

    @Override
    public void onMyAskListInfoReturned(MyAskResponse response) {
        dismissDefaultLoadingDialog();
        stopRefreshingAndLoadMore();
        // A non-OK response toasts the server message, or the loading_failed text with the code
        // appended, and leaves the cached list and page index unchanged.
        if (!response.isOK()) {
            int code = response.code;
            String msg = response.msg;
            if (TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(mContext, getString(R.string.loading_failed) + code);
            } else {
                ToastHelper.showCommonToast(mContext, msg);
            }
            return;
        }
        setFragmentData(response);
    }

    private void setFragmentData(MyAskResponse response) {
        // An empty or null page turns load-more off and, on page 1, clears the cache before the
        // empty-view check at the end runs.
        List<MyAskResponse.DataBean> dataBeans = response.getData();

        // 请求到了数据
        if (CollectionUtil.notEmpty(dataBeans)) {
            // Example: page 1 returns 10 rows, so hasMore is true and mPageIndex becomes 2; a
            // load-more then returns 4 rows, so append is true, hasMore is false, the index stays
            // 2 and rows 10 to 13 are inserted.
            boolean append = mPageIndex > 1;
            boolean hasMore = dataBeans.size() >= 10;
            mHasMore = hasMore;
            if (hasMore) {
                mPageIndex++;
            }

            // 1. 暂存列表
            if (mDataBeans == null) {
                mDataBeans = new ArrayList<>();
            }

            // 2. 追加/刷新数据
            int lastSize = CollectionUtil.size(mDataBeans);

            // 3. 如果是刷新，则执行清除操作
            if (!append) {
                mDataBeans.clear();
            }

            // 5. 缓存列表
            if (!CollectionUtil.isEmpty(dataBeans)) {
                mDataBeans.addAll(dataBeans);
            }

            // 6. 设置是否添加Footer
            int nowSize = CollectionUtil.size(mDataBeans);
            mRefreshLayout.setEnableLoadMore(hasMore);

            // 7. 设置 adapter
            if (nowSize > 0) {
                if (mAdapter == null) {
                    mAdapter = new MyAskAdapter(mContext, mUserName);
                    mAdapter.setAdapterData(mDataBeans);
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    if (append) {
                        // On append, only the new range is announced to the RecyclerView, starting
                        // at lastSize with the size of this page.
                        mAdapter.updateAdapterData(mDataBeans, !hasMore, false); // 这一步会更新
                        mAdapter.notifyItemRangeInserted(lastSize, CollectionUtil.size(dataBeans));
                    } else {
                        mAdapter.updateAdapterData(mDataBeans, !hasMore); // 这一步会更新
                    }
                }
            }
        } else {
            // An empty later page keeps the rows already shown; only an empty page 1, as after a
            // refresh, wipes them.
            if (mPageIndex == 1 && mDataBeans != null) {
                mDataBeans.clear();
                if (mAdapter != null) {
                    mAdapter.updateAdapterData(mDataBeans, true);
                }
            }
            mHasMore = false;
            mRefreshLayout.setEnableLoadMore(false);
        }

        // Decided from the merged cache, so an empty first page, or a refresh that empties the
        // list, shows the empty view.
        if (CollectionUtil.isEmpty(mDataBeans)) {
            mEmptyView.showEmptyIconText(R.drawable.icon_empty_hotask, R.string.no_quiz_to_quiz, 0, Color.parseColor("#CCF54500"));

            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMyAskListInfoError(ApiException e) {
        stopRefreshingAndLoadMore();
        dismissDefaultLoadingDialog();
    }

    private boolean isRefreshing() {
        return mRefreshLayout.isRefreshing();
    }

    private boolean isLoadingMore() {
        return mRefreshLayout.isLoading();
    }

    /**
     * Each indicator is finished only if it is running, since one callback serves refresh,
     * load-more and plain loads.
     */
    private void stopRefreshingAndLoadMore() {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh();
        }

        if (mRefreshLayout.isLoading()) {
            mRefreshLayout.finishLoadMore();
        }
    }

    /**
     * Pairs with the registration in initEvent.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PublishIssueEvent mPublishIssueEvent) {
        if (mPublishIssueEvent != null) {
            // Ignored until the first load has run, so an event cannot send a request before the
            // views are ready.
            if (mPublishIssueEvent.isPublishIssueSucc() && mHasLoaded) {
                refresh();
            }
        }
    }
}
