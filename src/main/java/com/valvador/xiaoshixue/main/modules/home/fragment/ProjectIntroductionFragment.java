/*
 * Loads one column's items page by page, five at a time, into a pull-to-refresh RecyclerView, and
 * fills a SwitchTabWidget with that column's child titles. onRealViewLoaded sends both the list
 * request and the title request through their presenters. The presenters answer through the
 * ICommonColumnView and ITitleInfoView callbacks, which manage the loading dialog, the refresh
 * indicators and the empty view. mPageIndex, mDataList and mAdapter carry paging state between
 * each request and its reply: refresh() restarts at page 1, and setFragmentData advances the page
 * only after a full page. Tab clicks and slides are posted to EventBus rather than handled here.
 */
package com.valvador.xiaoshixue.main.modules.home.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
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
import com.valvador.xiaoshixue.common_event.Go2DetailColumnEvent;
import com.valvador.xiaoshixue.main.modules.home.adapter.CommonColumnAdapter;
import com.valvador.xiaoshixue.main.modules.home.event.ScrollEvent;
import com.valvador.xiaoshixue.main.modules.home.iview.ICommonColumnView;
import com.valvador.xiaoshixue.main.modules.home.model.response.CommonColumnResponse;
import com.valvador.xiaoshixue.main.modules.home.presenter.CommonColumnPresenter;
import com.valvador.xiaoshixue.main.modules.home.project.iview.ITitleInfoView;
import com.valvador.xiaoshixue.main.modules.home.project.model.response.TitleResponse;
import com.valvador.xiaoshixue.main.modules.home.project.presenter.TitleInfoPresenter;
import com.valvador.xiaoshixue.main.modules.home.view.SwitchTabWidget;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.fragment.LazyBaseMvpFragment;
import com.ixtaro.lib_base.util.ViewUtils;
import com.ixtaro.lib_base.views.EmptyView;
import com.ixtaro.lib_util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 项目简介
 */
