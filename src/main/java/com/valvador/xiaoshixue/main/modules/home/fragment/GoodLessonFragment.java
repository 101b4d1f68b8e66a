/*
 * Builds a page with a horizontal row of sub-columns from a column tree and a vertical list of
 * portrait columns with their resources, each fetched by its own presenter. Both requests go out
 * together on first show and on pull-to-refresh; each answer, whether success, failure or error,
 * bumps loadSuccess, and when it reaches 2 the loading dialog is dismissed and the refresh header
 * stopped. The adapters are built once per view over columnList and data, so results are written
 * into those same lists and followed by notifyDataSetChanged. The load-more footer is marked as
 * having no more data, and its callback does nothing.
 */
package com.valvador.xiaoshixue.main.modules.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.adapter.LessonColumnAdapter;
import com.valvador.xiaoshixue.main.modules.home.adapter.LessonProductAdapter;
import com.valvador.xiaoshixue.main.modules.home.iview.ILessonColumnTreeView;
import com.valvador.xiaoshixue.main.modules.home.iview.ILessonPortraitColumnView;
import com.valvador.xiaoshixue.main.modules.home.model.response.ColumnTreeResponse;
import com.valvador.xiaoshixue.main.modules.home.model.response.LessonPortraitColumnResponse;
import com.valvador.xiaoshixue.main.modules.home.presenter.LessonColumnTreePresenter;
import com.valvador.xiaoshixue.main.modules.home.presenter.LessonPortraitColumnPresenter;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.fragment.LazyBaseMvpFragment;
import com.ixtaro.lib_base.views.EmptyView;
import com.ixtaro.lib_util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 好课页面
 */
public class GoodLessonFragment extends LazyBaseMvpFragment implements OnRefreshListener, OnLoadMoreListener, ILessonColumnTreeView, ILessonPortraitColumnView {

    private int mPageIndex = 1;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRvProduct;
    private RecyclerView mRecyclerView;
    private EmptyView mEmptyLayout;
    private Context mContext;
    private LessonColumnAdapter mLessonAdapter;
    private LessonProductAdapter mProductAdapter;
    /**
     * Backing list of mLessonAdapter; it is cleared and refilled, never replaced, because the
     * adapter holds this instance.
     */
    private List<LessonPortraitColumnResponse.DataBean> data = new ArrayList<>();
    /**
     * Backing list of mProductAdapter, kept under the same rule as data.
     */
    private List<ColumnTreeResponse.DataBean.ChildrenListBean> columnList = new ArrayList<>();

    private LessonPortraitColumnPresenter mPortraitColumnPresenter;
    private LessonColumnTreePresenter mColumnTreePresenter;
    /**
     * Only a count of exactly 2 ends the loading state, so it is set back to 0 before each pair of
     * requests is sent.
     */
    private int loadSuccess = 0;//数据加载返回项数(根据请求项加载)

    /**
     * 创建Fragment
     *
     * @return 返回当前Fragment
     */
    public static GoodLessonFragment newInstance() {
        Bundle args = new Bundle();
        GoodLessonFragment fragment = new GoodLessonFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_strict_selection_courses;
    }

    @Override
    protected void onRealViewLoaded() {
        mRefreshLayout = $(R.id.smart_refresh_layout);
        mRvProduct = $(R.id.rv_product);
        mRecyclerView = $(R.id.recycler_view);
        mEmptyLayout = $(R.id.empty_view);
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        // This page has no paging, so the footer shows no-more-data from the start.
        mRefreshLayout.setNoMoreData(true);
        // Clears anything left from a previous view before the new adapter binds to the list.
        data.clear();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mLessonAdapter = new LessonColumnAdapter(mContext, data);
        mRecyclerView.setAdapter(mLessonAdapter);
        columnList.clear();
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(mContext);
        layoutManager1.setOrientation(RecyclerView.HORIZONTAL);
        mRvProduct.setLayoutManager(layoutManager1);
        mProductAdapter = new LessonProductAdapter(mContext, columnList);
        mRvProduct.setAdapter(mProductAdapter);
        // The dialog stays up until setLoadSuccessValue has counted both answers.
        showDefaultLoadingDialog(getString(R.string.loading_data));
        loadSuccess = 0;
        requestLessonColumnTree();
        requestLessonPortraitColumn();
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
        // Same reset-and-request pair as onRealViewLoaded; setLoadSuccessValue finishes the
        // refresh header.
        loadSuccess = 0;
        requestLessonColumnTree();
        requestLessonPortraitColumn();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }

