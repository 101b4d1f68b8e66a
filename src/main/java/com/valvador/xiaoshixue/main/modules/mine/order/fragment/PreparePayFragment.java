/*
 * Shows the pending-payment orders (type 1) in a paged pull-to-refresh list and lets each row be
 * paid or deleted. refresh() and loadMore() set mDataFromRefresh and mPageIndex before asking
 * OrderInfoPresenter for a page of 10. When the reply arrives, setFragmentData reads those two
 * fields to either replace or append to mRowsBeans. Tapping a row opens a PayWidget in a bottom
 * dialog, and a successful payment reloads the list and posts events. Deletes go through
 * DeleteOrderPresenter using mCurDeleteOrderId, and EventBus events from other order lists keep
 * this list in step.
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
import com.valvador.xiaoshixue.main.modules.mine.order.adapter.PreparePayAdapter;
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

/**
 * 说明:"待支付"订单界面
 */

public class PreparePayFragment extends BaseMvpFragment implements OnRefreshListener,
        OnLoadMoreListener, IGetOrderDetailView, PreparePayAdapter.OnAdapterClickListener,
        IDeleteOrderView, View.OnClickListener {
    /**
     * Order type sent with every order request and tagged on the DeleteOrderEvent and
     * PaySuccessEvent this fragment posts; incoming delete events carrying this type are ignored
     * as its own.
     */
    private static final int ORDER_TYPE_PREPARE = 1;
    private Context mContext;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private EmptyView mEmptyView;
    private PreparePayAdapter mAdapter;
    private OrderInfoPresenter mOrderInfoPresenter;
    private DeleteOrderPresenter mDeleteOrderPresenter;
    /**
     * 1-based page to request next; reset to 1 by refresh() and incremented only when a reply
     * returns rows.
     */
    private int mPageIndex = 1;
    /**
     * True for a refresh and false for a load-more; it decides whether the reply replaces
     * mRowsBeans or is appended to it.
     */
    private boolean mDataFromRefresh;
    /**
     * Rows from all loaded pages, also handed to the adapter; stays null until the first non-empty
     * reply.
     */
    private List<OrderResponse.RowsBean> mRowsBeans;
    /**
     * Id of the order being deleted; it is set before deleteOrder() and read again by deleteData()
     * and by the posted DeleteOrderEvent.
     */
    private String mCurDeleteOrderId;
    /**
     * Set on each row tap and read later inside the payment callback, so it reflects the most
     * recently tapped row.
     */
    private boolean mIs365Member;

    /**
     * The arguments bundle is empty, so no parameters are passed in.
     */
    public static PreparePayFragment newInstance() {
        Bundle bundle = new Bundle();
        PreparePayFragment fragment = new PreparePayFragment();
        fragment.setArguments(bundle);
        return fragment;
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

        // Load-more stays off while the list does not fill the screen; setFragmentData also turns
        // it off unless the last page was full.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        mEmptyView.setOnClickListener(this);
        // The first load runs with mPageIndex 1 and mDataFromRefresh false, so its reply takes the
        // append path into an empty list and creates the adapter.
        requestPreparePayOrderInfo();
    }

    @Override
    public void initEvent() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Undoes the registration from initEvent; without it the bus would keep delivering events
        // to a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Within this class only the empty view gets this listener; tapping it restores the list
        // and reloads from page 1.
        mEmptyView.setVisibility(View.GONE);
        mRefreshLayout.setVisibility(View.VISIBLE);
        refresh();
    }

    private void requestPreparePayOrderInfo() {
        // A presenter is reused until it reports detached, and is then replaced with a new one
        // bound to this view.
        if (mOrderInfoPresenter == null || mOrderInfoPresenter.isDetached()) {
            mOrderInfoPresenter = new OrderInfoPresenter(this);
        }
        // The page size of 10 must match the threshold in setFragmentData that decides whether
        // more pages exist.
        mOrderInfoPresenter.requestOrderInfo(ORDER_TYPE_PREPARE, mPageIndex, 10);
    }

    private void deleteOrder() {
        if (mDeleteOrderPresenter == null || mDeleteOrderPresenter.isDetached()) {
            mDeleteOrderPresenter = new DeleteOrderPresenter(this);
        }
        mDeleteOrderPresenter.requestDeleteOrder(mCurDeleteOrderId);
    }

    @Override
    public void onGetOrderInfoStart() {
        // The blocking dialog appears only for loads not started by a pull gesture, such as the
        // first load, an empty-view tap or a refresh after payment.
        if (!isRefreshing() && !isLoadingMore()) {
            showDefaultLoadingDialog(R.string.loading_detail);
        }
    }

    @Override
    public void onGetOrderInfoReturned(OrderResponse result) {
        dismissDefaultLoadingDialog();
        stopRefreshingAndLoadMore();

        if (result.isOK()) {
            List<OrderResponse.RowsBean> rowsBeans = result.getRows();
            setFragmentData(rowsBeans);
        } else {
            // A failed reply with no message shows the generic failure text followed by the
            // numeric code.
            int errorCode = result.code;
            String errorMsg = result.msg;
            if (TextUtils.isEmpty(errorMsg)) {
                ToastHelper.showCommonToast(mContext, getString(R.string.loading_failed) + errorCode);
            } else {
                ToastHelper.showCommonToast(mContext, errorMsg);
            }
        }
    }

    @Override
    public void onGetOrderInfoError(ApiException e) {
        // Errors only end the loading states; the list and page index stay unchanged, so the same
        // page is requested again next time.
        dismissDefaultLoadingDialog();
        stopRefreshingAndLoadMore();
    }

    @Override
    public void onDeleteOrderStart() {
        showDefaultLoadingDialog(R.string.deleting_order);
    }

    @Override
    public void onDeleteOrderReturned(DeleteOrderResponse result) {
        dismissDefaultLoadingDialog();
        if (result.isOK()) {
            // 删除成功，通知界面移除该item或者刷新
            ToastHelper.showCommonToast(mContext, R.string.delete_success, 2);
            // Other order lists receive this event and drop the same order; this fragment's own
            // subscriber ignores it because the type matches.
            EventBus.getDefault().post(new DeleteOrderEvent(mCurDeleteOrderId,
                    ORDER_TYPE_PREPARE));
            deleteData();
        } else {
            int errorCode = result.code;
            String errorMsg = result.msg;
            if (TextUtils.isEmpty(errorMsg)) {
                ToastHelper.showCommonToast(mContext, getString(R.string.loading_failed) + errorCode);
            } else {
                ToastHelper.showCommonToast(mContext, errorMsg);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteOrderEvent(DeleteOrderEvent deleteOrderEvent) {
        if (deleteOrderEvent == null) {
            return;
        }
        // A delete made in another list removes the same order here if it is present; an id that
        // is not found changes nothing.
        if (ORDER_TYPE_PREPARE != deleteOrderEvent.getOrderType()) {
            // 不是"待支付"的就执行移除逻辑
            mCurDeleteOrderId = deleteOrderEvent.getDeleteOrderId();
            deleteData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccessEvent(PaySuccessEvent paySuccessEvent) {
        if (paySuccessEvent == null) {
            return;
        }
        // Any payment event except type 3 reloads from page 1, including the one this fragment
        // posts after its own payment.
        if (3 != paySuccessEvent.getOrderType()) {
            refresh();
        }
    }

    /**
     * Scans for rows whose id equals mCurDeleteOrderId, skipping null rows; each match is removed,
     * the adapter is given the updated list and reattached, and the empty view is re-evaluated.
     */
    private void deleteData() {
        if (CollectionUtil.notEmpty(mRowsBeans)) {
            for (int i = 0; i < mRowsBeans.size(); i++) {
                OrderResponse.RowsBean rowsBean = mRowsBeans.get(i);
                if (rowsBean == null) {
                    continue;
                }
                if (TextUtils.equals(mCurDeleteOrderId, rowsBean.getId())) {
                    mRowsBeans.remove(i);
                    mAdapter.setAdapterData(mRowsBeans);
                    mRecyclerView.setAdapter(mAdapter);
                    setEmptyView();
                }
            }
        }
    }

    private void setEmptyView() {
        // Unlike the empty-refresh branch in setFragmentData, this does not hide the refresh
        // layout.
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

    private void setFragmentData(List<OrderResponse.RowsBean> rowsBeans) {
        boolean dataIsEmpty = CollectionUtil.isEmpty(rowsBeans);
        if (!dataIsEmpty) {
            // mPageIndex advances when a reply returns rows. An empty load-more leaves it
            // unchanged, so the next load-more asks for the same page.
            mPageIndex++;
            if (mRowsBeans == null) {
                mRowsBeans = new ArrayList<>();
            }
            // originSize counts the rows before merging and afterSize counts only the new page;
            // for example, 10 loaded rows plus a 4-row page give notifyItemRangeInserted(10, 4).
            int originSize = CollectionUtil.size(mRowsBeans);
            int afterSize = CollectionUtil.size(rowsBeans);
            if (mDataFromRefresh) {
                mRowsBeans.clear();
            }
            mRowsBeans.addAll(rowsBeans);
            // 本页数据满10条才能加载更多
            boolean canLoadMore = afterSize >= 10;
            // For example, a 4-row page turns load-more off, and a later refresh that returns a
            // full page turns it back on.
            mRefreshLayout.setEnableLoadMore(canLoadMore);
            // The adapter, the swipe touch handling and the click listener are set up only once,
            // on the first non-empty reply.
            if (mAdapter == null) {
                mAdapter = new PreparePayAdapter(mContext);
                mAdapter.setAdapterData(mRowsBeans);
                mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(mContext));
                mRecyclerView.setAdapter(mAdapter);
                mAdapter.setOnAdapterClickListener(this);
            } else {
                if (!mDataFromRefresh) {
                    mAdapter.updateAdapterData(mRowsBeans, false);
                    mAdapter.notifyItemRangeInserted(originSize, afterSize);
                } else {
                    // A refresh hands the whole replaced list to the adapter with the flag set,
                    // instead of inserting a range.
                    mAdapter.updateAdapterData(mRowsBeans, true);
                }
            }
        }
        // An empty refresh hides the list and shows the empty view, whose click handler brings the
        // list back; mRowsBeans keeps its earlier rows in this case.
        if (mDataFromRefresh && dataIsEmpty) {
            mRefreshLayout.setVisibility(View.GONE);
            mEmptyView.showEmptyIconText(R.drawable.icon_no_data, R.string.no_data);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            setEmptyView();
        }
    }

    @Override
    public void onItemClick(int position) {
        if (CollectionUtil.notEmpty(mRowsBeans)) {
            // position comes from the adapter and is used directly as an index into mRowsBeans.
            OrderResponse.RowsBean rowsBean = mRowsBeans.get(position);
            if (rowsBean == null) {
                return;
            }
            // The product name is compared with a fixed string; a match makes the payment callback
            // post a second event on success.
            mIs365Member = TextUtils.equals("365\u4f1a\u5458", rowsBean.getProductName());
            PayWidget payWidget = new PayWidget(mContext);
            // The widget receives the price, product name, prepare type and id of the tapped
            // order.
            payWidget.setWidgetData(rowsBean.getTotalPrice(),
                    rowsBean.getProductName(),
                    ORDER_TYPE_PREPARE,
                    rowsBean.getId());
            BottomDialogFragment dialogFragment = new BottomDialogFragment.Builder()
                    .setView(payWidget)
                    .build();
            dialogFragment.show(getChildFragmentManager(), "PreparePayFragment");
            // The listener is attached after show(); close dismisses the dialog, and a failed
            // payment leaves it open.
            payWidget.setOnOnPayWidgetClickListener(new PayWidget.OnPayWidgetClickListener() {
                @Override
                public void onClickClose() {
                    dialogFragment.dismiss();
                }

                @Override
                public void onPayFinalState(boolean success) {
                    if (success) {
                        dialogFragment.dismiss();
                        refresh();
                        EventBus.getDefault().post(new PaySuccessEvent(ORDER_TYPE_PREPARE));
                        if (mIs365Member) {
                            EventBus.getDefault().post(new PaySuccess365Event());
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onDeleteClick(String deleteOrderId) {
        // An empty id shows the failure toast and sends no request.
        if (TextUtils.isEmpty(deleteOrderId)) {
            ToastHelper.showCommonToast(mContext, R.string.delete_fail);
            return;
        }
        mCurDeleteOrderId = deleteOrderId;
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
        mDataFromRefresh = true;
        // The page index is reset before the request, so the reply's setFragmentData starts again
        // from page 1 and replaces the list.
        mPageIndex = 1;
        requestPreparePayOrderInfo();
    }

    private void loadMore() {
        // mPageIndex is left as it is here, because it already points past the last page that
        // returned rows.
        mDataFromRefresh = false;
        requestPreparePayOrderInfo();
    }

    private boolean isRefreshing() {
        return mRefreshLayout.isRefreshing();
    }

    private boolean isLoadingMore() {
        return mRefreshLayout.isLoading();
    }

    private void stopRefreshingAndLoadMore() {
        // Each finish call is made only when that state is active.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh();
        }
        if (mRefreshLayout.isLoading()) {
            mRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public int layoutId() {
        // Uses the all-orders layout, which must contain the three ids looked up in initView.
        return R.layout.fragment_all_order;
    }
}
