/*
 * Shows one column's resource list in pages of ten, with pull-to-refresh, load-more and a
 * tap-to-retry empty view. start packs a title and column id into the Intent, initData reads them
 * back, and initView wires the refresh layout before sending the first request. Every request goes
 * through requestColumnDetailData, which asks the presenter for page mPageIndex, and the results
 * come back through the IColumnDetailView callbacks. setActivityData merges each page into
 * mDataBeans, advances mPageIndex, and decides whether load-more stays enabled and whether the
 * list or the empty view is shown.
 */
package com.valvador.xiaoshixue.main.modules.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.base.XShiBaseMvpActivity;
import com.valvador.xiaoshixue.main.modules.home.adapter.HomepageFreeAdapter;
import com.valvador.xiaoshixue.main.modules.home.enterprise.iview.IColumnDetailView;
import com.valvador.xiaoshixue.main.modules.home.enterprise.model.response.ColumnResponse;
import com.valvador.xiaoshixue.main.modules.home.enterprise.presenter.ColumnDetailPresenter;
import com.ixtaro.lib_base.header.LeftIconHeader;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.widget.header.BaseHeader;
import com.ixtaro.lib_base.views.EmptyView;
import com.ixtaro.lib_util.CollectionUtil;
import com.ixtaro.lib_util.MyLogUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonColumnActivity extends XShiBaseMvpActivity implements OnRefreshListener, OnLoadMoreListener, IColumnDetailView, BaseHeader.OnTitleClickListener, View.OnClickListener {
    private static final String TAG = "CommonColumnActivity";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_COLUMN_ID = "columnId";

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private EmptyView mEmptyView;
    private HomepageFreeAdapter mAdapter;

    private String mTitle;
    private String mColumnId;
    private Context mContext;
    /**
     * Zero-based page to request next. A value of 0 means the next result replaces the list, and
     * any higher value means it is appended. Refresh and retry reset it to 0, and only a full page
     * raises it.
     */
    private int mPageIndex = 0;
    private ColumnDetailPresenter mColumnDetailPresenter;
    /**
     * Rows gathered across pages. The list is created lazily on the first non-empty result and
     * handed to the adapter.
     */
    private List<ColumnResponse.DataBean> mDataBeans;

    /**
     * initData reads the extras back under these same keys, so both must be set before launch.
     */
    public static void start(Context context, String title, String columnId) {
        Intent intent = new Intent(context, CommonColumnActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_COLUMN_ID, columnId);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_free_audition;
    }

    @Override
    public void initData() {
        mContext = this;
        Intent intent = getIntent();
        if (intent != null) {
            mTitle = intent.getStringExtra(EXTRA_TITLE);
            mColumnId = intent.getStringExtra(EXTRA_COLUMN_ID);
            // This runs only when an Intent exists and after the extras are read, so it receives
            // the title and column id.
            generateStayTimeInfo(this.getClass().toString(), "", "detail", mTitle, mColumnId, "resource");
        }
    }

    @Override
    public void initView() {
        LeftIconHeader mHeaderLayout = $(R.id.header);
        mHeaderLayout.setTitle(mTitle);
        mHeaderLayout.setOnTitleClickListener(this);
        mRecyclerView = $(R.id.recycler_view);
        mRefreshLayout = $(R.id.smart_refresh_layout);
        mEmptyView = $(R.id.empty_view);

        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false); //false
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        mEmptyView.setOnClickListener(this);
        // The first request is made here, after the views are bound, because its callbacks touch
        // the refresh layout and the empty view.
        requestColumnDetailData();
    }

    @Override
    public void onClick(View v) {
        // Tapping the empty view retries from the first page and shows the refresh layout again,
        // so the result can fill the list.
        mEmptyView.setVisibility(View.GONE);
        mRefreshLayout.setVisibility(View.VISIBLE);
        mPageIndex = 0;
        requestColumnDetailData();
    }

    private void requestColumnDetailData() {
        // A new presenter is built when none exists or the old one is detached, so a request is
        // never sent through a detached presenter.
        if (mColumnDetailPresenter == null || mColumnDetailPresenter.isDetached()) {
            mColumnDetailPresenter = new ColumnDetailPresenter(this);
        }
        // The page size is fixed at 10, and setActivityData uses the same number to judge whether
        // more pages exist.
        mColumnDetailPresenter.getFreeAudioSubjectResource(mColumnId, mPageIndex, 10);
    }

    @Override
    public void onColumnDetailStart() {
        // The blocking dialog is shown only for the first load and for retries. During
        // pull-to-refresh or load-more, the layout's own indicator already shows progress.
        if (!isRefreshing() && !isLoadingMore()) {
            showDefaultLoadingDialog(R.string.loading_data);
        }
    }

    @Override
    public void onColumnDetailReturned(ColumnResponse response) {
        // The spinners are stopped before the status check, so a failed response also ends the
        // refresh or load-more gesture.
        stopRefreshingAndLoadMore();
        dismissDefaultLoadingDialog();
        if (!response.isOK()) {
            int code = response.code;
            String msg = response.msg;
            if (TextUtils.isEmpty(msg)) {
                // When the message is empty, the numeric code is appended to the generic failure
                // text.
                ToastHelper.showCommonToast(mContext, getString(R.string.loading_failed) + code);
            } else {
                ToastHelper.showCommonToast(mContext, msg);
            }
            return;
        }
        setActivityData(response);
    }

    @Override
    public void onColumnDetailError(ApiException ex) {
        // This only ends the indicators and the dialog; the list, page index and empty view stay
        // as they were.
        stopRefreshingAndLoadMore();
        dismissDefaultLoadingDialog();
    }


    private void setActivityData(ColumnResponse response) {
        List<ColumnResponse.DataBean> dataBeans = response.getData();
        if (CollectionUtil.notEmpty(dataBeans)) {
            // This is computed before mPageIndex changes, so page 0 means replace. Example: after
            // a first full page of 10 rows, mPageIndex is 1, so the next result is appended.
            boolean isLoadMore = ((mPageIndex > 0));
            // A page of 10 or more rows is taken to mean another page may follow. For example, 7
            // rows leave mPageIndex unchanged and disable load-more.
            boolean isHasMore = dataBeans.size() >= 10;
            if (isHasMore) {
                mPageIndex++;
            }
            if (mDataBeans == null) {
                mDataBeans = new ArrayList<>();
            }
            // The count is taken before clear, so the ranged insert starts where the old rows
            // ended. For example, 10 old rows plus 10 new rows gives an insert at position 10 with
            // a count of 10.
            int oldCount = CollectionUtil.size(mDataBeans);
            if (!isLoadMore) {
                mDataBeans.clear();
            }
            if (!CollectionUtil.isEmpty(dataBeans)) {
                mDataBeans.addAll(dataBeans);
            }
            int newCount = CollectionUtil.size(mDataBeans);

            mRefreshLayout.setEnableLoadMore(isHasMore);

            if (newCount > 0) {
                // The adapter is created with the first non-empty list. Later results update it,
                // with a ranged insert when appending and a full update when replacing.
                if (mAdapter == null) {
                    mAdapter = new HomepageFreeAdapter(mContext);
                    mAdapter.setAdapterData(mDataBeans);
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    if (isLoadMore) {
                        mAdapter.updateAdapterData(mDataBeans, !isHasMore, false);
                        mAdapter.notifyItemRangeInserted(oldCount, CollectionUtil.size(dataBeans));
                    } else {
                        mAdapter.updateAdapterData(mDataBeans, !isHasMore);
                    }
                }
            }
        }
        // An empty response skips the merge above and leaves mDataBeans untouched, so the empty
        // view appears only if no rows are held at all.
        if (CollectionUtil.isEmpty(mDataBeans)) {
            mEmptyView.setVisibility(View.VISIBLE);
            mRefreshLayout.setVisibility(View.GONE);
            mEmptyView.showEmptyIcon(R.drawable.icon_empty);
        } else {
            mRefreshLayout.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        }
    }

    private void stopRefreshingAndLoadMore() {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh();
        }
        if (mRefreshLayout.isLoading()) {
            mRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Refresh restarts from page 0, so setActivityData clears the list before adding the new
        // rows.
        mPageIndex = 0;
        requestColumnDetailData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // This uses the current mPageIndex, which setActivityData already advanced after the last
        // full page.
        requestColumnDetailData();
    }

    private boolean isRefreshing() {
        return mRefreshLayout.isRefreshing();
    }

    private boolean isLoadingMore() {
        return mRefreshLayout.isLoading();
    }

    @Override
    public void onLeftClick(View v) {
        onBackPressed();
    }

    @Override
    public void onRightClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        MyLogUtil.e(TAG, "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyLogUtil.e(TAG, "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        MyLogUtil.e(TAG, "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyLogUtil.e(TAG, "onDestroy");
    }
}
