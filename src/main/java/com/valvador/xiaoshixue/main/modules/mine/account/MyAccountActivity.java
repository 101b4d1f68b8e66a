/*
 * Shows the user's account balance, the amount awaiting review and a paged list of account detail
 * rows. A button opens the withdrawal screen with the last loaded balance. On view setup, two
 * presenters are asked for data and call back into the view-interface methods, which fill the text
 * views or pass rows to setRecyclerViewData. mPageIndex is shared state: refresh and the cash
 * event reset it to 1, and setRecyclerViewData advances it only when a full page of 10 rows
 * arrives, so load-more asks for the next page.
 */
package com.valvador.xiaoshixue.main.modules.mine.account;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.base.XShiBaseMvpActivity;
import com.valvador.xiaoshixue.main.modules.mine.account.event.RefreshCashEvent;
import com.valvador.xiaoshixue.main.modules.mine.account.view.AccountDetailAdapter;
import com.valvador.xiaoshixue.main.modules.mine.iview.IAccountDetailView;
import com.valvador.xiaoshixue.main.modules.mine.iview.IAccountInfoView;
import com.valvador.xiaoshixue.main.modules.mine.model.AccountDetailResponse;
import com.valvador.xiaoshixue.main.modules.mine.model.AccountInfoResponse;
import com.valvador.xiaoshixue.main.modules.mine.presenter.AccountDetailPresenter;
import com.valvador.xiaoshixue.main.modules.mine.presenter.AccountInfoPresenter;
import com.valvador.xiaoshixue.utils.Util;
import com.ixtaro.lib_base.header.LeftIconHeader;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.widget.header.BaseHeader;
import com.ixtaro.lib_util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的账户详情Activity
 */
public class MyAccountActivity extends XShiBaseMvpActivity implements BaseHeader.OnTitleClickListener, IAccountInfoView, IAccountDetailView, OnRefreshListener, OnLoadMoreListener {

    private TextView mAccountTextView;
    private TextView mPrepareTextView;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private Context mContext;
    private AccountInfoPresenter mAccountInfoPresenter;
    private AccountDetailPresenter mAccountDetailPresenter;
    /**
     * 请求参数
     */
    private int mPageIndex = 1;
    /**
     * Rows gathered across pages; the same list instance is given to the adapter, which is created
     * on the first non-empty response.
     */
    private List<AccountDetailResponse.RowsBean> mDataBeans;
    private AccountDetailAdapter mAdapter;
    /**
     * Balance passed to the withdrawal screen; it stays 0.0 until a successful account info
     * response with data arrives.
     */
    private double mCurrentCash;