    /**
     * 获取栏目树
     */
    private void requestLessonColumnTree() {
        // The presenter is recreated only when it is missing or detached.
        if (mColumnTreePresenter == null || mColumnTreePresenter.isDetached()) {
            mColumnTreePresenter = new LessonColumnTreePresenter(this);
        }
        mColumnTreePresenter.requestLessonColumnTree();
    }

    @Override
    public void onColumnTreeStart() {

    }

    @Override
    public void onColumnTreeResult(ColumnTreeResponse result) {
        // Counted before the status check so a failed response still completes the pair.
        setLoadSuccessValue();
        if (!result.isOK()) {
            String msg = result.msg;
            if (TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(mContext, getString(R.string.loading_failed));
            } else {
                ToastHelper.showCommonToast(mContext, msg);
            }
            return;
        }
        // On success the row is emptied, and it is refilled with the root's children only when the
        // data object is present.
        columnList.clear();
        ColumnTreeResponse.DataBean dataBean = result.getData();
        if (dataBean != null) {
            columnList.clear();
            columnList.addAll(dataBean.getChildrenList());
            mProductAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onColumnTreeError(ApiException e) {
        setLoadSuccessValue();
    }

    /**
     * 获取竖版栏目资源
     */
    private void requestLessonPortraitColumn() {
        if (mPortraitColumnPresenter == null || mPortraitColumnPresenter.isDetached()) {
            mPortraitColumnPresenter = new LessonPortraitColumnPresenter(this);
        }
        mPortraitColumnPresenter.requestLessonPortraitColumn();
    }

    @Override
    public void onLessonPortraitColumnStart() {

    }

    @Override
    public void onLessonPortraitColumnResult(LessonPortraitColumnResponse result) {
        setLoadSuccessValue();
        if (!result.isOK()) {
            String msg = result.msg;
            if (TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(mContext, getString(R.string.loading_failed));
            } else {
                ToastHelper.showCommonToast(mContext, msg);
            }
            return;
        }
        // Rows are replaced only when the response carries a list; a null list leaves the current
        // rows.
        if (result != null && result.getData() != null) {
            CopyOnWriteArrayList<LessonPortraitColumnResponse.DataBean> dataBeans = result.getData();
            data.clear();
            if (!CollectionUtil.isEmpty(dataBeans)) {
                // Columns whose resource list is empty are dropped; columns with 3, 0 and 5
                // resources leave two rows. A CopyOnWriteArrayList iterator walks a snapshot, so
                // removing inside this for-each does not throw ConcurrentModificationException.
                for (LessonPortraitColumnResponse.DataBean dataBean : dataBeans) {
                    if (CollectionUtil.isEmpty(dataBean.getResourceList())) {
                        dataBeans.remove(dataBean);
                    }
                }
                data.addAll(dataBeans);
            }
            // Runs even when the filtered list is empty, so old rows disappear.
            mLessonAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLessonPortraitColumnError(ApiException e) {
        setLoadSuccessValue();
    }

    private void stopRefreshing() {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh();
        }
    }

    /**
     * Synchronized so the increment and the check happen together on each call; calls after the
     * second do nothing, since only equality with 2 acts.
     */
    private synchronized void setLoadSuccessValue() {
        loadSuccess += 1;
        if (loadSuccess == 2) {
            dismissDefaultLoadingDialog();
            stopRefreshing();
        }
    }
}
