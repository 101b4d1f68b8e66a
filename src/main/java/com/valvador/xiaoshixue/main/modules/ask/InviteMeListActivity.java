/*
 * Shows a paged list of WaitAskResponse items inside a pull-to-refresh layout and requests the
 * first page as soon as the views are set up. Each request goes through WaitAskMeInfoPresenter for
 * 10 items at mPageIndex, which starts at 1, is reset to 1 by pull to refresh and advances only
 * after a full page. Responses arrive through the IWaitAskMeInfoView callbacks. A response that
 * isn't OK shows a toast; otherwise setActivityData merges the page into mDataBeans and toggles
 * the empty view.
 */
package com.valvador.xiaoshixue.main.modules.ask;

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
import com.valvador.xiaoshixue.main.modules.ask.adapter.WaitAskMeAdapter;
import com.valvador.xiaoshixue.main.modules.ask.iview.IWaitAskMeInfoView;
import com.valvador.xiaoshixue.main.modules.ask.model.response.WaitAskResponse;
import com.valvador.xiaoshixue.main.modules.ask.presenter.WaitAskMeInfoPresenter;
import com.ixtaro.lib_base.header.LeftIconHeader;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.widget.header.BaseHeader;
import com.ixtaro.lib_base.views.EmptyView;
import com.ixtaro.lib_util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description : 等我问列表
 */

public class InviteMeListActivity extends XShiBaseMvpActivity
        implements BaseHeader.OnTitleClickListener, OnLoadMoreListener, OnRefreshListener, IWaitAskMeInfoView {

    private Context mContext;
    /**
     * One-based index of the next page to request.
     */
    private int mPageIndex = 1;

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private EmptyView mEmptyView;
    private WaitAskMeAdapter mAdapter;
    private WaitAskMeInfoPresenter mWaitAskMeInfoPresenter;
    /**
     * All items loaded so far; this list is what the adapter is given.
     */
    private List<WaitAskResponse.DataBean> mDataBeans;

    public static void start(Context context){
        Intent intent = new Intent(context, InviteMeListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_invite_me_list;
    }

    @Override
    public void initData() {
        mContext = this;
    }

    @Override
    public void initView() {
        LeftIconHeader header = $(R.id.header);
        header.setTitle(mContext.getString(R.string.invite_me));
        header.setOnTitleClickListener(this);

        mRefreshLayout = $(R.id.smart_refresh_layout);
        mRecyclerView = $(R.id.recycler_view);
        mEmptyView = $(R.id.empty_view);

        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);

        requestWaitAskMeInfo();
    }

    private void requestWaitAskMeInfo(){
        // Recreates the presenter when it was never made or has been detached before requesting 10
        // items at mPageIndex.
        if (null == mWaitAskMeInfoPresenter || mWaitAskMeInfoPresenter.isDetached()) {
            mWaitAskMeInfoPresenter = new WaitAskMeInfoPresenter(this);
        }
        mWaitAskMeInfoPresenter.requestWaitAskMeInfo(mPageIndex, 10);
    }

    @Override
    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public void onRightClick(View view) {

    }

    @Override
    public void onWaitAskMeInfoStart() {
        // The blocking loading dialog only appears when neither pull to refresh nor load more is
        // running, since those have their own indicators.
        if (!isRefreshing() && !isLoadingMore()){
            showDefaultLoadingDialog(R.string.loading_data);
        }
    }

    @Override
    public void onWaitAskMeInfoReturned(WaitAskResponse waitAskResponse) {
        dismissDefaultLoadingDialog();
        stopRefreshingAndLoadMore();
        // A response that isn't OK shows the server message, or a failure text followed by the
        // numeric code when the message is empty, and leaves the list and page index unchanged.
        if (!waitAskResponse.isOK()) {
            int code = waitAskResponse.code;
            String errorMsg = waitAskResponse.msg;
            if (TextUtils.isEmpty(errorMsg)){
                ToastHelper.showCommonToast(mContext, getString(R.string.loading_failed) + code);
            }else {
                ToastHelper.showCommonToast(mContext, errorMsg);
            }
            stopRefreshingAndLoadMore();
            return;
        }

        setActivityData(waitAskResponse);
    }

    @Override
    public void onWaitAskMeInfoError(ApiException error) {
        stopRefreshingAndLoadMore();
        dismissDefaultLoadingDialog();
    }

    /**
     * The first page replaces the list and later pages append to it. Example: page 1 returns 10
     * items, so mPageIndex becomes 2 and load more stays on; page 2 returns 3 items, which are
     * appended and announced as inserted at position 10, while load more turns off and mPageIndex
     * stays 2.
     */
    private void setActivityData(WaitAskResponse waitAskResponse){
        List<WaitAskResponse.DataBean> data = waitAskResponse.getData();
        // An empty page turns load more off and, on page 1, clears the list before the empty view
        // is checked.
        if (CollectionUtil.notEmpty(data)){
            boolean isLoadMore = mPageIndex > 1;
            boolean needLoadMore = data.size() >= 10;
            if (needLoadMore) {
                mPageIndex++;
            }

            if (null == mDataBeans) {
                mDataBeans = new ArrayList<>();
            }
            int originSize = CollectionUtil.size(mDataBeans);
            if (!isLoadMore) {
                mDataBeans.clear();
            }

            if (!CollectionUtil.isEmpty(data)) {
                mDataBeans.addAll(data);
            }
            int refreshedSize = CollectionUtil.size(mDataBeans);

            mRefreshLayout.setEnableLoadMore(needLoadMore);

            if (refreshedSize > 0) {
                if (null == mAdapter) {
                    mAdapter = new WaitAskMeAdapter(true);
                    mAdapter.setAdapterData(mDataBeans);
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    if (isLoadMore) {
                        // The second argument is true when the page was short and no further page
                        // is expected.
                        mAdapter.updateAdapterData(mDataBeans, !needLoadMore, false);
                        mAdapter.notifyItemRangeInserted(originSize, CollectionUtil.size(data));
                    } else {
                        mAdapter.updateAdapterData(mDataBeans, !needLoadMore);
                    }
                }
            }
        } else {
            if (mPageIndex == 1 && mDataBeans != null) {
                mDataBeans.clear();
                if (mAdapter != null) {
                    mAdapter.updateAdapterData(mDataBeans, true);
                }
            }
            mRefreshLayout.setEnableLoadMore(false);
        }

        // Checked after every successful response, so the empty view hides again once items
        // arrive.
        if (CollectionUtil.isEmpty(mDataBeans)) {
            mEmptyView.showEmptyIcon(R.drawable.icon_empty);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Uses mPageIndex as already advanced after the last full page, so the response is
        // appended.
        requestWaitAskMeInfo();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Back to page 1 so the response replaces the list.
        mPageIndex = 1;
        requestWaitAskMeInfo();
    }

    private boolean isRefreshing(){
        return mRefreshLayout.isRefreshing();
    }

    private boolean isLoadingMore(){
        return mRefreshLayout.isLoading();
    }

    /**
     * Ends whichever indicator is running; both success and error callbacks call it.
     */
    private void stopRefreshingAndLoadMore(){
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh();
        }
        if (mRefreshLayout.isLoading()) {
            mRefreshLayout.finishLoadMore();
        }
    }
}