    /**
     * 跳转当前的我的账户界面
     *
     * @param mContext 启动用的上下文
     */
    public static void start(Context mContext) {
        Intent intent = new Intent(mContext, MyAccountActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_my_account;
    }

    @Override
    public void initData() {
        mContext = this;
        generateStayTimeInfo(getClass().toString(), _this().getString(R.string.my_account),
                "module", "", "", "myAccount");
    }

    @Override
    public void initView() {
        LeftIconHeader leftIconHeader = $(R.id.left_icon_header);
        leftIconHeader.setOnTitleClickListener(this);
        mAccountTextView = $(R.id.my_account_cash);
        mPrepareTextView = $(R.id.prepare_cash);
        mRefreshLayout = $(R.id.smart_refresh_layout);
        mRecyclerView = $(R.id.my_account_cash_list);
        // Load-more is not offered when the rows don't fill the screen, so a short first page
        // cannot trigger a second request.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        $(R.id.my_account_cash_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads mCurrentCash at click time, so a tap before the info request succeeds
                // passes 0.0.
                WithdrawDepositActivity.start(mContext, mCurrentCash);
            }
        });
        // Both requests start together and their callbacks arrive independently; only the info
        // request shows the loading dialog.
        requestAccountInfo();
        requestAccountDetailList();
    }

    @Override
    public void onLeftClick(View v) {
        finish();
    }

    @Override
    public void onRightClick(View v) {
    }

    private void requestAccountInfo() {
        // A new presenter is built when none exists or the current one reports itself detached;
        // otherwise the existing one is reused.
        if (mAccountInfoPresenter == null || mAccountInfoPresenter.isDetached()) {
            mAccountInfoPresenter = new AccountInfoPresenter(this);
        }
        mAccountInfoPresenter.requestAccountInfo();
    }

    private void requestAccountDetailList() {
        if (mAccountDetailPresenter == null || mAccountDetailPresenter.isDetached()) {
            mAccountDetailPresenter = new AccountDetailPresenter(this);
        }
        // Page size is fixed at 10, matching the full-page test in setRecyclerViewData that
        // decides whether to advance mPageIndex.
        mAccountDetailPresenter.requestAccountDetailList(mPageIndex, 10);
    }

    @Override
    public void onAccountInfoStart() {
        showDefaultLoadingDialog(getString(R.string.loading_data));
    }

    @Override
    public void onAccountInfoReturned(AccountInfoResponse accountInfoResponse) {
        dismissDefaultLoadingDialog();
        // On a non-OK response the server message is toasted, or the generic failure text plus the
        // numeric code when the message is empty; shown amounts stay unchanged.
        if (!accountInfoResponse.isOK()) {
            int code = accountInfoResponse.code;
            String msg = accountInfoResponse.msg;
            if (TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(mContext, getString(R.string.loading_failed) + code);
            } else {
                ToastHelper.showCommonToast(mContext, msg);
            }
            return;
        }
        AccountInfoResponse.DataBean data = accountInfoResponse.getData();
        // A null data body leaves the previous amounts and mCurrentCash in place.
        if (data != null) {
            mCurrentCash = data.getCash();
            mAccountTextView.setText(Util.formatPrice(mCurrentCash));
            // The pending amount is inserted as the raw number, while the balance above goes
            // through Util.formatPrice.
            String prepareText = "【待审核金额" + data.getUncheckCash() + "元】";
            mPrepareTextView.setText(prepareText);
        }
    }

    @Override
    public void onAccountInfoError(ApiException e) {
        // Only the dialog is closed; unlike the detail error path, no toast is shown.
        dismissDefaultLoadingDialog();
    }

    @Override
    public void onAccountDetailStart() {

    }

    @Override
    public void onAccountDetailReturned(AccountDetailResponse accountDetailResponse) {
        // The spinner is ended before the OK check so it also stops on failure.
        stopRefreshingAndLoadMore();
        if (!accountDetailResponse.isOK()) {
            int code = accountDetailResponse.code;
            String msg = accountDetailResponse.msg;
            if (TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(mContext, getString(R.string.loading_failed) + code);
            } else {
                ToastHelper.showCommonToast(mContext, msg);
            }
            return;
        }
        setRecyclerViewData(accountDetailResponse);

    }

    private void setRecyclerViewData(AccountDetailResponse accountDetailResponse) {
        List<AccountDetailResponse.RowsBean> rows = accountDetailResponse.getRows();
        // With no rows, load-more is turned off, and on the first page the shown list is
        // cleared.
        if (CollectionUtil.notEmpty(rows)) {
            // 0 marks a first-page load that replaces the list, 1 an appended page; it is read
            // before mPageIndex is advanced below.
            int currentPageIndex = 0;
            if (mPageIndex > 1) {
                currentPageIndex = 1;
            }
            // Example: page 1 returns 10 rows, so load-more stays on and mPageIndex becomes 2;
            // page 2 then returns 4 rows, so load-more turns off and mPageIndex stays 2.
            boolean enableLoadMore = rows.size() >= 10;
            if (enableLoadMore) {
                // 加载更多index加1
                mPageIndex++;
            }
            if (mDataBeans == null) {
                mDataBeans = new ArrayList<>();
            }
            // Size before the append, used as the insert position; continuing the example, 10
            // existing rows plus 4 new gives notifyItemRangeInserted(10, 4).
            int listCount = CollectionUtil.size(mDataBeans);
            if (currentPageIndex == 0) {
                mDataBeans.clear();
            }
            if (!CollectionUtil.isEmpty(rows)) {
                mDataBeans.addAll(rows);
            }
            int addedListCount = CollectionUtil.size(mDataBeans);
            mRefreshLayout.setEnableLoadMore(enableLoadMore);
            if (addedListCount > 0) {
                if (mAdapter == null) {
                    mAdapter = new AccountDetailAdapter(mContext);
                    mAdapter.setAdapterData(mDataBeans);
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    if (currentPageIndex != 0) {
                        mAdapter.updateAdapterData(mDataBeans, !enableLoadMore, false);
                        mAdapter.notifyItemRangeInserted(listCount, CollectionUtil.size(rows));
                    } else {
                        mAdapter.updateAdapterData(mDataBeans, !enableLoadMore);
                    }
                }
            }
        } else {
            mRefreshLayout.setEnableLoadMore(false);
            // Only on page 1 is the list emptied; an empty later page, such as one after a final
            // page of exactly 10 rows, keeps the rows already shown.
            if (mPageIndex == 1 && mDataBeans != null && mAdapter != null) {
                mDataBeans.clear();
                mAdapter.updateAdapterData(mDataBeans, true);
            }
        }
    }

    @Override
    public void onAccountDetailError(ApiException e) {
        stopRefreshingAndLoadMore();
        ToastHelper.showCommonToast(mContext, getString(R.string.loading_failed));
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting to 1 makes the next response take the replace path in setRecyclerViewData.
        mPageIndex = 1;
        requestAccountDetailList();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        requestAccountDetailList();
    }

    /**
     * 停止刷新及加载数据
     */
    private void stopRefreshingAndLoadMore() {
        // Both are checked because the same handlers serve refresh and load-more responses.
        if (mRefreshLayout.isRefreshing())
            mRefreshLayout.finishRefresh();
        if (mRefreshLayout.isLoading())
            mRefreshLayout.finishLoadMore();
    }

    /**
     * Runs on the main thread because it touches views; it reloads the balance and refreshes the
     * list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshCashEvent(RefreshCashEvent refreshCashEvent) {
        requestAccountInfo();
        mPageIndex = 1;
        // autoRefresh plays the refresh animation and fires onRefresh, which requests page 1
        // again.
        mRefreshLayout.autoRefresh();
    }
}
