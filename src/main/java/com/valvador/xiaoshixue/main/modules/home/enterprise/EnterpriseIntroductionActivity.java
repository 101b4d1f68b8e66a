/*
 * Shows a paged list of entries for a column, optionally next to a vertical list of sub-column
 * titles on the left. With a column id, TitleInfoPresenter fetches the sub-columns first.
 * setActivityData then picks one, replaces mColumnId with its id and calls autoRefresh, whose
 * onRefresh callback asks ColumnDetailPresenter for page 0. Results come back through the
 * IColumnDetailView and ITitleInfoView callbacks, and setColumnData merges each page into
 * mDataList and the adapter. The refresh, load-more and title-click paths all read or reset
 * mPageIndex and mColumnId before sending a request.
 */
package com.valvador.xiaoshixue.main.modules.home.enterprise;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.base.XShiBaseMvpActivity;
import com.valvador.xiaoshixue.main.modules.home.enterprise.adapter.EnterpriseIntroductionAdapter;
import com.valvador.xiaoshixue.main.modules.home.enterprise.iview.IColumnDetailView;
import com.valvador.xiaoshixue.main.modules.home.enterprise.model.response.ColumnResponse;
import com.valvador.xiaoshixue.main.modules.home.enterprise.presenter.ColumnDetailPresenter;
import com.valvador.xiaoshixue.main.modules.home.member_365.adapter.TitleLeftAdapter;
import com.valvador.xiaoshixue.main.modules.home.project.iview.ITitleInfoView;
import com.valvador.xiaoshixue.main.modules.home.project.model.response.TitleResponse;
import com.valvador.xiaoshixue.main.modules.home.project.presenter.TitleInfoPresenter;
import com.ixtaro.lib_base.header.LeftIconHeader;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.widget.header.BaseHeader;
import com.ixtaro.lib_base.views.EmptyView;
import com.ixtaro.lib_util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业介绍
 */

public class EnterpriseIntroductionActivity extends XShiBaseMvpActivity implements BaseHeader.OnTitleClickListener, OnRefreshListener, OnLoadMoreListener, IColumnDetailView, ITitleInfoView, TitleLeftAdapter.OnItemClickListener {

    private Context mContext;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView, mTitleRecyclerView;
    private EmptyView mEmptyLayout;
    /**
     * Zero-based page number sent to the presenter; setColumnData moves it forward only after a
     * full page of 10, and refresh or a title switch sets it back to 0.
     */
    private int mPageIndex = 0;//默认第几页

    //栏目数据
    private static final String EXTRA_COLUMN_ID = "columnId";
    private static final String EXTRA_COLUMN_NAME = "columnName";
    /**
     * Optional id of the left title to preselect; only the four-argument start puts it in the
     * intent.
     */
    private static final String EXTRA_LEFT_ITEM_ID = "selectId";

    /**
     * Null when the activity was opened without a preselected title, in which case the first title
     * is used.
     */
    private String mSelectId;
    /**
     * Starts as the column id from the intent; once titles load it becomes the selected
     * sub-column's id, and every content request uses it.
     */
    private String mColumnId;
    private String mColumnName;

    /**
     * Id of the currently selected left title, compared in onItemClick so that tapping the
     * selected title again sends no request.
     */
    private String mCurrentId;
    //数据
    private List<ColumnResponse.DataBean> mDataList;
    private EnterpriseIntroductionAdapter mAdapter;

    private ColumnDetailPresenter mColumnDetailPresenter;
    private TitleInfoPresenter mTitleInfoPresenter;
    private TitleLeftAdapter mTitleLeftAdapter;

    /**
     * Opens without a preselected title, so setActivityData falls back to the first sub-column.
     */
    public static void start(Context context, String columnId, String columnName) {
        Intent intent = new Intent(context, EnterpriseIntroductionActivity.class);
        intent.putExtra(EXTRA_COLUMN_ID, columnId);
        intent.putExtra(EXTRA_COLUMN_NAME, columnName);
        context.startActivity(intent);
    }

