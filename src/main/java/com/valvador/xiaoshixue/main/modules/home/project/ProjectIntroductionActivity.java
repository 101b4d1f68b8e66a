/*
 * Shows a horizontal strip of sub-column titles above a paged, pull-to-refresh list of column
 * items. The column id, an optional preselected title id and the column name come from the
 * launching intent. When a column id is present, TitleInfoPresenter fetches the titles first, and
 * the content refresh starts after they arrive or fail. Each refresh or load-more asks
 * ColumnDetailPresenter for pages of 10 using the shared mColumnId and mPageIndex, and the result
 * flows back through the view callbacks into setColumnData. Tapping another title resets paging,
 * switches mColumnId and reloads.
 */
package com.valvador.xiaoshixue.main.modules.home.project;

import android.content.Context;
import android.content.Intent;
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
import com.valvador.xiaoshixue.base.XShiBaseMvpActivity;
import com.valvador.xiaoshixue.main.modules.home.enterprise.iview.IColumnDetailView;
import com.valvador.xiaoshixue.main.modules.home.enterprise.model.response.ColumnResponse;
import com.valvador.xiaoshixue.main.modules.home.enterprise.presenter.ColumnDetailPresenter;
import com.valvador.xiaoshixue.main.modules.home.project.adapter.ColumnDetailAdapter;
import com.valvador.xiaoshixue.main.modules.home.project.adapter.TitleAdapter;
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
 * 项目介绍
 */

public class ProjectIntroductionActivity extends XShiBaseMvpActivity implements BaseHeader.OnTitleClickListener, ITitleInfoView, TitleAdapter.OnItemClickListener, IColumnDetailView, OnRefreshListener, OnLoadMoreListener {

    /**
     * Intent extra keys written by both start overloads and read back in initData.
     */
    private static final String EXTRA_COLUMN_ID = "columnId";
    private static final String EXTRA_COLUMN_NAME = "columnName";
    private static final String EXTRA_LEFT_ITEM_ID = "selectId";

    /**
     * Set in initData and read by initView for the header title, so initView relies on initData
     * having run first.
     */
    private Context         mContext;

    private RecyclerView mTitleRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private EmptyView mEmptyLayout;

    /**
     * Starts as the launching column id and is replaced by the chosen title's id once titles load
     * or a title is tapped; refresh and loadMore always request with it.
     */
    private String mColumnId;
    private String mColumnName;
    /**
     * Only the four-argument start sets this; when null, the first title stays selected.
     */
    private String mSelectId;
    /**
     * Id of the highlighted title, compared in onItemClick so a tap on the already selected title
     * does nothing.
     */
    private String mCurrentTitleId;
    private TitleInfoPresenter mTitleInfoPresenter;
    private TitleAdapter mTitleAdapter;
    private ColumnDetailPresenter mColumnDetailPresenter;
    /**
     * Page number sent to the presenter, with 0 as the first page; it advances only after a full
     * page of 10 arrives and is reset by refresh and title taps.
     */
    private int mPageIndex = 0;
    /**
     * Created lazily in setColumnData and handed to the adapter, so clearing or appending here
     * changes what the adapter holds.
     */
    private List<ColumnResponse.DataBean> mDataList;
    private ColumnDetailAdapter mAdapter;

    /**
     * Launch without a preselected title, so the first returned title is used.
     */
    public static void start(Context context, String columnId, String columnName){
        Intent i = new Intent(context, ProjectIntroductionActivity.class);
        i.putExtra(EXTRA_COLUMN_ID, columnId);
        i.putExtra(EXTRA_COLUMN_NAME, columnName);
        context.startActivity(i);
    }

    /**
     * Launch with selectId so the matching title is highlighted and its content loaded.
     */
    public static void start(Context context, String id, String selectId, String columnName){
        Intent i = new Intent(context, ProjectIntroductionActivity.class);
        i.putExtra(EXTRA_COLUMN_ID, id);
        i.putExtra(EXTRA_LEFT_ITEM_ID, selectId);
        i.putExtra(EXTRA_COLUMN_NAME, columnName);
        context.startActivity(i);
    }

    @Override
    public void initData() {
        mContext = this;
        Intent intent = getIntent();
        if (null != intent){
            mColumnId = intent.getStringExtra(EXTRA_COLUMN_ID);
            mColumnName = intent.getStringExtra(EXTRA_COLUMN_NAME);
            mSelectId = intent.getStringExtra(EXTRA_LEFT_ITEM_ID);
            generateStayTimeInfo(this.getClass().toString(), "", "detail", "项目介绍", mColumnId, "column");
        }
    }

    @Override
    public int layoutId() {
        return R.layout.activity_project_introduction;
    }