public class ProjectIntroductionFragment extends LazyBaseMvpFragment implements ICommonColumnView,
        OnRefreshListener, OnLoadMoreListener, ITitleInfoView {
    /**
     * The column key sent with both the list and the title requests, and passed as the parent
     * column in each tab-click event.
     */
    private static final String COLUMN_ID = "fe4aff7f9288470196c5877c9ccb0ffb";
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private EmptyView mEmptyLayout;
    /**
     * Created by setFragmentData on the first non-empty page, then reused for later pages and when
     * a new view is bound.
     */
    private CommonColumnAdapter mAdapter;
    /**
     * Set in initData; used for the layout manager, the adapter and the toasts.
     */
    private Context mContext;
    /**
     * The next page to request, starting at 1. It is raised only when a reply holds 5 or more
     * items and is reset to 1 by refresh().
     */
    private int mPageIndex = 1;
    /**
     * The accumulated items in page order. It is null until a non-empty page arrives, and it is
     * kept on the fragment so a rebuilt view can reuse it.
     */
    private List<CommonColumnResponse.DateBean> mDataList;
    private SwitchTabWidget mSwitchTab;

    /** 数据请求 Presenter */
    private CommonColumnPresenter mCommonColumnPresenter;
    /** 标题数据 Presenter */
    private TitleInfoPresenter mTitleInfoPresenter;

    /**
     * The bundle stays empty; no code in this class reads arguments, because the column is fixed
     * by COLUMN_ID.
     */
    public static ProjectIntroductionFragment newInstance() {
        Bundle bundle = new Bundle();
        ProjectIntroductionFragment fragment = new ProjectIntroductionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onRealViewLoaded() {
        // The views are looked up again for each loaded view, so the fields follow the current
        // hierarchy after a rebuild.
        mRefreshLayout = $(R.id.smart_refresh_layout);
        mRecyclerView = $(R.id.recycler_view);
        mEmptyLayout = $(R.id.empty_view);
        mSwitchTab = $(R.id.switch_tab);
        // 不足一页不自动加载更多
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        // 设置刷新监听事件
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        // Fetches only when nothing is kept. When items survive from an earlier view, the existing
        // adapter is bound to the new RecyclerView under a new vertical layout manager.
        if (CollectionUtil.isEmpty(mDataList)){
            requestCommonColumnData();
        } else {
            if (mAdapter != null) {
                mEmptyLayout.setVisibility(View.GONE);
                // 纵向排列
                LinearLayoutManager manager = new LinearLayoutManager(mContext);
                manager.setOrientation(RecyclerView.VERTICAL);
                mRecyclerView.setLayoutManager(manager);
                mAdapter.setAdapterData(mDataList);
                mRecyclerView.setAdapter(mAdapter);
            }
        }
        // 请求标题数据
        requestTitleInfo();
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {
        mContext = getContext();
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_homepage_common;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-down triggers refresh(). When refresh() is called directly while the layout is
        // idle, onCommonColumnStart shows the blocking dialog.
        refresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Asks for mPageIndex, which setFragmentData has already advanced past the last full page.
        loadMore();
    }

    // 请求标题数据
    private void requestTitleInfo() {
        // The presenter is created on first use and replaced whenever isDetached reports true.
        if (mTitleInfoPresenter == null || mTitleInfoPresenter.isDetached()) {
            mTitleInfoPresenter = new TitleInfoPresenter(ProjectIntroductionFragment.this);
        }
        // 请求标题数据
        mTitleInfoPresenter.requestTitleInfo(COLUMN_ID);
    }

    // 请求标题数据开始
    @Override
    public void onTitleInfoStart() {

    }

    // 请求标题数据回调
    @Override
    public void onTitleInfoReturned(TitleResponse t) {
        // A successful result fills the tabs. A failed one toasts the server message, or the
        // generic failure text followed by the numeric code when the message is empty.
        if (t.isOK()) {
            // 设置 tab 数据
            setActivityData(t);
        } else {
            int code = t.code;
            String msg = t.msg;
            if (TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(mContext, getString(R.string.loading_failed) + code);
            } else {
                ToastHelper.showCommonToast(mContext, msg);
            }
        }
    }

    // 请求标题数据出错
    @Override
    public void onTitleInfoError(ApiException e) {
    }

    /**
     * Returns without touching the strip when the data or its child list is missing or empty.
     */
    private void setActivityData(TitleResponse t) {
        TitleResponse.DataBean data = t.getData();
        if (data == null) {
            return;
        }
        // 设置 tab 的标题数据
        List<TitleResponse.DataBean.ChildrenListBean> childList = data.getChildrenList();
        if (CollectionUtil.isEmpty(childList)) {
            return;
        }
        mSwitchTab.setData(childList);
        showTabList();
    }

    private void showTabList() {
        // Slides the strip in from -height to 0 over 300 ms; with a height of 80 it starts 80
        // pixels above its place. It turns visible when the animation starts.
        int height = ViewUtils.getHeight(mSwitchTab);
        ObjectAnimator animator =
                ObjectAnimator.ofFloat(mSwitchTab, "translationY", -height, 0).setDuration(300L);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mSwitchTab.setVisibility(View.VISIBLE);
            }
        });
        animator.start();
        // Clicking a tab posts a Go2DetailColumnEvent with the child id and COLUMN_ID. Sliding
        // relays isTop as a ScrollEvent.
        mSwitchTab.setOnItemClickListener(new SwitchTabWidget.OnItemClickListener() {

            @Override
            public void onItemClicked(TitleResponse.DataBean.ChildrenListBean data) {
                // 跳转专栏详情页面
                EventBus.getDefault().post(new Go2DetailColumnEvent(data.getId(), COLUMN_ID, null));
            }

            @Override
            public void onSlide(boolean isTop) {
                // 发送滑动事件
                EventBus.getDefault().post(new ScrollEvent(isTop));
            }
        });
    }

    // 请求 CommonColumn Data
    private void requestCommonColumnData() {
        // The 5 requested here is the same threshold setFragmentData uses to decide that another
        // page exists.
        if (mCommonColumnPresenter == null || mCommonColumnPresenter.isDetached()) {
            mCommonColumnPresenter = new CommonColumnPresenter(ProjectIntroductionFragment.this);
        }
        // 请求列表数据
        mCommonColumnPresenter.requestCommonColumnData(COLUMN_ID, mPageIndex, 5);
    }

    @Override
    public void onCommonColumnStart() {
        // The dialog is skipped while the refresh layout is refreshing or loading, because that
        // layout already shows progress.
        if (!isRefreshing() && !isLoadingMore()) {
            showDefaultLoadingDialog(R.string.loading_data);
        }
    }

    @Override
    public void onCommonColumnReturned(CommonColumnResponse t) {
        // The dialog closes on every reply, and the indicators are finished in both branches.
        dismissDefaultLoadingDialog();
        if (t.isOK()) {
            stopRefreshingAndLoadMore();
            setFragmentData(t);
        } else {
            int code = t.code;
            String msg = t.msg;
            if (TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(mContext, getString(R.string.loading_failed) + code);
            } else {
                ToastHelper.showCommonToast(mContext, msg);
            }
            stopRefreshingAndLoadMore();
        }
    }

    // 请求列表数据出错
    @Override
    public void onCommonColumnError(ApiException e) {
        // On error the list and page are kept, so a retry requests the same page.
        stopRefreshingAndLoadMore();
        dismissDefaultLoadingDialog();
    }

    /**
     * Adds one page to mDataList; isLoadMore, computed from mPageIndex before it moves, chooses
     * between replacing and appending.
     */
    private void setFragmentData(CommonColumnResponse response) {
        List<CommonColumnResponse.DateBean> dataList = response.getData();
        // 若获取的数据不为空，则加载数据展示
        if (CollectionUtil.notEmpty(dataList)) {
            // Example: page 2 returns 5 items while 5 are kept. isLoadMore and hasNext are both
            // true, the page becomes 3, the list grows to 10 and load-more stays on. Had 2 items
            // come back, the page would stay 2 and load-more would turn off.
            boolean isLoadMore = mPageIndex > 1;
            boolean hasNext = dataList.size() >= 5;
            if (hasNext) {
                mPageIndex++;
            }
            if (mDataList == null) {
                mDataList = new ArrayList<>();
            }
            // Read before clear and addAll; on load-more it is the first index of the new rows.
            int previousDataSize = CollectionUtil.size(mDataList);
            // 1. 若为刷新或第一次加载，则清空原有数据
            if (!isLoadMore) {
                mDataList.clear();
            }
            // 2. 将最新数据加入当前数据存放集合
            if (!CollectionUtil.isEmpty(dataList)) {
                mDataList.addAll(dataList);
            }
            int curDataSize = CollectionUtil.size(dataList);
            int totalDataSize = CollectionUtil.size(mDataList);
            int curPageIndex = mPageIndex;
            // 3. 设置下次加载模式
            mRefreshLayout.setEnableLoadMore(hasNext);
            // 4. 判断数据总数是否大于0
            if (totalDataSize > 0) {
                // 5. 数据总数大于0
                // 5.1. 判断 mAdapter 是否为空
                if (mAdapter == null) {
                    // 5.1.1. 若为空，Adapter 尚未创建，则创建Adapter，并刷新RecyclerView
                    // 纵向排列
                    LinearLayoutManager manager = new LinearLayoutManager(mContext);
                    manager.setOrientation(RecyclerView.VERTICAL);
                    mRecyclerView.setLayoutManager(manager);
                    // The first non-empty page creates the adapter and binds the full list, so no
                    // insertion notice is needed.
                    mAdapter = new CommonColumnAdapter(mContext);
                    mAdapter.setAdapterData(mDataList);
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    if (isLoadMore) {
                        // 5.1.2. 若不为空，Adapter已创建，则刷新RecyclerView局部数据
                        // 若为刷新则刷新全部，若为加载则刷新后述数据
                        mAdapter.updateAdapterData(mDataList, !hasNext, false);
                        // Announces only the appended rows; with 10 kept and 2 added, positions 10
                        // and 11 are inserted.
                        mAdapter.notifyItemRangeInserted(previousDataSize, CollectionUtil.size(dataList));
                    } else {
                        // A refresh passes the whole replaced list. The second argument is true
                        // when this page was the last.
                        mAdapter.updateAdapterData(mDataList, !hasNext);
                    }
                }
            }
        } else {
            // An empty page only turns off load-more. It leaves mDataList and the adapter
            // unchanged, so earlier items stay on screen and the empty view stays hidden while any
            // remain.
            mRefreshLayout.setEnableLoadMore(false);
        }
        // 6. 判断数据是否为空
        if (!CollectionUtil.isEmpty(mDataList) || !CollectionUtil.isEmpty(dataList)) {
            // 7. 不为空，则不展示无数据提醒
            mEmptyLayout.setVisibility(View.GONE);
        } else {
            // 7. 若为空，则展示无数据提醒
            mEmptyLayout.showEmptyIcon(R.drawable.icon_empty);
            // Shown only when no items are kept and the page is empty, as after an empty first
            // load.
            mEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新CommonColumn数据
     */
    public void refresh() {
        // Setting page 1 first makes setFragmentData treat the reply as a fresh list and clear the
        // old items.
        mPageIndex = 1;
        // 请求 CommonColumn Data
        requestCommonColumnData();
    }

    /**
     * 加载更多CommonColumn数据
     */
    private void loadMore() {
        // 请求 CommonColumn Data
        requestCommonColumnData();
    }

    /**
     * 判断是否正处于刷新过程中
     */
    private boolean isRefreshing() {
        return mRefreshLayout.isRefreshing();
    }

    /**
     * 判断是否正处于加载过程中
     */
    private boolean isLoadingMore() {
        return mRefreshLayout.isLoading();
    }

    /**
     * 结束刷新或加载事件
     */
    private void stopRefreshingAndLoadMore() {
        // Finishes only the indicator that is running, so the same helper fits first-load, refresh
        // and load-more replies.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh();
        }
        if (mRefreshLayout.isLoading()) {
            mRefreshLayout.finishLoadMore();
        }
    }

}