    public static void start(Context context, String columnId, String selectId, String columnName) {
        Intent intent = new Intent(context, EnterpriseIntroductionActivity.class);
        intent.putExtra(EXTRA_COLUMN_ID, columnId);
        intent.putExtra(EXTRA_LEFT_ITEM_ID, selectId);
        intent.putExtra(EXTRA_COLUMN_NAME, columnName);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_enterprise_introduction;
    }

    @Override
    public void initData() {
        mContext = this;

        //获取数据
        Intent intent = getIntent();
        if (intent != null) {
            mColumnId = intent.getStringExtra(EXTRA_COLUMN_ID);
            mColumnName = intent.getStringExtra(EXTRA_COLUMN_NAME);
            mSelectId = intent.getStringExtra(EXTRA_LEFT_ITEM_ID);

            // Runs only when an intent is present, passing the column id read just above with the
            // type "column".
            generateStayTimeInfo(getClass().toString(), "", "detail", "企业介绍", mColumnId, "column");
        }
    }

    @Override
    public void initView() {
        LeftIconHeader mHeader = $(R.id.header);
        mHeader.setOnTitleClickListener(this);
        mHeader.setTitle(mContext.getString(R.string.enterprise_introduction));

        //titleRecyclerView
        mTitleRecyclerView = $(R.id.title_recycler);
        mRefreshLayout = $(R.id.smart_refresh_layout);
        mRecyclerView = $(R.id.recycler_view);
        mEmptyLayout = $(R.id.empty_layout);
        // Keeps load-more from starting when the list does not fill the screen.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);

        //请求数据 (with a column id the content waits for the titles, see setActivityData)
        if (!TextUtils.isEmpty(mColumnId)) {
            requestTitleInfo();
        } else if (mPageIndex == 1 && !CollectionUtil.isEmpty(mDataList) && !isRefreshing()) {
            mRefreshLayout.autoRefresh(500); //延迟500毫秒
        } else {
            mRefreshLayout.autoRefresh(0); //自动刷新
        }
    }

    private void requestTitleInfo() {
        // Creates a new presenter when none exists or the old one has detached, so a detached
        // presenter is never reused.
        if (mTitleInfoPresenter == null || mTitleInfoPresenter.isDetached()) {
            mTitleInfoPresenter = new TitleInfoPresenter(EnterpriseIntroductionActivity.this);
        }
        mTitleInfoPresenter.requestTitleInfo(mColumnId);
    }

    private void requestColumnDetailData(String columnId) {
        if (mColumnDetailPresenter == null || mColumnDetailPresenter.isDetached()) {
            mColumnDetailPresenter = new ColumnDetailPresenter(this);
        }
        // Requests page mPageIndex with a page size of 10; setColumnData compares against the same
        // 10 to decide whether another page exists.
        mColumnDetailPresenter.requestColumnDetailData(columnId, mPageIndex, 10);
    }

    @Override
    public void onTitleInfoReturned(TitleResponse titleResponse) {
        if (!titleResponse.isOK()) {
            int errCode = titleResponse.code;
            String message = titleResponse.msg;
            if (TextUtils.isEmpty(message)) {
                ToastHelper.showCommonToast(mContext, getString(R.string.loading_failed) + errCode);
            } else {
                ToastHelper.showCommonToast(mContext, message);
            }
            // Even after a failed title request, refreshing still loads content, using the column
            // id from the intent.
            mRefreshLayout.autoRefresh(0);
            return;
        }

        setActivityData(titleResponse);
    }

