/*
 * Lists the items of one fixed column page by page, with pull-to-refresh, load more and an
 * animated bar of sub-column tabs. onRealViewLoaded wires the refresh layout, then either fetches
 * page 1 through CommonColumnPresenter or rebinds the held items to the existing adapter, and
 * always asks TitleInfoPresenter for the column's children. Each list reply passes through
 * onCommonColumnReturned into setFragmentData, which owns mPageIndex and mDataList. The title
 * reply fills the tab bar, slides it in, and forwards tab clicks and slides as EventBus events.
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
 * 精彩栏目 页面
 */
public class ExcellentColumnFragment extends LazyBaseMvpFragment
        implements ICommonColumnView, OnRefreshListener, OnLoadMoreListener,
        ITitleInfoView {
    /**
     * Looked up in onRealViewLoaded; nothing that reads them may run before that.
     */
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private EmptyView mEmptyLayout;
    /**
     * Built on the first reply that has items and never dropped, so a non-empty mDataList always
     * comes with an adapter.
     */
    private CommonColumnAdapter mAdapter;
    /**
     * Page to request next; it starts at 1, goes back to 1 on refresh, and grows only after a
     * reply of 5 or more items.
     */
    private int mPageIndex = 1;
    /**
     * Holds every item shown so far and backs the adapter; it is null until a page with items
     * arrives.
     */
    private List<CommonColumnResponse.DateBean> mDataList;
    /**
     * Set in initData and read for toasts, layout managers and the adapter.
     */
    private Context mContext;
    private SwitchTabWidget mSwitchTab;

    /**
     * Each presenter is made when it is missing or reports isDetached, and is kept for later calls
     * otherwise.
     */
    private CommonColumnPresenter mCommonColumnPresenter;
    private TitleInfoPresenter mTitleInfoPresenter;
    /**
     * 栏目id
     */
    private static final String COLUMN_ID = "5b1c702c3d624ad29f38bcc1c7963878";

    /**
     * No arguments are stored. The column shown always comes from COLUMN_ID.
     */
    public static ExcellentColumnFragment newInstance() {
        Bundle args = new Bundle();
        ExcellentColumnFragment fragment = new ExcellentColumnFragment();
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
        // Stops a page shorter than the screen from triggering load more on its own.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        //如果数据集合为空,那么就请求数据，否则填充数据
        if (CollectionUtil.isEmpty(mDataList)) {
            // First load: requests page mPageIndex, normally 1.
            requestCommonColumnData();
        } else {
            // Items survive from an earlier load, so instead of requesting again, the new
            // RecyclerView gets a fresh vertical layout manager and the held adapter, refilled
            // from mDataList.
            if (mAdapter !=null){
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

    /**
     * 获取标题菜单栏
     */
    private void requestTitleInfo() {
        if (this.mTitleInfoPresenter == null || this.mTitleInfoPresenter.isDetached())
            this.mTitleInfoPresenter = new TitleInfoPresenter(this);
        // Replies come back in onTitleInfoReturned or onTitleInfoError.
        this.mTitleInfoPresenter.requestTitleInfo(COLUMN_ID);
    }
    @Override
    public void onTitleInfoStart() {

    }

    @Override
    public void onTitleInfoReturned(TitleResponse response) {
        //判断返回标志
        if (!response.isOK()) {
            // A failed reply toasts the server message, or the loading_failed text with the code
            // appended when the message is empty, and leaves the tab bar alone.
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
        // Without data or children, the tab bar is neither filled nor shown, and no click listener
        // is set.
        TitleResponse.DataBean data = response.getData();
        if (data == null){
            return;
        }
        //获取二级菜单
        List<TitleResponse.DataBean.ChildrenListBean> list = data.getChildrenList();
        if (CollectionUtil.isEmpty(list)){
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
        // The slide runs from minus the bar's height to 0 in 300 ms; a bar 80 px tall starts at
        // -80.
        int height = ViewUtils.getHeight(mSwitchTab);
        ObjectAnimator animator = ObjectAnimator
                .ofFloat(mSwitchTab, "translationY",  -height, 0)
                .setDuration(300);

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Made visible as the slide begins, so the movement itself is seen.
                super.onAnimationStart(animation);
                //显示标题
                ExcellentColumnFragment.this.mSwitchTab.setVisibility(View.VISIBLE);
            }
        });
        animator.start();

        //tab条目的点击事件
        mSwitchTab.setOnItemClickListener(new SwitchTabWidget.OnItemClickListener() {
            @Override
            public void onItemClicked(TitleResponse.DataBean.ChildrenListBean item) {
                // Carries the clicked child's id, this column's id and null to whatever subscriber
                // opens the detail view.
                EventBus.getDefault().post(new Go2DetailColumnEvent(item.getId(), COLUMN_ID,null));
            }

            @Override
            public void onSlide(boolean isSlide) {
                // Sliding of the tab strip is just forwarded as a ScrollEvent.
                EventBus.getDefault().post(new ScrollEvent(isSlide));
            }
        });
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {
        // mContext is captured here once and reused.
        mContext = getContext();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Goes back to page 1.
        refresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Asks for mPageIndex, which already points past the last full page.
        loadMore();
    }

    private void requestCommonColumnData() {
        if (this.mCommonColumnPresenter == null || this.mCommonColumnPresenter.isDetached()) {
            this.mCommonColumnPresenter = new CommonColumnPresenter(this);
        }
        // The page size is 5, the same threshold setFragmentData uses for hasMore.
        this.mCommonColumnPresenter.requestCommonColumnData(COLUMN_ID, mPageIndex, 5);
    }

    @Override
    public void onCommonColumnStart() {
        // The dialog shows only when neither the refresh header nor the load-more footer is
        // active, such as on the first load.
        if (!isRefreshing() && !isLoadingMore())
            showDefaultLoadingDialog(R.string.loading_data);
    }

    @Override
    public void onCommonColumnReturned(CommonColumnResponse response) {
        // Dismissed before the result is checked, so a failed reply also clears it.
        dismissDefaultLoadingDialog();
        if (!response.isOK()) {
            int errorCode = response.code;
            String errorMsg = response.msg;
            if (TextUtils.isEmpty(errorMsg))
                ToastHelper.showCommonToast(mContext, getString(R.string.loading_failed) + errorCode);
            else
                ToastHelper.showCommonToast(mContext, errorMsg);
            // Both outcomes stop the active indicator; a failure keeps the held items and the page
            // index.
            stopRefreshingAndLoadMore();
            return;
        }
        stopRefreshingAndLoadMore();
        setFragmentData(response);
    }

    @Override
    public void onCommonColumnError(ApiException e) {
        // No message is shown for errors; the list stays as it was.
        stopRefreshingAndLoadMore();
        dismissDefaultLoadingDialog();
    }
    /**
     * 刷新
     */
    public void refresh() {
        // The next reply is then treated as a first page, and mDataList is cleared before it is
        // added.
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
        // Finishes only the indicator that is running.
        if (mRefreshLayout.isRefreshing())
            mRefreshLayout.finishRefresh();
        if (mRefreshLayout.isLoading())
            mRefreshLayout.finishLoadMore();
    }
    /**
     * 刷新填充布局数据
     */
    private void setFragmentData(CommonColumnResponse response) {
        List<CommonColumnResponse.DateBean> list = response.getData();
        boolean hasData = CollectionUtil.notEmpty(list);
        boolean isLoadmore = false;
        boolean hasMore = false;
        if (hasData){
            // Judged before the index moves: 5 items on page 1 give isLoadmore false and
            // mPageIndex 2; 2 items on page 2 give isLoadmore true, hasMore false, and the index
            // stays 2.
            isLoadmore = this.mPageIndex > 1;
            hasMore = list.size() >= 5;
            if (hasMore){
                this.mPageIndex++;
            }
            if (this.mDataList == null){
               this.mDataList = new ArrayList<>();
            }
            // Size before the merge; on load more it is where the new rows begin, e.g. 10 held
            // plus 5 new inserts rows 10 to 14.
            int dataSize = CollectionUtil.size(this.mDataList);
            // A first page replaces the list; later pages append.
            if (!isLoadmore){
                this.mDataList.clear();
            }
            if (!CollectionUtil.isEmpty(list))
                this.mDataList.addAll(list);

            int mDataSize = CollectionUtil.size(this.mDataList);
            //是否显示加载更多
            mRefreshLayout.setEnableLoadMore(hasMore);
            if (mDataSize >0){
                // On the first page with items, the layout manager and adapter are created and
                // bound to mDataList.
                if (this.mAdapter == null){
                    LinearLayoutManager layoutManger = new LinearLayoutManager(mContext);
                    layoutManger.setOrientation(LinearLayoutManager.VERTICAL);
                    mRecyclerView.setLayoutManager(layoutManger);
                    mAdapter = new CommonColumnAdapter(this.mContext);

                    mAdapter.setAdapterData(this.mDataList);
                    mRecyclerView.setAdapter(this.mAdapter);
                } else {
                    // A replacing page goes through the two-argument update; an appended page uses
                    // the three-argument form and then reports just the inserted range. Both pass
                    // !hasMore.
                    if (!isLoadmore){
                        this.mAdapter.updateAdapterData(this.mDataList,!hasMore);
                    }else{
                        this.mAdapter.updateAdapterData(this.mDataList,!hasMore,false);
                        this.mAdapter.notifyItemRangeInserted(dataSize, CollectionUtil.size(list));
                    }
                }
            }
        } else {
            // An empty reply leaves mDataList and the adapter untouched, even on refresh, and
            // turns load more off.
            mRefreshLayout.setEnableLoadMore(false);
        }
        // mDataList, once filled, is cleared only right before new items are added, so the empty
        // view appears only while no items have ever arrived.
        boolean isEmpty = CollectionUtil.isEmpty(this.mDataList) && CollectionUtil.isEmpty(list);
        if (isEmpty){
            mEmptyLayout.showEmptyIcon(R.drawable.icon_empty);
            mEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            mEmptyLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Title errors are ignored, and the tab bar keeps its state.
     */
    @Override
    public void onTitleInfoError(ApiException e) {
    }
}