    @Override
    public void initView() {
        LeftIconHeader header = $(R.id.header);
        header.setOnTitleClickListener(this);
        header.setTitle(mContext.getString(R.string.project_introduction));

        mTitleRecyclerView = $(R.id.project_introduction_title_recycler);
        mRefreshLayout = $(R.id.project_introduction_smart_refresh);
        mRecyclerView = $(R.id.project_introduction_content_recycler);
        mEmptyLayout = $(R.id.empty_layout);

        // Without a column id no title strip is requested, and the auto refresh below runs with
        // that empty id; with one, the content waits for the titles (see setActivityData).
        if (!TextUtils.isEmpty(mColumnId)){
            requestTitleInfo();
        }

        // Load more stays off while the list does not fill the screen.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        // With the starting values (index 0, no list) and no column id the last branch runs and
        // refreshing starts at once. The 500 ms delay applies only when index 1, data already present and no refresh
        // running all hold.
        if (mPageIndex == 1 && !CollectionUtil.isEmpty(mDataList) && !isRefreshing()){
            mRefreshLayout.autoRefresh(500);
        } else if (TextUtils.isEmpty(mColumnId)) {
            mRefreshLayout.autoRefresh(0);
        }
    }

    /**
     * A presenter is created when none exists or the old one is detached; otherwise the same one
     * is reused.
     */
    private void requestTitleInfo(){
        if (null == mTitleInfoPresenter || mTitleInfoPresenter.isDetached()){
            mTitleInfoPresenter = new TitleInfoPresenter(this);
        }

        mTitleInfoPresenter.requestTitleInfo(mColumnId);
    }

    private void requestColumnDetailData(String columnId){

        if (null == mColumnDetailPresenter || mColumnDetailPresenter.isDetached()){
            mColumnDetailPresenter = new ColumnDetailPresenter(this);
        }

        // The page size of 10 must match the hasMore threshold in setColumnData, or paging would
        // stop early or keep asking.
        mColumnDetailPresenter.requestColumnDetailData(columnId, mPageIndex, 10);
    }

    @Override
    public void onTitleInfoStart() {

    }

    @Override
    public void onTitleInfoReturned(TitleResponse response) {
        // A non-OK reply only shows a toast here and starts no content load, unlike
        // onTitleInfoError.
        if (response.isOK()){
            setActivityData(response);
        } else {
            int code = response.code;
            String errorMsg = response.msg;
            if (TextUtils.isEmpty(errorMsg)){
                // With no server message the generic failure text is shown with the numeric code
                // appended.
                ToastHelper.showCommonToast(mContext, getString(R.string.loading_failed) + code);
            } else {
                ToastHelper.showCommonToast(mContext, errorMsg);
            }
        }
    }

    @Override
    public void onTitleInfoError(ApiException e) {
        ToastHelper.showCommonToast(mContext, e.getDisplayMessage());
        // The list still refreshes after a title failure, using the launching column id.
        mRefreshLayout.autoRefresh(0);
    }

    @Override
    public void onColumnDetailStart() {

    }

    @Override
    public void onColumnDetailReturned(ColumnResponse response) {
        if (response.isOK()){

            // Indicators finish before the data is applied, on success and failure alike.
            stopRefreshingAndLoadMore();
            setColumnData(response);
        } else {
            int code = response.code;
            String errorMsg = response.msg;
            if (TextUtils.isEmpty(errorMsg)){
                ToastHelper.showCommonToast(mContext, getString(R.string.loading_failed) + code);
            } else {
                ToastHelper.showCommonToast(mContext, errorMsg);
            }
            stopRefreshingAndLoadMore();
        }
    }

    @Override
    public void onColumnDetailError(ApiException e) {

        stopRefreshingAndLoadMore();
        ToastHelper.showCommonToast(mContext, e.getDisplayMessage());
    }

    private void setActivityData(TitleResponse response){
        TitleResponse.DataBean dataBean = response.getData();
        if (null != dataBean){
            List<TitleResponse.DataBean.ChildrenListBean> dataList = dataBean.getChildrenList();
            if (CollectionUtil.notEmpty(dataList)){
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                mTitleRecyclerView.setLayoutManager(layoutManager);
                mTitleAdapter = new TitleAdapter(mContext);
                mTitleAdapter.setAdapterData(dataList);
                mTitleRecyclerView.setAdapter(mTitleAdapter);
                mTitleAdapter.addItemClickListener(this);

                // Defaults to the first title; a null entry here is guarded before its id is used.
                TitleResponse.DataBean.ChildrenListBean temBean = dataList.get(0);

                if (null != mSelectId){
                    // If no title id matches mSelectId, position stays -1 and temBean remains the
                    // first title.
                    int position = -1;
                    int size = CollectionUtil.size(dataList);
                    for (int i = 0; i < size; i++){

                        TitleResponse.DataBean.ChildrenListBean childrenListBean = dataList.get(i);
                        String id = null;
                        if (childrenListBean != null) {
                            id = childrenListBean.getId();
                        }
                        if (childrenListBean != null && TextUtils.equals(id, mSelectId)){
                            position = i;
                            temBean = childrenListBean;
                            mTitleAdapter.setCurItem(position);
                            break;
                        }
                    }

                    if (null != mTitleAdapter){
                        mTitleRecyclerView.smoothScrollToPosition(position);
                        mTitleAdapter.notifyDataSetChanged();
                    }
                }


                if (null != temBean){
                    // The selected title's id replaces the column id, so the content list loads
                    // the sub-column rather than the parent column.
                    mColumnId = temBean.getId();
                    mCurrentTitleId = mColumnId;
                }
            }
        }
        // Runs whether or not titles were returned; with none, the launching column id is kept.
        mRefreshLayout.autoRefresh(0);
    }