    @Override
    public void onColumnDetailReturned(ColumnResponse columnResponse) {
        if (!columnResponse.isOK()) {
            int errCode = columnResponse.code;
            String message = columnResponse.msg;
            if (TextUtils.isEmpty(message)) {
                ToastHelper.showCommonToast(mContext, getString(R.string.loading_failed) + errCode);
            } else {
                ToastHelper.showCommonToast(mContext, message);
            }
            // Stops whichever indicator is running, so the refresh or load-more spinner does not
            // stay on after an error response.
            stopRefreshingAndLoadMore();
            return;
        }

        //数据处理
        stopRefreshingAndLoadMore();
        setColumnData(columnResponse);
    }

    @Override
    public void onColumnDetailStart() {

    }

    @Override
    public void onTitleInfoError(ApiException e) {
        ToastHelper.showCommonToast(mContext, e.getDisplayMessage());
        // Same fallback as a failed response: content still loads for the unchanged mColumnId.
        mRefreshLayout.autoRefresh(0);
    }

    @Override
    public void onTitleInfoStart() {

    }

    @Override
    public void onColumnDetailError(ApiException e) {
        stopRefreshingAndLoadMore();
        ToastHelper.showCommonToast(mContext, e.getDisplayMessage());
    }

    private void setActivityData(TitleResponse titleResponse) {
        TitleResponse.DataBean titleData = titleResponse.getData();
        if (titleData != null) {
            // If there is no data or the child list is empty, no title list is built and mColumnId
            // keeps the intent's value.
            List<TitleResponse.DataBean.ChildrenListBean> list = titleData.getChildrenList();
            if (CollectionUtil.notEmpty(list)) {

                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(RecyclerView.VERTICAL);
                mTitleRecyclerView.setLayoutManager(layoutManager);
                mTitleLeftAdapter = new TitleLeftAdapter(mContext);
                mTitleLeftAdapter.setAdapterData(list);
                mTitleRecyclerView.setAdapter(mTitleLeftAdapter);
                mTitleLeftAdapter.addItemClickListener(this);

                //设置选中选项
                TitleResponse.DataBean.ChildrenListBean selItem = list.get(0);
                if (mSelectId != null) {
                    int len = CollectionUtil.size(list);
                    for (int i = 0; i < len; i++) {
                        TitleResponse.DataBean.ChildrenListBean bean = list.get(i);
                        // TextUtils.equals is null-safe, and null list entries are skipped.
                        if (bean != null && TextUtils.equals(bean.getId(), mSelectId)) {
                            mTitleLeftAdapter.setCurItem(i);
                            selItem = bean;
                            break;
                        }
                    }

                    if (mTitleLeftAdapter != null) {
                        mTitleLeftAdapter.notifyDataSetChanged();
                    }
                }
                //传递数据
                if (selItem != null) {
                    // From here on, content requests use the selected sub-column instead of the
                    // outer column.
                    mColumnId = selItem.getId();
                    mCurrentId = mColumnId;
                }
            }
        }
        // Runs whether or not titles were found, so content is always requested once the title
        // response has been handled.
        mRefreshLayout.autoRefresh(0);
    }

    @Override
    public void onLeftClick(View v) {
        finish();
    }

    @Override
    public void onRightClick(View v) {

    }

    @Override
    public void onItemClick(int position, String columnId) {

        // Ignores taps on the title that is already selected.
        if (!TextUtils.equals(mCurrentId, columnId)) {
            mCurrentId = columnId;

            //改变选中的item
            mTitleLeftAdapter.setCurItem(position);
            mTitleLeftAdapter.notifyDataSetChanged();

            // A reset page makes setColumnData treat the next response as a first page, replacing
            // the list instead of appending to it.
            mPageIndex = 0;//重置大标题后，清空
            mColumnId = columnId;// 更改大标题后，重置大标题
            // Clears the old column's entries at once so they do not stay visible while the new
            // column's request is in flight.
            if (CollectionUtil.notEmpty(mDataList)) {
                mDataList.clear();
                if (mAdapter == null) {
                    LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                    layoutManager.setOrientation(RecyclerView.VERTICAL);
                    mRecyclerView.setLayoutManager(layoutManager);
                    mAdapter = new EnterpriseIntroductionAdapter(mContext);
                }
                mAdapter.notifyDataSetChanged();
            }
            requestColumnDetailData(columnId);//切换大标题后，清空数据重新获取
        }
    }

