/*
 * Shows a paged list of free-audition items for one column, whose id and name arrive as intent
 * extras set by start. initView connects the pull-to-refresh layout to this class and triggers an
 * automatic refresh. refresh and loadMore both go through requestColumnDetailData, which asks
 * ColumnDetailPresenter for pages of 10 items. The presenter answers through
 * onColumnDetailReturned or onColumnDetailError, and both paths end the active refresh or
 * load-more animation. mPageIndex is shared state: refresh resets it to 0, setActivityData
 * advances it only after a full page, and its value decides whether a result replaces or extends
 * mDataList.
 */
package com.valvador.xiaoshixue.main.modules.free_audition;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.enterprise.adapter.EnterpriseIntroductionAdapter;
import com.valvador.xiaoshixue.main.modules.home.enterprise.iview.IColumnDetailView;
import com.valvador.xiaoshixue.main.modules.home.enterprise.model.response.ColumnResponse;
import com.valvador.xiaoshixue.main.modules.home.enterprise.presenter.ColumnDetailPresenter;
import com.ixtaro.lib_base.header.LeftIconHeader;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.activity.BaseMvpActivity;
import com.ixtaro.lib_base.ui.widget.header.BaseHeader;
import com.ixtaro.lib_base.views.EmptyView;
import com.ixtaro.lib_util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/*
 * 免费试听页面
 * */
public class FreeListenActivity extends BaseMvpActivity implements OnRefreshListener, OnLoadMoreListener, IColumnDetailView {

    private static final String EXTRA_COLUMN_ID = "columnId";
    private static final String EXTRA_COLUMN_NAME = "columnName";

    private RecyclerView mRvContent;
    private SmartRefreshLayout mRefreshLayout;
    private EmptyView mEmptyView;  // 空布局View
    private EnterpriseIntroductionAdapter mAdapter;
    private List<ColumnResponse.DataBean> mDataList;
    private ColumnDetailPresenter mColumnDetailPresenter;
    /**
     * Page to request next; 0 means the next successful result replaces the list instead of being
     * appended to it.
     */
    private int mPageIndex = 0;
    private String mColumnId;
    private String mColumnName;

    public static void start(Context context, String columnId, String columnName) {
        Intent intent = new Intent(context, FreeListenActivity.class);
        intent.putExtra(EXTRA_COLUMN_ID, columnId);
        intent.putExtra(EXTRA_COLUMN_NAME, columnName);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_free_audition;
    }

    @Override
    public void initData() {
        // Either extra may be null if the activity is started without start; mColumnId is then
        // passed to the presenter as it is.
        Intent intent = getIntent();
        if (intent != null) {
            mColumnId = intent.getStringExtra(EXTRA_COLUMN_ID);
            mColumnName = intent.getStringExtra(EXTRA_COLUMN_NAME);
        }
    }

