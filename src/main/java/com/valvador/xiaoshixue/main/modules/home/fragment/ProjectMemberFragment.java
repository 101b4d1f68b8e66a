/*
 * Shows one fixed column as a paged vertical list with pull-to-refresh and load-more, plus a tab
 * strip filled from a separate title request. When the lazily loaded view appears, it wires the
 * refresh layout and fetches a page, unless a list is already held; in that case it reattaches the
 * kept list and adapter to the new views. Title info is requested on every view load. Both
 * presenters call back into this fragment, and list responses are merged by setFragmentData, which
 * uses mPageIndex to tell a first page from a later one. Tab clicks and slides are only posted on
 * the EventBus.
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

public class ProjectMemberFragment extends LazyBaseMvpFragment implements ICommonColumnView,
        OnRefreshListener, OnLoadMoreListener, ITitleInfoView {

    /**
     * Fixed column id sent with every list and title request, and posted as the parent id when a
     * tab is clicked.
     */
    private static final String COLUMN_ID = "de18e3a7a1bc46c1845d0941ab93b2b2";
    /**
     * Items gathered across pages; null until the first non-empty response, and kept across view
     * recreation so onRealViewLoaded can show it again without a request.
     */
    private List<CommonColumnResponse.DateBean> mDataList;
    private CommonColumnPresenter mCommonColumnPresenter;
    private CommonColumnAdapter mAdapter;
    private EmptyView mEmptyLayout;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private SwitchTabWidget mSwitchTab;
    private Context mContext;
    /**
     * Next page to request, starting at 1; refresh resets it and setFragmentData advances it only
     * when a page comes back full.
     */
    private int mPageIndex = 1;
    private TitleInfoPresenter mTitleInfoPresenter;

    public static ProjectMemberFragment newInstance() {
        Bundle args = new Bundle();
        ProjectMemberFragment fragment = new ProjectMemberFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_homepage_common;
    }

    @Override
    public void initEvent() {

    }

    @Override
    protected void onRealViewLoaded() {
        mRefreshLayout = $(R.id.smart_refresh_layout);
        mRecyclerView = $(R.id.recycler_view);
        mEmptyLayout = $(R.id.empty_view);
        mSwitchTab = $(R.id.switch_tab);
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);//内容不满一页时不能加载更多
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        // With no data held, the page at mPageIndex is fetched; otherwise the view was recreated
        // and the kept list is rebound without a network call.
        if (CollectionUtil.isEmpty(mDataList)) {
            requestCommonColumnData();
        } else {
            if (mAdapter != null) {
                mEmptyLayout.setVisibility(View.GONE);
                // A layout manager can belong to only one RecyclerView, so the recreated view gets
                // a new one.
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(RecyclerView.VERTICAL);
                mRecyclerView.setLayoutManager(layoutManager);
                mAdapter.setAdapterData(mDataList);
                mRecyclerView.setAdapter(mAdapter);
            }
        }
        //获取title 信息
        requestTitleInfo();
    }

    @Override
    public void initData() {
        mContext = getContext();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadMore();
    }

    private void requestTitleInfo(){
        // A new presenter is made when none exists or the current one reports it is detached;
        // otherwise the same one is reused.
        if (mTitleInfoPresenter == null || mTitleInfoPresenter.isDetached()) {
            mTitleInfoPresenter = new TitleInfoPresenter(this);
        }
        mTitleInfoPresenter.requestTitleInfo(COLUMN_ID);
    }

    @Override
    public void onTitleInfoStart() {

    }

    @Override
    public void onTitleInfoReturned(TitleResponse titleResponse) {
        // A failed response shows the server message or, when that is empty, the failure text
        // followed by the code, e.g. code 500 gives the loading_failed text plus "500"; the tabs
        // are left untouched.
        if (!titleResponse.isOK()) {
            int code = titleResponse.code;
            String msg = titleResponse.msg;
            if (!TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(mContext, msg);
            } else {
                ToastHelper.showCommonToast(mContext, getString(R.string.loading_failed) + code);
            }
            return;
        }
        setActivityData(titleResponse);
    }


    @Override
    public void onTitleInfoError(ApiException e) {

    }

    /**
     * Tabs are filled and shown only when the response has data with a non-empty children list;
     * otherwise the strip stays as it was.
     */
    private void setActivityData(TitleResponse titleResponse) {
        TitleResponse.DataBean dataBean = titleResponse.getData();
        if (dataBean == null) {
            return;
        }
        List<TitleResponse.DataBean.ChildrenListBean> childrenListBeanList = dataBean.getChildrenList();
        if (CollectionUtil.isEmpty(childrenListBeanList)) {
            return;
        }
        mSwitchTab.setData(childrenListBeanList);
        showTabList();
    }

    /**
     * Slides the strip from its own height above into place over 300 ms, e.g. height 120 animates
     * translationY from -120 to 0. It becomes visible only when the animation starts, so it does
     * not flash at its final spot first. Each call replaces the previous click listener.
     */
    private void showTabList() {
        int height = ViewUtils.getHeight(mSwitchTab);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mSwitchTab, "translationY", -height, 0f).setDuration(300);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mSwitchTab.setVisibility(View.VISIBLE);
            }
        });
        objectAnimator.start();

        mSwitchTab.setOnItemClickListener(new SwitchTabWidget.OnItemClickListener() {
            @Override
            public void onItemClicked(TitleResponse.DataBean.ChildrenListBean childrenListBean) {
                // The fragment does not navigate here; it posts the tab's id with this column's id
                // as parent and passes null as the third argument.
                String columnId = childrenListBean.getId();
                EventBus.getDefault().post(new Go2DetailColumnEvent(columnId, COLUMN_ID, null));
            }

            @Override
            public void onSlide(boolean isUp) {
                EventBus.getDefault().post(new ScrollEvent(isUp));
            }
        });

    }

    private void requestCommonColumnData() {
        if (mCommonColumnPresenter == null || mCommonColumnPresenter.isDetached()) {
            mCommonColumnPresenter = new CommonColumnPresenter(this);
        }
        // Asks for pages of 5. setFragmentData uses the same 5 to decide whether more pages exist,
        // so the two must change together.
        mCommonColumnPresenter.requestCommonColumnData(COLUMN_ID, mPageIndex, 5);
    }

    @Override
    public void onCommonColumnStart() {
        // The blocking dialog appears only for loads not started by a pull gesture, such as the
        // first load from onRealViewLoaded; refresh and load-more already show the layout's own
        // indicator.
        if (!isRefreshing() && !isLoadingMore()) {
            showDefaultLoadingDialog(R.string.loading_data);
        }
    }

    @Override
    public void onCommonColumnReturned(CommonColumnResponse commonColumnResponse) {
        // The dialog is dismissed on both paths; on failure the list and page index are kept as
        // they were.
        dismissDefaultLoadingDialog();
        if (!commonColumnResponse.isOK()) {
            int code = commonColumnResponse.code;
            String msg = commonColumnResponse.msg;
            if (!TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(mContext, msg);
            } else {
                ToastHelper.showCommonToast(mContext, getString(R.string.loading_failed) + code);
            }
            //停止刷新
            stopRefreshingAndLoadMore();
            return;
        }

        //停止刷新
        stopRefreshingAndLoadMore();
        setFragmentData(commonColumnResponse);
    }

    @Override
    public void onCommonColumnError(ApiException e) {
        //停止刷新
        stopRefreshingAndLoadMore();
        dismissDefaultLoadingDialog();
    }

    /**
     * Example: page 1 returns 5 items, so the index goes to 2 and load more stays on. Page 2 then
     * returns 3, so the index stays 2 and load more is turned off. An empty response leaves the
     * list and page index unchanged and turns load more off.
     */
    private void setFragmentData(CommonColumnResponse commonColumnResponse) {
        List<CommonColumnResponse.DateBean> dateBeanList = commonColumnResponse.getData();
        boolean notEmpty = CollectionUtil.notEmpty(dateBeanList);
        if (notEmpty) {
            // This must be read before mPageIndex is incremented below. A full page 1 moves the
            // index to 2, but that response is still treated as a first page and replaces the
            // list.
            boolean isLoadMore = mPageIndex > 1;
            boolean hasMoreData = dateBeanList.size() >= 5;
            if (hasMoreData) {
                mPageIndex++;
            }
            if (mDataList == null) {
                mDataList = new ArrayList<>();
            }
            // Size before appending, used as the insert position, e.g. 5 items held and 3 arriving
            // gives notifyItemRangeInserted(5, 3). On a first page the list is cleared, but this
            // value is then unused.
            int beforeIndex = CollectionUtil.size(mDataList);
            if (!isLoadMore) {
                mDataList.clear();
            }
            if (!CollectionUtil.isEmpty(dateBeanList)) {
                mDataList.addAll(dateBeanList);
            }
            //加上这次的data之后，总共的data size
            int afterIndex = CollectionUtil.size(mDataList);
            //设置可以加载更多
            mRefreshLayout.setEnableLoadMore(hasMoreData);
            if (afterIndex > 0) {
                // The adapter is created on the first non-empty response. After that, a first page
                // replaces its data, while a later page also gets a ranged insert notice for just
                // the new items; both pass !hasMoreData.
                if (mAdapter == null) {
                    LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                    layoutManager.setOrientation(RecyclerView.VERTICAL);
                    mRecyclerView.setLayoutManager(layoutManager);
                    mAdapter = new CommonColumnAdapter(mContext);
                    mAdapter.setAdapterData(mDataList);
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    if (isLoadMore) {
                        mAdapter.updateAdapterData(mDataList, !hasMoreData, false);
                        mAdapter.notifyItemRangeInserted(beforeIndex, CollectionUtil.size(dateBeanList));
                    } else {
                        mAdapter.updateAdapterData(mDataList, !hasMoreData);
                    }
                }
            }
        } else {
            mRefreshLayout.setEnableLoadMore(false);
        }
        // Because a non-empty response always fills mDataList, this holds only when nothing is
        // held at all; an empty later page leaves the existing list visible.
        boolean showEmpty = CollectionUtil.isEmpty(mDataList) && CollectionUtil.isEmpty(dateBeanList);
        if (showEmpty) {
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
        // Going back to page 1 makes the next response replace the list instead of appending to
        // it.
        mPageIndex = 1;
        requestCommonColumnData();
    }

    /***
     * 加载更多
     */
    private void loadMore() {
        // Uses the current mPageIndex, which was already advanced past the last full page.
        requestCommonColumnData();
    }

    private boolean isRefreshing() {
        return mRefreshLayout.isRefreshing();
    }

    private boolean isLoadingMore() {
        return mRefreshLayout.isLoading();
    }

    /**
     * Finishes only whichever indicator is active, so one method serves both refresh and load-more
     * responses.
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