    private void setColumnData(ColumnResponse columnResponse) {
        List<ColumnResponse.DataBean> list = columnResponse.getData();

        if (CollectionUtil.notEmpty(list)) {
            int size = 0;
            // Taken before mPageIndex is incremented: any page after 0 is appended, while page 0
            // replaces the list.
            final boolean isLoadingMore = mPageIndex > 0;
            // A page shorter than 10 means no further page. Example: refresh returns 10 items, so
            // the page becomes 1; the next load-more returns 4, which are appended, mPageIndex
            // stays 1 and load-more is turned off.
            final boolean hasNextPage = list.size() >= 10;

            //更新mPageIndex
            if (hasNextPage) {
                mPageIndex++;
            }
            if (mDataList == null) {
                mDataList = new ArrayList<>();
            } else {
                // Item count before this page is appended, later used as the start position for
                // notifyItemRangeInserted.
                size = CollectionUtil.size(mDataList);
            }

            if (!isLoadingMore) {
                mDataList.clear();
            }

            if (!CollectionUtil.isEmpty(list)) {
                mDataList.addAll(list);
            }
            int postIndex = CollectionUtil.size(list);
            int trueSize = CollectionUtil.size(mDataList);

            int pageIndexTemp = mPageIndex;
            // Load-more stays enabled only after a full page; an empty response leaves both this
            // setting and mDataList as they were.
            mRefreshLayout.setEnableLoadMore(hasNextPage);//有下一页时才能加载更多

            if (trueSize > 0) {
                if (mAdapter == null) {
                    LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                    layoutManager.setOrientation(RecyclerView.VERTICAL);
                    mRecyclerView.setLayoutManager(layoutManager);
                    mAdapter = new EnterpriseIntroductionAdapter(mContext);
                    mAdapter.setAdapterData(mDataList);
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    if (isLoadingMore) {
                        // The second argument tells the adapter that no further page exists. In
                        // the earlier example, with 10 items already shown, it inserts positions
                        // 10 to 13.
                        mAdapter.updateAdapterData(mDataList, !hasNextPage, false);
                        mAdapter.notifyItemRangeInserted(
                                size, CollectionUtil.size(list));
                    } else {
                        // A first page replaces all content, so no range insert is sent.
                        mAdapter.updateAdapterData(mDataList, !hasNextPage);
                    }
                }
            }
        }

        // Decided from the accumulated list, not from this response, so an empty later page still
        // leaves earlier entries visible.
        if (CollectionUtil.isEmpty(mDataList)) {
            mRefreshLayout.setVisibility(View.GONE);
            mEmptyLayout.showEmptyIcon(R.drawable.icon_empty);
            mEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            mEmptyLayout.setVisibility(View.GONE);
            mRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        refresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        loadMore();
    }

    public void refresh() {
        // A refresh always starts over from page 0, for whichever column is currently selected.
        mPageIndex = 0;
        requestColumnDetailData(mColumnId);
    }

    private void loadMore() {
        // Reuses mPageIndex as setColumnData last left it, which is already the next page after a
        // full page.
        requestColumnDetailData(mColumnId);
    }

    /**
     * 是否下拉刷新状态
     */
    private boolean isRefreshing() {
        return mRefreshLayout.isRefreshing();
    }

    /**
     * 是否上拉加载状态
     */
    private boolean isLoadingMore() {
        return mRefreshLayout.isLoading();
    }

    private void stopRefreshingAndLoadMore() {
        // Each indicator is finished only if it is active, so this can be called after both
        // refresh and load-more requests.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh();
        }

        if (mRefreshLayout.isLoading()) {
            mRefreshLayout.finishLoadMore();
        }
    }
}
