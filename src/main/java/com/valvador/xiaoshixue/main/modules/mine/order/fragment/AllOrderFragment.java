/*
 * Shows a paged, pull-to-refresh list of orders of every type (type code 3) and lets the user
 * delete an order or pay for one from a bottom-sheet dialog. Requests go through
 * OrderInfoPresenter, and replies arrive through the IGetOrderDetailView callbacks into
 * setFragmentData. That method either replaces or appends to mRowsBeans, depending on the
 * mDataFromRefresh flag that refresh() and loadMore() set before each request. Deletes go through
 * DeleteOrderPresenter. A successful delete or payment is posted on EventBus tagged with this
 * fragment's order type, so other subscribed order lists update while this one skips its own
 * posts.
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
import com.valvador.xiaoshixue.main.modules.mine.order.adapter.AllOrderAdapter;
import com.valvador.xiaoshixue.main.modules.mine.order.iview.IGetOrderDetailView;
import com.valvador.xiaoshixue.main.modules.mine.order.model.DeleteOrderEvent;
import com.valvador.xiaoshixue.main.modules.mine.order.model.PaySuccessEvent;
import com.valvador.xiaoshixue.main.modules.mine.order.model.response.OrderResponse;
import com.valvador.xiaoshixue.main.modules.mine.order.presenter.OrderInfoPresenter;
import com.valvador.xiaoshixue.main.modules.mine.order.view.SwipeItemLayout;
import com.valvador.xiaoshixue.pay_ali.PayWidget;
import com.valvador.xiaoshixue.pay_ali.iview.IDeleteOrderView;
import com.valvador.xiaoshixue.pay_ali.model.response.DeleteOrderResponse;
import com.valvador.xiaoshixue.pay_ali.presenter.DeleteOrderPresenter;
import com.valvador.xiaoshixue.video_play.event.PaySuccess365Event;
import com.ixtaro.lib_base.dialog.BottomDialogFragment;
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

public class AllOrderFragment extends BaseMvpFragment implements OnRefreshListener, OnLoadMoreListener, IGetOrderDetailView,
        AllOrderAdapter.OnAdapterClickListener, IDeleteOrderView, View.OnClickListener {

    private static final int ORDER_TYPE_ALL = 3;

    private Context mContext;
    /**
     * True when the pending request came from refresh(). setFragmentData then clears the list
     * before adding rows, and an empty reply goes to the first-load empty branch instead of
     * setEmptyView.
     */
    private boolean mDataFromRefresh;
    /**
     * 1-based page number. refresh() resets it to 1; it otherwise changes only after a non-empty
     * reply.
     */
    private int mPageIndex = 1;

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private EmptyView mEmptyView;

    private OrderInfoPresenter mOrderInfoPresenter;
    private AllOrderAdapter mAdapter;
    /**
     * Backing list handed to the adapter. It stays null until the first non-empty reply, which is
     * why every read goes through CollectionUtil checks.
     */
    private List<OrderResponse.RowsBean> mRowsBeans;

    /**
     * Id of the order being removed. It is set by onDeleteClick or by a DeleteOrderEvent from
     * another list, and read by deleteOrder, deleteData and the posted event.
     */
    private String mCurDeleteOrderId;
    private DeleteOrderPresenter mDeleteOrderPresenter;

    /**
     * Overwritten from the tapped row on each onItemClick and read later by the pay-result
     * callback, so it reflects the most recently opened pay dialog.
     */
    private boolean mIs365Member;

    public static AllOrderFragment newInstance() {
        Bundle bundle = new Bundle();
        AllOrderFragment fragment = new AllOrderFragment();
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
        // Keeps load-more from firing while the loaded rows do not fill the screen.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        mEmptyView.setOnClickListener(this);
        // The initial load runs with mDataFromRefresh still false, so rows are appended; an empty
        // reply still ends in the empty view, because setEmptyView treats a null list as empty.
        requestAllOrderInfo();
    }

    @Override
    public void initEvent() {
        // Paired with the unregister in onDestroy; the two @Subscribe handlers receive events only
        // between these calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // mEmptyView is the only view given this listener, so a tap on it swaps back to the list
        // and reloads from page 1.
        mEmptyView.setVisibility(View.GONE);
        mRefreshLayout.setVisibility(View.VISIBLE);
        refresh();
    }

    private void requestAllOrderInfo() {
        // The presenter is created lazily and replaced once detached. The page size of 10 matches
        // the load-more threshold in setFragmentData.
        if (mOrderInfoPresenter == null || mOrderInfoPresenter.isDetached()) {
            mOrderInfoPresenter = new OrderInfoPresenter(this);
        }
        mOrderInfoPresenter.requestOrderInfo(ORDER_TYPE_ALL, mPageIndex, 10);
    }

    private void deleteOrder() {
        if (mDeleteOrderPresenter == null || mDeleteOrderPresenter.isDetached()) {
            mDeleteOrderPresenter = new DeleteOrderPresenter(this);
        }
        mDeleteOrderPresenter.requestDeleteOrder(mCurDeleteOrderId);
    }

    @Override
    public void onGetOrderInfoStart() {
        // The blocking dialog shows only for loads not started by a pull gesture, such as the
        // initial load, an empty-view tap or an event-driven refresh; gestures already show the
        // layout's own header or footer.
        if (!isRefreshing() && !isLoadingMore()) showDefaultLoadingDialog(R.string.loading_detail);
    }

    @Override
    public void onGetOrderInfoReturned(OrderResponse info) {
        // Whichever indicator is active is stopped before the result is checked, so neither the
        // header nor the footer keeps spinning after a failed reply.
        stopRefreshingAndLoadMore();
        dismissDefaultLoadingDialog();
        if (!info.isOK()) {
            int code = info.code;
            String errMsg = info.msg;
            if (TextUtils.isEmpty(errMsg)) {
                // Without a server message, the toast is the failure text followed by the numeric
                // code, e.g. the text then 500.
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
        // On a transport error the list and mPageIndex stay unchanged; only the indicators and the
        // dialog are cleared.
        stopRefreshingAndLoadMore();
        dismissDefaultLoadingDialog();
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
        // The row is removed locally instead of refetching, then other lists are told which order
        // went, tagged with this type so this fragment's own handler skips it.
        deleteData();
        EventBus.getDefault().post(new DeleteOrderEvent(mCurDeleteOrderId, ORDER_TYPE_ALL));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteOrderEvent(DeleteOrderEvent deleteOrderEvent) {
        if (deleteOrderEvent == null) return;
        // Own posts are skipped because onDeleteOrderReturned has already removed the row.
        if (ORDER_TYPE_ALL == deleteOrderEvent.getOrderType()) return;
        mCurDeleteOrderId = deleteOrderEvent.getDeleteOrderId();
        deleteData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccessEvent(PaySuccessEvent paySuccessEvent) {
        if (paySuccessEvent == null) return;
        // A payment made from another list reloads this one from page 1.
        if (ORDER_TYPE_ALL == paySuccessEvent.getOrderType()) return;
        refresh();
    }

    /**
     * Removes each row whose id equals mCurDeleteOrderId, then re-sets the adapter data and the
     * adapter and updates the empty view. mRowsBeans only becomes non-empty in setFragmentData,
     * which also creates mAdapter, so the adapter exists whenever the loop body runs.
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


    @Override
    public void onDeleteOrderError(ApiException e) {
        dismissDefaultLoadingDialog();
        ToastHelper.showCommonToast(mContext, R.string.delete_fail);
    }

    /**
     * Worked example: during load-more with 25 rows held and 10 received, oldSize is 25, the list
     * grows to 35, notifyItemRangeInserted(25, 10) runs and load-more stays enabled because 10 >=
     * 10. A reply of 4 rows disables load-more; an empty reply leaves mPageIndex unchanged.
     */
    private void setFragmentData(List<OrderResponse.RowsBean> data) {
        boolean isDataEmpty = CollectionUtil.isEmpty(data);
        if (!isDataEmpty) {
            mPageIndex++;
            if (mRowsBeans == null) mRowsBeans = new ArrayList<>();
            // oldSize is measured before the refresh clear, but it is used only in the append
            // branch, where no clear happened.
            int oldSize = CollectionUtil.size(mRowsBeans);
            int newSize = CollectionUtil.size(data);
            if (mDataFromRefresh) mRowsBeans.clear();
            mRowsBeans.addAll(data);
            boolean enableLoadMore = newSize >= 10;
            mRefreshLayout.setEnableLoadMore(enableLoadMore);
            if (mAdapter == null) {
                mAdapter = new AllOrderAdapter(mContext);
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
        if (mDataFromRefresh && isDataEmpty) {  //第一次加载没有数据
            mRefreshLayout.setVisibility(View.GONE);
            mEmptyView.showEmptyIconText(R.drawable.icon_no_data, R.string.no_data);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            setEmptyView();
        }
    }

    /**
     * Switches between the list and the empty view based only on mRowsBeans, with null counted as
     * empty.
     */
    private void setEmptyView() {
        if (CollectionUtil.isEmpty(mRowsBeans)) {
            mRefreshLayout.setVisibility(View.GONE);
            mEmptyView.showEmptyIconText(R.drawable.icon_no_data, R.string.no_data);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mRefreshLayout.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(int position) {
        // position indexes mRowsBeans directly, since that same list was handed to the adapter.
        if (!CollectionUtil.notEmpty(mRowsBeans)) return;
        final OrderResponse.RowsBean rowsBean = mRowsBeans.get(position);
        if (rowsBean != null) {
            // The product name is compared with a fixed literal; on a match, a successful payment
            // also posts PaySuccess365Event.
            mIs365Member = TextUtils.equals("365\u4f1a\u5458", rowsBean.getProductName());
            final PayWidget payWidget = new PayWidget(mContext);
            payWidget.setWidgetData(rowsBean.getTotalPrice(), rowsBean.getProductName(), 1, rowsBean.getId());
            final BottomDialogFragment dialogFragment = new BottomDialogFragment.Builder()
                    .setView(payWidget)
                    .build();
            dialogFragment.show(getChildFragmentManager(), "AllOrderFragment");
            // Close only dismisses. A failed payment leaves the dialog open, and only success
            // dismisses, reloads and broadcasts.
            payWidget.setOnOnPayWidgetClickListener(new PayWidget.OnPayWidgetClickListener() {
                @Override
                public void onClickClose() {
                    dialogFragment.dismiss();
                }

                @Override
                public void onPayFinalState(boolean isSuccess) {
                    if (isSuccess) {
                        dialogFragment.dismiss();
                        // Reloads from page 1, then notifies the other lists with this fragment's
                        // type, which its own onPaySuccessEvent skips.
                        refresh();
                        EventBus.getDefault().post(new PaySuccessEvent(ORDER_TYPE_ALL));
                        if (mIs365Member) {
                            EventBus.getDefault().post(new PaySuccess365Event());
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onDeleteClick(String path) {
        // An empty id is rejected with a toast before any request is made.
        if (TextUtils.isEmpty(path)) {
            ToastHelper.showCommonToast(mContext, R.string.delete_fail);
            return;
        }
        mCurDeleteOrderId = path;
        deleteOrder();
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
        // Called by pull-to-refresh, the empty-view tap, a successful payment from this list and
        // PaySuccessEvent from other lists.
        mDataFromRefresh = true;
        mPageIndex = 1;
        requestAllOrderInfo();
    }

    private void loadMore() {
        // mPageIndex is kept, since setFragmentData already advanced it past the last page
        // received.
        mDataFromRefresh = false;
        requestAllOrderInfo();
    }

    private boolean isRefreshing() {
        return mRefreshLayout.isRefreshing();
    }

    private boolean isLoadingMore() {
        return mRefreshLayout.isLoading();
    }

    /**
     * Finishes only the indicator that is running, so the call works after either gesture or after
     * a load started without one.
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
