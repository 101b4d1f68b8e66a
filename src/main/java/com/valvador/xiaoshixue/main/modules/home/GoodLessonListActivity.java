/*
 * Lists the lesson albums of one resource in pages of ten, with pull-to-refresh, load-more and an
 * empty view. start packs the resource id and title into the Intent, initData reads them back, and
 * initView binds the views, attaches an adapter to the shared beans list and sends the first
 * request. Each request goes through requestAlbumList with the one-based mPageIndex, and the
 * results come back through the ILessonAlbumListView callbacks. setResultData then replaces or
 * appends rows in beans and notifies the adapter, while the server's total decides in onLoadMore
 * whether another request is sent.
 */
package com.valvador.xiaoshixue.main.modules.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.base.XShiBaseMvpActivity;
import com.valvador.xiaoshixue.main.modules.home.adapter.GoodLessonListAdapter;
import com.valvador.xiaoshixue.main.modules.home.iview.ILessonAlbumListView;
import com.valvador.xiaoshixue.main.modules.home.model.request.LessonAlbumListRequest;
import com.valvador.xiaoshixue.main.modules.home.model.response.LessonAlbumListResponse;
import com.valvador.xiaoshixue.main.modules.home.presenter.LessonAlbumListPresenter;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.views.EmptyView;
import com.ixtaro.lib_util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class GoodLessonListActivity extends XShiBaseMvpActivity implements
        OnRefreshListener,
        OnLoadMoreListener,
        ILessonAlbumListView,
        View.OnClickListener{

    private static final String INTENT_SOURCE_ID = "INTENT_SOURCE_ID";
    private static final String INTENT_TITLE = "TITLE";
    private final String TAG = GoodLessonListActivity.class.getSimpleName();
    private Context mContext;
    private TextView mTvTitle;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private EmptyView mEmptyView;

    private String resourceId;
    private String title;
    private GoodLessonListAdapter mAdapter;
    /**
     * This list is shared by reference with the adapter. Rows are therefore changed in place and
     * followed by notify calls, and the list is never swapped for a new one.
     */
    private List<LessonAlbumListResponse.RowsBean> beans = new ArrayList<>();
    /**
     * One-based page to request next. A value of 1 means the result replaces beans, and the index
     * advances only after a full page of 10.
     */
    private int mPageIndex = 1;
    /**
     * Total row count reported by the server, stored on each successful response and compared with
     * beans.size() in onLoadMore.
     */
    private int total = 0;
    private boolean mIsHasMore = true;
    private LessonAlbumListPresenter mListPresenter;

    public static void start(Context context, String sourceId, String title) {
        Intent intent = new Intent(context, GoodLessonListActivity.class);
        intent.putExtra(INTENT_SOURCE_ID, sourceId);
        intent.putExtra(INTENT_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_good_lesson_list;
    }

    @Override
    public void initData() {
        mContext = getContext();
        Intent intent = getIntent();
        // Without an Intent, resourceId and title stay null.
        if (intent == null) return;
        if(intent.hasExtra(INTENT_SOURCE_ID)) resourceId = intent.getStringExtra(INTENT_SOURCE_ID);
        if(intent.hasExtra(INTENT_TITLE)) title = intent.getStringExtra(INTENT_TITLE);
    }

    @Override
    public void initView() {
        mTvTitle = $(R.id.tv_title);
        mTvTitle.setText(title);

        // Only the back view is wired to onClick, which finishes the activity for that id.
        $(R.id. v_left).setOnClickListener(this);

        mRefreshLayout = $(R.id.smart_refresh_layout);
        mRecyclerView = $(R.id.recycler_view);
        mEmptyView = $(R.id.empty_view);

        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);

        // beans is cleared before the adapter is built on it, so the adapter starts from an empty
        // list.
        beans.clear();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new GoodLessonListAdapter(mContext, beans);
        mRecyclerView.setAdapter(mAdapter);
        requestAlbumList();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // This clears the no-more-data state that an earlier load-more may have set. Restarting at
        // page 1 makes setResultData replace the rows.
        mRefreshLayout.setNoMoreData(false);
        mPageIndex = 1;
        mIsHasMore = true;
        requestAlbumList();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Another page is requested only while the total exceeds the rows held. For example, a
        // total of 23 with 20 rows requests page 3, while 20 of 20 marks no more data and ends the
        // gesture without a request.
        if(total > beans.size()) {
            requestAlbumList();
        } else {
            mRefreshLayout.setNoMoreData(true);
            stopRefreshingAndLoadMore();
        }
    }

    private void requestAlbumList() {
        if (mListPresenter == null || mListPresenter.isDetached()) {
            mListPresenter = new LessonAlbumListPresenter(this);
        }
        // The page index and page size are sent as strings. The size of 10 must match the
        // full-page check in setResultData.
        LessonAlbumListRequest request = new LessonAlbumListRequest(resourceId, mPageIndex+"", "10");
        mListPresenter.requestAlbumList(request);
    }

    @Override
    public void onAlbumListStart() {
        // The blocking dialog is shown only when neither pull gesture already shows its own
        // indicator.
        if (!isRefreshing() && !isLoadingMore()) {
            showDefaultLoadingDialog(R.string.loading_data);
        }
    }

    @Override
    public void onAlbumListResult(LessonAlbumListResponse response) {
        stopRefreshingAndLoadMore();
        dismissDefaultLoadingDialog();
        if (!response.isOK()) {
            String msg = response.msg;
            if (TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(mContext, getString(R.string.loading_failed));
            } else {
                ToastHelper.showCommonToast(mContext, msg);
            }
            // A failed response still updates the empty view, which appears only if no rows were
            // held before.
            showEmptyView();
            return;
        }
        setResultData(response);
    }

    @Override
    public void onAlbumListError(ApiException ex) {
        stopRefreshingAndLoadMore();
        dismissDefaultLoadingDialog();
        showEmptyView();
    }

    private void setResultData(LessonAlbumListResponse response) {
        // total is stored before the row check, so even an empty page updates the value that
        // onLoadMore compares against.
        total = response.getTotal();
        List<LessonAlbumListResponse.RowsBean> resultData = response.getRows();
        if(CollectionUtil.notEmpty(resultData)) {
            // This is computed before mPageIndex changes, so page 1 means replace and later pages
            // mean append. Example: a first page of 10 rows moves mPageIndex to 2, so the next
            // result is appended.
            boolean isLoadMore = (mPageIndex > 1);
            boolean isHasMore = resultData.size() >= 10;
            if(isHasMore) mPageIndex++;
            // The count is recorded before clear, so an append can notify just the new range. For
            // example, 10 old rows and 6 new rows gives an insert at 10 with a count of 6.
            // Replacing the list uses notifyDataSetChanged instead.
            int oldCount = CollectionUtil.size(beans);
            if(!isLoadMore) {
                beans.clear();
            }
            if(!CollectionUtil.isEmpty(resultData)) {
                beans.addAll(resultData);
            }
            int newCount = CollectionUtil.size(beans);

            if(CollectionUtil.isEmpty(beans)) {
                mEmptyView.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            } else {
                mEmptyView.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            }
            if(mAdapter != null) {
                if(isLoadMore && newCount > oldCount) {
                    mAdapter.notifyItemRangeInserted(oldCount, newCount - oldCount);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            }

        }
        // This runs after every successful response, including an empty one, so the empty icon
        // appears whenever beans is empty.
        showEmptyView();
    }

    private void showEmptyView() {
        if(CollectionUtil.isEmpty(beans)) {
            mEmptyView.showEmptyIcon(R.drawable.icon_no_data);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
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

    private boolean isRefreshing() {
        return mRefreshLayout.isRefreshing();
    }

    private boolean isLoadingMore() {
        return mRefreshLayout.isLoading();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if(viewId == R.id.v_left)  finish();
    }
}