    private void setColumnData(ColumnResponse response){

        List<ColumnResponse.DataBean> data1 = response.getData();
        if (CollectionUtil.notEmpty(data1)){
            mRecyclerView.setVisibility(View.VISIBLE);
            // Read before mPageIndex is incremented: the first refresh sees 0, so the list is
            // replaced; a full page then moves the index to 1, and the next load-more sees 1 and
            // appends.
            boolean isLoadingMore = mPageIndex > 0;
            // A page of 10 or more counts as possibly followed by another; for example, 7 items
            // disable load more and leave the index unchanged.
            boolean hasMore = data1.size() >= 10;
            if (hasMore){
                mPageIndex++;
            }
            if (null == mDataList){
                mDataList = new ArrayList<>();
            }

            // Taken before the list is cleared, so on append it is where new rows begin; 10
            // existing plus 10 new inserts rows 10 to 19.
            int oldDataSize = CollectionUtil.size(mDataList);
            if (!isLoadingMore){
                mDataList.clear();
            }

            if (!CollectionUtil.isEmpty(data1)){
                mDataList.addAll(data1);
            }

            int addedDataSize = CollectionUtil.size(data1);
            int allDataSize = CollectionUtil.size(mDataList);
            int currentPage = mPageIndex;

            mRefreshLayout.setEnableLoadMore(hasMore);
            if (allDataSize > 0){
                // The first non-empty result builds the vertical list and binds the adapter to
                // mDataList; later results update that same adapter.
                if (null == mAdapter){
                    LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    mRecyclerView.setLayoutManager(layoutManager);
                    mAdapter = new ColumnDetailAdapter(mContext);
                    mAdapter.setAdapterData(mDataList);
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    if (isLoadingMore){
                        //只更新增加的数据
                        mAdapter.updateAdapterData(mDataList, !hasMore, false);
                        mAdapter.notifyItemRangeInserted(oldDataSize, CollectionUtil.size(data1));
                    } else {
                        //更新所有的数据
                        mAdapter.updateAdapterData(mDataList, !hasMore);
                    }
                }
            }
        } else {
            //最后一页判断
            mRefreshLayout.setEnableLoadMore(false);
        }

        // The empty view replaces the refresh layout whenever the accumulated list is empty,
        // including after the first load.
        if (CollectionUtil.isEmpty(mDataList)){
            mRefreshLayout.setVisibility(View.GONE);
            mEmptyLayout.showEmptyIcon(R.drawable.icon_empty);
            mEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            mEmptyLayout.setVisibility(View.GONE);
            mRefreshLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onLeftClick(View v) {
        finish();
    }

    @Override
    public void onRightClick(View v) {

    }

    /**
     * Selecting a different title moves the highlight, restarts paging at 0 and loads content for
     * that title's id.
     */
    @Override
    public void onItemClick(int position, String id) {
        if (!TextUtils.equals(mCurrentTitleId, id)){
            mCurrentTitleId = id;
            mTitleAdapter.setCurItem(position);
            mTitleAdapter.notifyDataSetChanged();

            mPageIndex = 0;
            mColumnId = id;

            // The shared list is cleared and the adapter notified so the previous title's rows
            // disappear before the new request returns.
            if (CollectionUtil.notEmpty(mDataList)){
                mDataList.clear();
                if (null == mAdapter){
                    LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    mRecyclerView.setLayoutManager(layoutManager);
                    mAdapter = new ColumnDetailAdapter(mContext);
                }

                mAdapter.notifyDataSetChanged();
            }

            // Requests directly rather than through autoRefresh, so no refresh indicator is shown
            // for this load.
            requestColumnDetailData(mCurrentTitleId);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

        refresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

        loadMore();
    }

    /**
     * Resetting to page 0 makes setColumnData treat the result as a replacement rather than an
     * append.
     */
    public void refresh(){
        mPageIndex = 0;
        requestColumnDetailData(mColumnId);
    }

    /**
     * Keeps mPageIndex, which setColumnData advanced after the last full page, so the next page is
     * requested.
     */
    private void loadMore(){

        requestColumnDetailData(mColumnId);
    }

    private boolean isRefreshing(){
        return mRefreshLayout.isRefreshing();
    }

    private boolean isLoadingMore(){
        return mRefreshLayout.isLoading();
    }

    /**
     * Only indicators that are active are finished, so one call covers refresh and load-more
     * replies.
     */
    private void stopRefreshingAndLoadMore(){
        if (mRefreshLayout.isRefreshing()){
            mRefreshLayout.finishRefresh();
        }
        if(mRefreshLayout.isLoading()){
            mRefreshLayout.finishLoadMore();
        }
    }
}