    @Override
    public void initView() {
        // 添加返回按钮点击事件
        LeftIconHeader header = $(R.id.header);
        header.setTitle(getString(R.string.free_audition));
        header.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            @Override
            public void onLeftClick(View view) {
                onBackPressed();
            }

            @Override
            public void onRightClick(View view) {

            }
        });

        mRvContent = $(R.id.rv_content);
        mRefreshLayout = $(R.id.refresh_layout);
        mEmptyView = $(R.id.empty_layout);
        // Load-more stays off while the list is shorter than the screen, so a short first page
        // cannot trigger a second request by itself.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);

        // On first creation mDataList is still null, so the else branch refreshes at once; the 500
        // ms delay applies only when data is already present and no refresh is running.
        if (mPageIndex == 0 && !CollectionUtil.isEmpty(mDataList) && !isRefreshing()) {
            mRefreshLayout.autoRefresh(500);
        } else {
            mRefreshLayout.autoRefresh(0);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadMore();
    }

    @Override
    public void onColumnDetailStart() {

    }

    /*
     * 下拉刷新时，重置页码后请求数据
     * */
    public void refresh() {
        // Resetting first makes setActivityData treat the result as page 0 and clear the old items
        // instead of appending.
        this.mPageIndex = 0;
        requestColumnDetailData();
    }

    /**
     * 上拉加载更多
     */
    private void loadMore() {
        // Uses the current mPageIndex, which setActivityData already advanced after the last full
        // page.
        requestColumnDetailData();
    }

    /**
     * 是否正在刷新
     */
    private boolean isRefreshing() {
        return mRefreshLayout.isRefreshing();
    }

    /**
     * 是否正在加载更多
     */
    private boolean isLoadingMore() {
        return mRefreshLayout.isLoading();
    }

    /*
     * 获取免费试听列表
     * */
    private void requestColumnDetailData() {
        // The presenter is created lazily and rebuilt once it reports itself detached, so each
        // request goes to an attached presenter.
        if (mColumnDetailPresenter == null || mColumnDetailPresenter.isDetached()) {
            mColumnDetailPresenter = new ColumnDetailPresenter(this);
        }
        // 获取免费试听专题资源，每页10条
        mColumnDetailPresenter.getFreeAudioSubjectResource(mColumnId, mPageIndex, 10);
    }

    @Override
    public void onColumnDetailReturned(ColumnResponse response) {
        // On failure the server message is shown, or, if that is empty, the loading_failed text
        // followed by the numeric code; the list is left unchanged.
        if (!response.isOK()) {

            int errorCode = response.code;
            String errMsg = response.msg;
            String showMsg = "";

            if (TextUtils.isEmpty(errMsg)) {
                showMsg = getString(R.string.loading_failed) + errorCode;
                ToastHelper.showCommonToast(_this(), showMsg);
            } else {
                showMsg = errMsg;
                ToastHelper.showCommonToast(_this(), showMsg);
            }
            stopRefreshingAndLoadMore();
            return;
        } else {
            // Success stops the indicator and then merges the page into the list.
            stopRefreshingAndLoadMore();
            setActivityData(response);
        }
    }

    @Override
    public void onColumnDetailError(ApiException e) {
        // Network errors only end the refresh or load-more indicator; no message is shown and
        // mPageIndex is unchanged, so the next pull asks for the same page again.
        stopRefreshingAndLoadMore();
    }

    /**
     * 设置页面数据
     */
    private void setActivityData(ColumnResponse indexResponse) {
        // 列表数据
        List<ColumnResponse.DataBean> dataList = indexResponse.getData();

        boolean showEmpty = false;

        // 服务器返回了数据
        if (CollectionUtil.notEmpty(dataList)) {

            // 是否是加载更多
            boolean isLoadMore = this.mPageIndex > 0;

            // 是否还有下一页，如果没有更多页，则 hasNextPage 为 false
            boolean hasNextPage = dataList.size() >= 10;      // 当前页数据数>=分页数时，则认为有更多页的数据
            // Example: page 0 returns 10 items, so hasNextPage is true and mPageIndex becomes 1.
            // Loading more then requests page 1; if it returns 4 items, mPageIndex stays 1 and
            // load-more is switched off below.
            if (hasNextPage) this.mPageIndex++;

            if (mDataList == null) {
                mDataList = new ArrayList<>();
            }

            // Captured before clearing or appending, so on load more it is the insertion start:
            // with 10 items shown and 4 new ones, rows 10 to 13 are reported as inserted.
            int originalListSize = CollectionUtil.size(mDataList);
            // A refresh replaces all old items with the new page.
            if (!isLoadMore) {
                mDataList.clear();
            }

            // insert data
            if (!CollectionUtil.isEmpty(dataList))
                mDataList.addAll(dataList);

            int dataSize = CollectionUtil.size(dataList);
            int listSize = CollectionUtil.size(mDataList);

            int pageLoaded = this.mPageIndex;

            // This is set again on every non-empty page, so a refresh that returns a full page
            // turns load-more back on.
            this.mRefreshLayout.setEnableLoadMore(hasNextPage);   // 是否还有更多页，如果没有更多页，则禁用加载更多功能

            if (listSize > 0) {
                // set adapter
                if (mAdapter == null) {
                    // The layout manager and adapter are built once, on the first non-empty
                    // result; later pages update the same adapter from mDataList.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(_this()); // 为RecyclerView类设置布局管理器
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    mRvContent.setLayoutManager(layoutManager);
                    mAdapter = new EnterpriseIntroductionAdapter(_this());
                    mAdapter.setAdapterData(mDataList);
                    mRvContent.setAdapter(mAdapter);
                } else {
                    if (isLoadMore) {
                        // The negated flag tells the adapter whether the last page has been
                        // reached; the range insert notifies only the newly appended rows.
                        mAdapter.updateAdapterData(mDataList, !hasNextPage, false);
                        mAdapter.notifyItemRangeInserted(originalListSize, CollectionUtil.size(dataList));
                    } else {
                        mAdapter.updateAdapterData(mDataList, !hasNextPage);
                    }
                }

            }
        }

        // An empty page skips the block above, so previously loaded items stay on screen; the
        // empty icon shows only when no items are held at all.
        if (CollectionUtil.isEmpty(mDataList) && CollectionUtil.isEmpty(dataList)) {
            showEmpty = true;
        }

        if (showEmpty) {
            mEmptyView.showEmptyIcon(R.drawable.icon_empty);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 停止刷新或加载更多
     */
    private void stopRefreshingAndLoadMore() {
        // Each indicator is finished only if it is running, so this works after either a refresh
        // or a load more.
        if (this.mRefreshLayout.isRefreshing()) {
            this.mRefreshLayout.finishRefresh();
        }

        if (this.mRefreshLayout.isLoading()) {
            this.mRefreshLayout.finishLoadMore();
        }
    }
}
