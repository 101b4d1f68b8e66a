/*
 * Shows a paged, pull-to-refresh list of order type 2 and lets the user delete an order by swiping
 * the row. Requests go through OrderInfoPresenter, and replies reach setFragmentData, which
 * replaces or appends to mRowsBeans according to mDataFromRefresh, set by refresh() or loadMore()
 * just before each request. Deletes go through DeleteOrderPresenter, and a successful delete is
 * posted on EventBus with type 2 so other order lists drop the same row. Deletes and payments made
 * elsewhere arrive through the two @Subscribe handlers, which remove the row or reload from page
 * 1.
 */
package com.valvador.xiaoshixue.main.modules.mine.order.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.mine.order.adapter.AlreadyPayAdapter;
import com.valvador.xiaoshixue.main.modules.mine.order.iview.IGetOrderDetailView;
import com.valvador.xiaoshixue.main.modules.mine.order.model.DeleteOrderEvent;
import com.valvador.xiaoshixue.main.modules.mine.order.model.PaySuccessEvent;
import com.valvador.xiaoshixue.main.modules.mine.order.model.response.OrderResponse;
import com.valvador.xiaoshixue.main.modules.mine.order.presenter.OrderInfoPresenter;
import com.valvador.xiaoshixue.main.modules.mine.order.view.SwipeItemLayout;
import com.valvador.xiaoshixue.pay_ali.iview.IDeleteOrderView;
import com.valvador.xiaoshixue.pay_ali.model.response.DeleteOrderResponse;
import com.valvador.xiaoshixue.pay_ali.presenter.DeleteOrderPresenter;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.fragment.BaseMvpFragment;
import com.ixtaro.lib_base.views.EmptyView;
import com.ixtaro.lib_util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlreadyPayFragment extends BaseMvpFragment implements OnRefreshListener, OnLoadMoreListener, IGetOrderDetailView,
        AlreadyPayAdapter.OnAdapterClickListener, IDeleteOrderView, View.OnClickListener {

    /**
     * Sent as the order type on every list request and stamped on posted delete events;
     * onDeleteOrderEvent uses it to skip this fragment's own posts.
     */
    private static final int ORDER_TYPE_ALREADY = 2;

    private Context mContext;
    /**
     * Set by refresh() and cleared by loadMore() before each request; setFragmentData reads it to
     * decide between replacing and appending rows.
     */
    private boolean mDataFromRefresh;
    private boolean mLoadAgain;
    /**
     * 1-based page number. refresh() resets it to 1; it otherwise changes only after a non-empty
     * reply.
     */
    private int mPageIndex = 1;

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private EmptyView mEmptyView;

    private OrderInfoPresenter mOrderInfoPresenter;
    /**
     * Stays null until the first non-empty reply; it is the same list the adapter shows, so
     * positions match.
     */
    private List<OrderResponse.RowsBean> mRowsBeans;
    private AlreadyPayAdapter mAdapter;

    /**
     * Set by onDeleteClick or by another list's DeleteOrderEvent, then read by deleteOrder,
     * deleteData and the posted event.
     */
    private String mCurDeleteOrderId;
    private DeleteOrderPresenter mDeleteOrderPresenter;

    public static AlreadyPayFragment newInstance() {
        Bundle bundle = new Bundle();
        AlreadyPayFragment fragment = new AlreadyPayFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_all_order;
    }

    @Override
    public void initData() {
        mContext = getContext();
    }

    @Override
    public void initView() {
        mRefreshLayout = $(R.id.smart_refresh_layout);
        mRecyclerView = $(R.id.recycler_view);
        mEmptyView = $(R.id.empty_layout);
        // Stops load-more from triggering while the rows do not fill the screen.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        mEmptyView.setOnClickListener(this);
        // The first request runs with mDataFromRefresh false and page 1, so its rows are appended
        // to an empty list.
        requestAlreadyPayOrderInfo();
    }

    @Override
    public void initEvent() {
        // The subscription lasts until onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The empty view is the only view with this listener; a tap restores the list and reloads
        // page 1.
        mEmptyView.setVisibility(View.GONE);
        mRefreshLayout.setVisibility(View.VISIBLE);
        refresh();
    }

    private void requestAlreadyPayOrderInfo() {
        // The presenter is rebuilt when missing or detached. The page size of 10 is the same
        // threshold setFragmentData uses to keep load-more on.
        if (mOrderInfoPresenter == null || mOrderInfoPresenter.isDetached()) {
            mOrderInfoPresenter = new OrderInfoPresenter(this);
        }
        mOrderInfoPresenter.requestOrderInfo(ORDER_TYPE_ALREADY, mPageIndex, 10);
    }

    private void deleteOrder() {
        if (mDeleteOrderPresenter == null || mDeleteOrderPresenter.isDetached()) {
            mDeleteOrderPresenter = new DeleteOrderPresenter(this);
        }
        mDeleteOrderPresenter.requestDeleteOrder(mCurDeleteOrderId);
    }

    @Override
    public void onGetOrderInfoStart() {
        // The loading dialog appears only when no pull gesture is in progress, e.g. on the first
        // load or an event-driven refresh.
        if (!isRefreshing() && !isLoadingMore()) showDefaultLoadingDialog(R.string.loading_detail);
    }

    @Override
    public void onGetOrderInfoReturned(OrderResponse info) {
        // Indicators are stopped before the result check, so a failed reply never leaves one
        // spinning.
        stopRefreshingAndLoadMore();
        dismissDefaultLoadingDialog();
        if (!info.isOK()) {
            int code = info.code;
            String errMsg = info.msg;
            if (TextUtils.isEmpty(errMsg)) {
                // With no server message, the toast shows the failure text with the numeric code
                // appended.
                ToastHelper.showCommonToast(mContext, getString(R.string.loading_failed) + code);
            } else {
                ToastHelper.showCommonToast(mContext, errMsg);
            }
            return;
        }
        setFragmentData(info.getRows());
    }

    @Override
    public void onGetOrderInfoError(ApiException e) {
        // On a transport error nothing in the list or page index changes.
        dismissDefaultLoadingDialog();
        stopRefreshingAndLoadMore();
    }

    @Override
    public void onDeleteOrderStart() {
        showDefaultLoadingDialog(R.string.deleting_order);
    }

    @Override
    public void onDeleteOrderReturned(DeleteOrderResponse info) {
        dismissDefaultLoadingDialog();
        if (!info.isOK()) {
            int code = info.code;
            String errMsg = info.msg;
            if (TextUtils.isEmpty(errMsg)) {
                ToastHelper.showCommonToast(mContext, getString(R.string.loading_failed) + code);
            } else {
                ToastHelper.showCommonToast(mContext, errMsg);
            }
            return;
        }
        ToastHelper.showCommonToast(mContext, R.string.delete_success, 2);
        // The row is removed locally, then other lists are told which order was deleted.
        deleteData();
        EventBus.getDefault().post(new DeleteOrderEvent(mCurDeleteOrderId, ORDER_TYPE_ALREADY));
    }

    /**
     * Removes each row whose id matches mCurDeleteOrderId and rebinds the adapter. mAdapter exists
     * whenever mRowsBeans is non-empty, because both are first filled in setFragmentData.
     */
    private void deleteData() {
        if (CollectionUtil.notEmpty(mRowsBeans)) {
            for (int i = 0; i < mRowsBeans.size(); i++) {
                OrderResponse.RowsBean rowsBean = mRowsBeans.get(i);
                if (rowsBean != null) {
                    if (TextUtils.equals(mCurDeleteOrderId, rowsBean.getId())) {
                        mRowsBeans.remove(i);
                        mAdapter.setAdapterData(mRowsBeans);
                        mRecyclerView.setAdapter(mAdapter);
                        setEmptyView();
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteOrderEvent(DeleteOrderEvent deleteOrderEvent) {
        if (deleteOrderEvent == null) return;
        // Skips its own posts, since onDeleteOrderReturned has already removed the row.
        if (ORDER_TYPE_ALREADY == deleteOrderEvent.getOrderType()) return;
        mCurDeleteOrderId = deleteOrderEvent.getDeleteOrderId();
        deleteData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccessEvent(PaySuccessEvent paySuccessEvent) {
        if (paySuccessEvent == null) return;
        // Skips events tagged 3, the type posted when a payment comes from the all-orders list;
        // every other payment reloads from page 1.
        if (3 == paySuccessEvent.getOrderType()) return;
        refresh();
    }

    /**
     * Changes only the empty view; the visibility of mRefreshLayout is left unchanged, so a list
     * hidden by the first-load branch stays hidden until onClick shows it.
     */
    private void setEmptyView() {
        if (CollectionUtil.isEmpty(mRowsBeans)) {
            mEmptyView.showEmptyIconText(R.drawable.icon_no_data, R.string.no_data);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDeleteOrderError(ApiException e) {
        dismissDefaultLoadingDialog();
        ToastHelper.showCommonToast(mContext, R.string.delete_fail);
    }

    /**
     * Example: an append with 10 rows held and 7 received sets oldSize 10 and newSize 7, inserts
     * range (10, 7) and turns load-more off because 7 < 10. An empty reply leaves mPageIndex
     * unchanged.
     */
    private void setFragmentData(List<OrderResponse.RowsBean> data) {
        boolean isDataEmpty = CollectionUtil.isEmpty(data);
        if (!isDataEmpty) {
            mPageIndex++;
            if (mRowsBeans == null) mRowsBeans = new ArrayList<>();
            // oldSize is read before the refresh clear and used only when appending.
            int oldSize = CollectionUtil.size(mRowsBeans);
            int newSize = CollectionUtil.size(data);
            if (mDataFromRefresh) mRowsBeans.clear();
            mRowsBeans.addAll(data);
            boolean enableLoadMore = newSize >= 10;
            mRefreshLayout.setEnableLoadMore(enableLoadMore);
            if (mAdapter == null) {
                mAdapter = new AlreadyPayAdapter(mContext);
                mAdapter.setAdapterData(mRowsBeans);
                mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(mContext));
                mRecyclerView.setAdapter(mAdapter);
                mAdapter.setOnAdapterClickListener(this);
            } else {
                if (!mDataFromRefresh) {
                    mAdapter.updateAdapterData(mRowsBeans, false);
                    mAdapter.notifyItemRangeInserted(oldSize, newSize);
                } else {
                    mAdapter.updateAdapterData(mRowsBeans, true);
                }
            }
        }
        // The first-load branch hides the list itself; setEmptyView alone would not.
        if (mDataFromRefresh && isDataEmpty) {  //第一次加载没有数据
            mRefreshLayout.setVisibility(View.GONE);
            mEmptyView.showEmptyIconText(R.drawable.icon_no_data, R.string.no_data);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            setEmptyView();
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

    public void refresh() {
        // Used by pull-to-refresh, the empty-view tap and PaySuccessEvent.
        mDataFromRefresh = true;
        mPageIndex = 1;
        requestAlreadyPayOrderInfo();
    }

    private void loadMore() {
        // The page is not advanced here; setFragmentData moved it forward after the previous
        // non-empty reply.
        mDataFromRefresh = false;
        requestAlreadyPayOrderInfo();
    }

    private boolean isRefreshing() {
        return mRefreshLayout.isRefreshing();
    }

    private boolean isLoadingMore() {
        return mRefreshLayout.isLoading();
    }

    /**
     * Only the active indicator is finished.
     */
    private void stopRefreshingAndLoadMore() {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh();
        }
        if (mRefreshLayout.isLoading()) {
            mRefreshLayout.finishLoadMore();
        }
    }


    @Override
    public void onDeleteClick(String path) {
        // An empty id fails with a toast and sends no request; otherwise it is stored for the
        // reply handler and deleteData.
        if (TextUtils.isEmpty(path)) {
            ToastHelper.showCommonToast(mContext, R.string.delete_fail);
            return;
        }
        mCurDeleteOrderId = path;
        deleteOrder();
    }
}
