/*
 * Shows one fixed column as a paged list with pull-to-refresh and load more, plus a strip of
 * sub-column tabs that slides in above the list. When the view loads, it either requests page 1
 * through CommonColumnPresenter or, if items are already held, re-attaches the existing adapter.
 * Each time, it also asks TitleInfoPresenter for the column's children. The list presenter calls
 * back onCommonColumnStart and then onCommonColumnReturned or onCommonColumnError, and
 * setFragmentData merges each page into mDataList and advances mPageIndex. Tab clicks and tab
 * sliding are not handled here; they are posted on the default EventBus.
 */
package com.valvador.xiaoshixue.main.modules.home.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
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
 * 学习列表 页面
 */
public class EnterpriseIntroductionFragment extends LazyBaseMvpFragment
        implements ICommonColumnView, OnRefreshListener, OnLoadMoreListener,
        ITitleInfoView {
    /**
     * Assigned in onRealViewLoaded, so they are null until it has run.
     */
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private EmptyView mEmptyLayout;
    /**
     * Created the first time a page with items arrives and kept afterwards, so the adapter exists
     * whenever mDataList holds items; onRealViewLoaded relies on that.
     */
    private CommonColumnAdapter mAdapter;
    /**
     * Page number sent with each request, starting at 1. refresh resets it to 1, and
     * setFragmentData raises it by one only when a reply brings a full page of 5 items.
     */
    private int mPageIndex = 1;
    /**
     * All items shown so far, handed to the adapter; stays null until the first page that has
     * items.
     */
    private List<CommonColumnResponse.DateBean> mDataList;
    /**
     * Null until initData runs; toasts, layout managers and the adapter all read it.
     */
    private Context mContext;
    private SwitchTabWidget mSwitchTab;

    /**
     * Each presenter is created lazily, replaced when isDetached reports true, and otherwise
     * reused for later requests.
     */
    private CommonColumnPresenter mCommonColumnPresenter;
    private TitleInfoPresenter mTitleInfoPresenter;
    /**
     * 栏目id
     */
    private static final String COLUMN_ID = "e6daeeaf438743deb304050e340f75ee";

    /**
     * The arguments bundle is empty. The column is fixed by COLUMN_ID, so every instance
     * shows the same column.
     */
    public static EnterpriseIntroductionFragment newInstance() {
        Bundle args = new Bundle();
        EnterpriseIntroductionFragment fragment = new EnterpriseIntroductionFragment();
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
        mSwitchTab = $(R.id.switch_tab);
        // Load more stays off while the list does not fill the screen, so a short first page
        // cannot start a second request by itself.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        //如果数据集合为空,那么就请求数据，否则填充数据
        if (CollectionUtil.isEmpty(mDataList)) {
            // With no items held, page mPageIndex is fetched (1 on a first load), and the reply
            // arrives in onCommonColumnReturned.
            requestCommonColumnData();
        } else {
            // With items already held, no request is made: the RecyclerView found above gets a new
            // vertical layout manager and the existing adapter, refilled from mDataList.
            if (mAdapter != null) {
                //隐藏空布局
                mEmptyLayout.setVisibility(View.GONE);
                LinearLayoutManager layoutManger = new LinearLayoutManager(mContext);
                layoutManger.setOrientation(LinearLayoutManager.VERTICAL);
                mRecyclerView.setLayoutManager(layoutManger);
                //更新数据源,填充布局
                mAdapter.setAdapterData(mDataList);
                mRecyclerView.setAdapter(mAdapter);
            }
        }
        //获取标题菜单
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
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-down restarts paging from page 1.
        refresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Uses mPageIndex as setFragmentData left it, which is the page after the last full one.
        loadMore();
    }

    /**
     * 获取标题菜单栏
     */
    private void requestTitleInfo() {
        if (this.mTitleInfoPresenter == null || this.mTitleInfoPresenter.isDetached()) {
            this.mTitleInfoPresenter = new TitleInfoPresenter(this);
        }
        // The children come back in onTitleInfoReturned or onTitleInfoError.
        this.mTitleInfoPresenter.requestTitleInfo(COLUMN_ID);
    }

    @Override
    public void onTitleInfoStart() {

    }

    @Override
    public void onTitleInfoReturned(TitleResponse response) {
        //判断返回标志
        if (!response.isOK()) {
            // On failure, a toast shows the server message, or, when that is empty, the
            // loading_failed text followed by the numeric code; the tab bar is not touched.
            int errorCode = response.code;
            String errorMsg = response.msg;
            if (TextUtils.isEmpty(errorMsg))
                ToastHelper.showCommonToast(mContext, getString(R.string.loading_failed) + (errorCode));
            else
                ToastHelper.showCommonToast(mContext, errorMsg);
            return;
        }
        setActivityData(response);
    }

    private void setActivityData(TitleResponse response) {
        TitleResponse.DataBean data = response.getData();
        // A null data object or an empty children list ends here, so the tab bar keeps its current
        // visibility and gets no click listener.
        if (data == null) {
            return;
        }
        //获取二级菜单
        List<TitleResponse.DataBean.ChildrenListBean> list = data.getChildrenList();
        if (CollectionUtil.isEmpty(list)) {
            return;
        }
        //标题加载到tab列表中去，并显示
        mSwitchTab.setData(list);
        showTabList();
    }

    /**
     * tab列表显示动画
     */
    private void showTabList() {
        // The bar starts one full height above its place and slides down to 0 over 300 ms; for a
        // height of 120 px, translationY goes from -120 to 0.
        int height = ViewUtils.getHeight(mSwitchTab);
        ObjectAnimator animator = ObjectAnimator
                .ofFloat(mSwitchTab, "translationY", -height, 0)
                .setDuration(300);

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Visibility is switched on when the slide starts, so the bar is seen moving in
                // rather than popping up at the end.
                super.onAnimationStart(animation);
                //显示标题
                EnterpriseIntroductionFragment.this.mSwitchTab.setVisibility(View.VISIBLE);
            }
        });
        animator.start();

        //tab条目的点击事件
        mSwitchTab.setOnItemClickListener(new SwitchTabWidget.OnItemClickListener() {
            @Override
            public void onItemClicked(TitleResponse.DataBean.ChildrenListBean item) {
                // Opening the sub-column is left to whatever subscriber handles
                // Go2DetailColumnEvent; it receives the child's id and this column's id, with null
                // as the third value.
                EventBus.getDefault().post(new Go2DetailColumnEvent(item.getId(), COLUMN_ID, null));
            }

            @Override
            public void onSlide(boolean isSlide) {
                EventBus.getDefault().post(new ScrollEvent(isSlide));
            }
        });
    }

    /**
     * 获取列表数据
     */
    private void requestCommonColumnData() {
        if (this.mCommonColumnPresenter == null || this.mCommonColumnPresenter.isDetached()) {
            this.mCommonColumnPresenter = new CommonColumnPresenter(this);
        }
        // Always asks for 5 items; setFragmentData uses the same 5 to decide whether another page
        // may exist.
        this.mCommonColumnPresenter.requestCommonColumnData(COLUMN_ID, mPageIndex, 5);
    }

    @Override
    public void onCommonColumnStart() {
        // The blocking dialog appears only for requests that pull-to-refresh or load more did not
        // start, such as the first load or a direct call to refresh, because those two show their
        // own indicator.
        if (!isRefreshing() && !isLoadingMore())
            showDefaultLoadingDialog(R.string.loading_data);
    }

    @Override
    public void onCommonColumnReturned(CommonColumnResponse response) {
        // The dialog is dismissed on every reply, failures included, before the result is checked.
        dismissDefaultLoadingDialog();
        if (!response.isOK()) {
            int errorCode = response.code;
            String errorMsg = response.msg;
            if (TextUtils.isEmpty(errorMsg))
                ToastHelper.showCommonToast(mContext, getString(R.string.loading_failed) + errorCode);
            else
                ToastHelper.showCommonToast(mContext, errorMsg);
            // Indicators are stopped on both paths, so a failed request never leaves the header or
            // footer spinning; held items and mPageIndex stay as they were.
            stopRefreshingAndLoadMore();
            return;
        }

        stopRefreshingAndLoadMore();
        setFragmentData(response);
    }

    @Override
    public void onCommonColumnError(ApiException e) {
        // Errors raise no toast; only the indicators and the dialog are cleared, and the list is
        // unchanged.
        stopRefreshingAndLoadMore();
        dismissDefaultLoadingDialog();
    }

    /**
     * 刷新填充列表数据和页面数据
     */
    private void setFragmentData(CommonColumnResponse response) {
        // Merges one page into mDataList. A null or empty page leaves the list and the adapter as
        // they were and turns load more off.
        List<CommonColumnResponse.DateBean> list = response.getData();
        //填充列表数据
        boolean hasData = CollectionUtil.notEmpty(list);
        boolean isLoadmore = false;
        boolean hasMore = false;
        if (hasData) {
            //判断是否加载更多(加载标签)
            isLoadmore = mPageIndex > 1;
            hasMore = list.size() >= 5;
            if (hasMore) {
                mPageIndex++;
            }
            if (mDataList == null) {
                mDataList = new ArrayList<>();
            }
            // Taken before any clear, so on load more it is the position of the first new row;
            // with 5 items held and 3 new, rows 5 to 7 are reported as inserted.
            int dataSize = CollectionUtil.size(mDataList);
            // A first page or a refresh replaces everything; a later page is appended.
            if (!isLoadmore)
                mDataList.clear();
            if (!CollectionUtil.isEmpty(list))
                mDataList.addAll(list);
            int listSize = CollectionUtil.size(list);
            int mDataSize = CollectionUtil.size(mDataList);
            int mPage = mPageIndex;
            //是否开启加载更多
            mRefreshLayout.setEnableLoadMore(hasMore);
            if (mDataSize > 0) {
                // For the first page with items, the RecyclerView is set up with a vertical layout
                // manager and a new adapter bound to mDataList.
                if (mAdapter == null) {
                    LinearLayoutManager layoutManger = new LinearLayoutManager(mContext);
                    layoutManger.setOrientation(LinearLayoutManager.VERTICAL);
                    mRecyclerView.setLayoutManager(layoutManger);
                    mAdapter = new CommonColumnAdapter(mContext);
                    //更新数据源和是否加载更多并刷新
                    mAdapter.setAdapterData(mDataList);
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    // Later replies reuse the adapter, and both forms receive !hasMore. A
                    // replacing page goes through the two-argument update; an appended page uses
                    // the three-argument form and then reports only the inserted range.
                    if (!isLoadmore)
                        mAdapter.updateAdapterData(mDataList, !hasMore);
                    else {
                        mAdapter.updateAdapterData(mDataList, !hasMore,false);
                        mAdapter.notifyItemRangeInserted(dataSize, CollectionUtil.size(list));
                    }
                }
            }
        } else {
            // Even a refresh that returns no items keeps the earlier items on screen.
            mRefreshLayout.setEnableLoadMore(false);
        }
        //判断是否显示空布局
        boolean isEmpty = CollectionUtil.isEmpty(mDataList) && CollectionUtil.isEmpty(list);
        // Because mDataList is cleared only right before a non-empty page is added, the empty view
        // shows only while no page with items has ever arrived.
        if (isEmpty) {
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
        // Resetting to 1 makes the next reply count as a first page, so setFragmentData clears
        // mDataList before adding it.
        mPageIndex = 1;
        requestCommonColumnData();
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        requestCommonColumnData();
    }

    /**
     * 是否正在刷新
     */
    private boolean isRefreshing() {
        return mRefreshLayout.isRefreshing();
    }

    /**
     * 是否在加载更多
     */
    private boolean isLoadingMore() {
        return mRefreshLayout.isLoading();
    }

    /**
     * 停止刷新和加载更多
     */
    private void stopRefreshingAndLoadMore() {
        // Each indicator is finished only if it is active, so one call serves refresh, load more
        // and the initial load.
        if (mRefreshLayout.isRefreshing())
            mRefreshLayout.finishRefresh();
        if (mRefreshLayout.isLoading())
            mRefreshLayout.finishLoadMore();
    }

    /**
     * Title failures are ignored, and the tab bar stays as it is.
     */
    @Override
    public void onTitleInfoError(ApiException e) {
    }
}
