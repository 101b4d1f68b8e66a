/*
 * Shows two stacked lists on one refresh layout: up to five questions inviting the user, always
 * from page 1 via WaitAskMeInfoPresenter, and a paged list of further questions, ten per page via
 * MoreQuestionListInfoPresenter. A refresh chains them: the invite request goes first, and either
 * an OK response or an error callback starts the second request for mPageIndex, while a non-OK
 * response ends the chain. Load-more fetches only the second list. After it merges,
 * setMoreAnswerData picks one of four layouts through changeUi, based on which lists hold rows.
 * mHasLoaded and the cached lists let a recreated view rebind without fetching, and three EventBus
 * events trigger refresh once loaded.
 */
package com.valvador.xiaoshixue.main.modules.ask.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.ask.InviteMeListActivity;
import com.valvador.xiaoshixue.main.modules.ask.adapter.WaitAskMeAdapter;
import com.valvador.xiaoshixue.main.modules.ask.adapter.WaitAskMoreAdapter;
import com.valvador.xiaoshixue.main.modules.ask.iview.IMoreQuestionListInfoView;
import com.valvador.xiaoshixue.main.modules.ask.iview.IWaitAskMeInfoView;
import com.valvador.xiaoshixue.main.modules.ask.model.AnswerListNeedReloadEvent;
import com.valvador.xiaoshixue.main.modules.ask.model.ChangeInviteAnswerSuccessEvent;
import com.valvador.xiaoshixue.main.modules.ask.model.PublishIssueEvent;
import com.valvador.xiaoshixue.main.modules.ask.model.response.MoreQuestionResponse;
import com.valvador.xiaoshixue.main.modules.ask.model.response.WaitAskResponse;
import com.valvador.xiaoshixue.main.modules.ask.presenter.MoreQuestionListInfoPresenter;
import com.valvador.xiaoshixue.main.modules.ask.presenter.WaitAskMeInfoPresenter;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.fragment.LazyBaseMvpFragment;
import com.ixtaro.lib_base.views.EmptyView;
import com.ixtaro.lib_util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WaitAskMeFragment extends LazyBaseMvpFragment implements View.OnClickListener, IWaitAskMeInfoView, OnRefreshListener,
        OnLoadMoreListener, IMoreQuestionListInfoView {

    private static final String ENTRY_USER_NAME = "userName";


    private Context mContext;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mInviteRecyclerView;
    private ViewGroup mInviteMeLayout;
    private TextView mMoreTextView;
    private RecyclerView mMoreRecyclerView;
    private View mSplitView;
    private EmptyView mEmptyView;

    private String mUserName;

    /**
     * Page of the second list only; the invite list ignores it and always loads page 1.
     */
    private int mPageIndex = 1; // 记录页码

    private WaitAskMeInfoPresenter mWaitAskMeInfoPresenter;
    /**
     * Replaced as a whole by each OK invite response and never appended to; may be null if the
     * response carries no data.
     */
    private List<WaitAskResponse.DataBean> mInviteMes;
    private WaitAskMeAdapter mInviteMeAdapter;

    private MoreQuestionListInfoPresenter mMoreQuestionListInfoPresenter;
    /**
     * All further-question rows shown so far, grown by appending pages and cleared on an empty or
     * refreshed page 1.
     */
    private List<MoreQuestionResponse.DataBean> mDataBeans;
    private WaitAskMoreAdapter mAdapter;
    /**
     * Set on the first requestPageData call and checked by every event handler, so no refresh runs
     * before the views exist.
     */
    private boolean mHasLoaded;
    /**
     * Whether the last further-question page was full; it restores load-more when the view is
     * recreated.
     */
    private boolean mHasMore = true;
    /**
     * These four keys choose the layout in changeUi: both lists, invites only, further questions
     * only, or the empty view.
     */
    private static final String TYPE_INVITE_MORE = "invite_more";
    private static final String TYPE_ONLY_INVITE = "only_invite";
    private static final String TYPE_ONLY_MORE = "only_more";
    private static final String TYPE_EMPTY = "empty";
    public static WaitAskMeFragment newInstance(String userName) {
        Bundle bundle = new Bundle();
        WaitAskMeFragment wantAnswerFragment = new WaitAskMeFragment();
        bundle.putString(ENTRY_USER_NAME, userName);
        wantAnswerFragment.setArguments(bundle);
        return wantAnswerFragment;
    }

    @Override
    public void initData() {
        mContext = getContext();
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUserName = bundle.getString(ENTRY_USER_NAME);
        }
    }

    @Override
    protected void onRealViewLoaded() {
        mRefreshLayout = $(R.id.wait_ask_smart_refresh_layout);
        // This view opens InviteMeListActivity; onClick tells it apart from the empty view by id.
        $(R.id.waite_ask_invite_more).setOnClickListener(this);
        mInviteRecyclerView = $(R.id.invite_me_recycler_view);
        mInviteMeLayout = $(R.id.invite_me_layout);
        mSplitView = $(R.id.split_view);
        mMoreTextView = $(R.id.more_text);
        mMoreRecyclerView = $(R.id.more_invite_me_recycler_view);

        mEmptyView = $(R.id.empty_view);
        mEmptyView.setOnClickListener(this);


        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);

        requestPageData();
    }

    /**
     * The first call starts the request chain; later calls rebind the cached lists to the new
     * views and choose the layout with the same four-way test that setMoreAnswerData uses.
     */
    private void requestPageData() {
        if (!mHasLoaded) {
            mHasLoaded = true;
            requestWaitAskMeInfo();
        } else {
            // Set before the layout choice, so load-more is restored even when only the invite
            // list has rows.
            mRefreshLayout.setEnableLoadMore(mHasMore);
            boolean isEmptyInviteMe = CollectionUtil.isEmpty(mInviteMes);
            boolean isEmptyMore = CollectionUtil.isEmpty(mDataBeans);
            // Both adapters are reused if they exist, but each must be attached again because the
            // RecyclerViews belong to the new view.
            if (!isEmptyInviteMe && !isEmptyMore) {
                changeUi(TYPE_INVITE_MORE);
                if (mInviteMeAdapter == null) {
                    mInviteMeAdapter = new WaitAskMeAdapter(false);
                }
                mInviteMeAdapter.setAdapterData(mInviteMes);
                mInviteRecyclerView.setAdapter(mInviteMeAdapter);

                if (mAdapter == null) {
                    mAdapter = new WaitAskMoreAdapter(mContext, mUserName);
                }
                mAdapter.setAdapterData(mDataBeans);
                mMoreRecyclerView.setAdapter(mAdapter);
            } else if (!isEmptyInviteMe) {
                changeUi(TYPE_ONLY_INVITE);
                if (mInviteMeAdapter == null) {
                    mInviteMeAdapter = new WaitAskMeAdapter(false);
                }
                mInviteMeAdapter.setAdapterData(mInviteMes);
                mInviteRecyclerView.setAdapter(mInviteMeAdapter);
            } else if (!isEmptyMore) {
                changeUi(TYPE_ONLY_MORE);
                if (mAdapter == null) {
                    mAdapter = new WaitAskMoreAdapter(mContext, mUserName);
                }
                mAdapter.setAdapterData(mDataBeans);
                mMoreRecyclerView.setAdapter(mAdapter);
            } else {
                changeUi(TYPE_EMPTY);
            }
        }
    }

    /**
     * The string switch matches with equals; a key outside the four constants changes no
     * visibility.
     */
    private void changeUi(String type) {
        switch (type) {
            case TYPE_EMPTY:
                // The empty case hides the whole refresh layout, so pull-to-refresh is gone and
                // tapping the empty view is the only retry.
                mEmptyView.showEmptyIconText(R.drawable.icon_empty_wait_ask, R.string.no_suit_question, 0, Color.parseColor("#CCF54500"));
                mEmptyView.setVisibility(View.VISIBLE);
                mRefreshLayout.setVisibility(View.GONE);
                break;
            case TYPE_INVITE_MORE:
                mRefreshLayout.setVisibility(View.VISIBLE);
                mInviteMeLayout.setVisibility(View.VISIBLE);
                mSplitView.setVisibility(View.VISIBLE);
                mMoreTextView.setVisibility(View.VISIBLE);
                mMoreRecyclerView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                break;
            case TYPE_ONLY_INVITE:
                mRefreshLayout.setVisibility(View.VISIBLE);
                mInviteMeLayout.setVisibility(View.VISIBLE);
                mSplitView.setVisibility(View.GONE);
                mMoreTextView.setVisibility(View.GONE);
                mMoreRecyclerView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.GONE);
                break;
            case TYPE_ONLY_MORE:
                mRefreshLayout.setVisibility(View.VISIBLE);
                mInviteMeLayout.setVisibility(View.GONE);
                mSplitView.setVisibility(View.GONE);
                mMoreTextView.setVisibility(View.GONE);
                mMoreRecyclerView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_wait_ask;
    }


    @Override
    public void initEvent() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View view) {
        // Two views share this listener, so the view id picks the action.
        int id = view.getId();
        switch (id) {
            case R.id.waite_ask_invite_more:
                InviteMeListActivity.start(mContext);
                break;
            case R.id.empty_view:
                mEmptyView.setVisibility(View.GONE);
                mRefreshLayout.setVisibility(View.VISIBLE);
                // Reset before the invite request so that the chained second request asks for page
                // 1.
                mPageIndex = 1;
                requestWaitAskMeInfo();
                break;
        }
    }

    private void requestWaitAskMeInfo() {
        if (mWaitAskMeInfoPresenter == null || mWaitAskMeInfoPresenter.isDetached()) {
            mWaitAskMeInfoPresenter = new WaitAskMeInfoPresenter(this);
        }
        // Fixed at page 1 with size 5: the invite list is never paged here, and its full list is
        // reached through the invite-more view.
        mWaitAskMeInfoPresenter.requestWaitAskMeInfo(1, 5);
    }

    private void requestWaitAskMoreInfo() {
        if (mMoreQuestionListInfoPresenter == null || mMoreQuestionListInfoPresenter.isDetached()) {
            mMoreQuestionListInfoPresenter = new MoreQuestionListInfoPresenter(this);
        }
        // Page size 10 must match the size check in setMoreAnswerData that decides whether
        // load-more stays on.
        mMoreQuestionListInfoPresenter.requestMoreQuestionListInfo(mPageIndex, 10);
    }

    @Override
    public void onWaitAskMeInfoStart() {
        // Shown whatever the refresh state; it is dismissed by a non-OK invite response or by the
        // second request's callbacks.
        showDefaultLoadingDialog(R.string.loading_data);
    }

    @Override
    public void onWaitAskMeInfoReturned(WaitAskResponse response) {
        // A non-OK response dismisses the dialog, toasts the message or the loading_failed text
        // with the code, and returns without starting the second request.
        if (!response.isOK()) {
            dismissDefaultLoadingDialog();
            int code = response.code;
            String msg = response.msg;
            if (TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(mContext, getString(R.string.loading_failed) + code);
            } else {
                ToastHelper.showCommonToast(mContext, msg);
            }
            return;
        }
        // Starts the further-question request for mPageIndex and then stores and binds the
        // invites; the combined layout is chosen in setMoreAnswerData, which reads mInviteMes.
        requestWaitAskMoreInfo();
        setInviteMeData(response);
    }

    @Override
    public void onWaitAskMeInfoError(ApiException e) {
        // A failed invite request still loads the second list, and mInviteMes keeps whatever it
        // held before.
        requestWaitAskMoreInfo();
    }

    @Override
    public void onMoreQuestionListInfoStart() {
        // Skipped while a gesture indicator runs, but the invite request's dialog may already be
        // showing from the same refresh.
        if (!isRefreshing() && !isLoadingMore()) {
            showDefaultLoadingDialog(R.string.loading_data);
        }
    }

    @Override
    public void onMoreQuestionListInfoReturned(MoreQuestionResponse response) {
        // Dismissed first, which also closes a dialog left open by onWaitAskMeInfoStart.
        dismissDefaultLoadingDialog();
        if (!response.isOK()) {
            int code = response.code;
            String msg = response.msg;
            if (TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(mContext, getString(R.string.loading_failed) + code);
            } else {
                ToastHelper.showCommonToast(mContext, msg);
            }
            stopRefreshingAndLoadMore();
            return;
        }
        stopRefreshingAndLoadMore();
        setMoreAnswerData(response);
    }

    @Override
    public void onMoreQuestionListInfoError(ApiException e) {
        stopRefreshingAndLoadMore();
        dismissDefaultLoadingDialog();
    }

    private void setInviteMeData(WaitAskResponse response) {
        // The old invites are dropped even if the new response is empty.
        mInviteMes = response.getData();
        if (CollectionUtil.notEmpty(mInviteMes)) {
            showInviteMeUi(true);
            if (mInviteMeAdapter == null) {
                mInviteMeAdapter = new WaitAskMeAdapter(false);
            }
            mInviteMeAdapter.setAdapterData(mInviteMes);
            mInviteRecyclerView.setAdapter(mInviteMeAdapter);
        } else {
            // Hiding also hides the more-questions title; changeUi sets all these views again
            // after the second list arrives.
            showInviteMeUi(false);
        }
    }

    private void setMoreAnswerData(MoreQuestionResponse response) {
        // An empty or null page turns load-more off and, on page 1, clears mDataBeans before the
        // layout choice below runs.
        List<MoreQuestionResponse.DataBean> dataBeans = response.getData();

        // 请求到了数据
        if (CollectionUtil.notEmpty(dataBeans)) {
            // Example: page 1 returns 10 rows, so hasMore is true and mPageIndex becomes 2; a
            // load-more then returns 3 rows, so append is true, hasMore is false, the index stays
            // 2 and rows 10 to 12 are inserted.
            boolean append = mPageIndex > 1;
            boolean hasMore = dataBeans.size() >= 10;
            if (hasMore) {
                mPageIndex++;
            }

            // 1. 暂存列表
            if (mDataBeans == null) {
                mDataBeans = new ArrayList<>();
            }

            // 2. 追加/刷新数据
            int lastSize = CollectionUtil.size(mDataBeans);

            // 3. 如果是刷新，则执行清除操作
            if (!append) {
                mDataBeans.clear();
            }

            // 5. 缓存列表
            if (!CollectionUtil.isEmpty(dataBeans)) {
                mDataBeans.addAll(dataBeans);
            }

            // 6. 设置是否添加Footer
            int nowSize = CollectionUtil.size(mDataBeans);
            mHasMore = hasMore;
            mRefreshLayout.setEnableLoadMore(hasMore);

            // 7. 设置 adapter
            if (nowSize > 0) {
                if (mAdapter == null) {
                    mAdapter = new WaitAskMoreAdapter(mContext, mUserName);
                    mAdapter.setAdapterData(mDataBeans);
                    mMoreRecyclerView.setAdapter(mAdapter);
                } else {
                    if (append) {
                        // On append, only the newly added range is announced, starting at lastSize
                        // with the size of this page.
                        mAdapter.updateAdapterData(mDataBeans, !hasMore, false); // 这一步会更新
                        mAdapter.notifyItemRangeInserted(lastSize, CollectionUtil.size(dataBeans));
                    } else {
                        mAdapter.updateAdapterData(mDataBeans, !hasMore); // 这一步会更新
                    }
                }
            }
        } else {
            // An empty later page keeps the rows already shown; only an empty page 1, as after a
            // refresh, clears them.
            if (mPageIndex == 1 && mDataBeans != null) {
                mDataBeans.clear();
                if (mAdapter != null) {
                    mAdapter.updateAdapterData(mDataBeans, true);
                }
            }
            mHasMore = false;
            mRefreshLayout.setEnableLoadMore(false);
        }

        // Example: three invites and an empty further list give TYPE_ONLY_INVITE; both lists empty
        // give TYPE_EMPTY, which hides the refresh layout.
        boolean isEmptyInviteMe = CollectionUtil.isEmpty(mInviteMes);
        boolean isEmptyMore = CollectionUtil.isEmpty(mDataBeans);
        if (!isEmptyInviteMe && !isEmptyMore) {
            changeUi(TYPE_INVITE_MORE);
        } else if (!isEmptyInviteMe) {
            changeUi(TYPE_ONLY_INVITE);
        } else if (!isEmptyMore) {
            changeUi(TYPE_ONLY_MORE);
        } else {
            changeUi(TYPE_EMPTY);
        }
    }

    /**
     * Showing does not make the more-questions title visible; only changeUi's both-lists case does
     * that.
     */
    private void showInviteMeUi(boolean isShow) {
        if (isShow) {
            mInviteMeLayout.setVisibility(View.VISIBLE);
            mSplitView.setVisibility(View.VISIBLE);
        } else {
            mInviteMeLayout.setVisibility(View.GONE);
            mSplitView.setVisibility(View.GONE);
            mMoreTextView.setVisibility(View.GONE);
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

    /**
     * Restarts the whole chain at the invite request, so both lists reload and the further list
     * starts again from page 1.
     */
    public void refresh() {
        mPageIndex = 1;
        requestWaitAskMeInfo();
    }

    /**
     * Loads only the further-question list at the current mPageIndex; the invite list is not
     * requested again.
     */
    private void loadMore() {
        requestWaitAskMoreInfo();
    }

    private boolean isRefreshing() {
        return mRefreshLayout.isRefreshing();
    }

    private boolean isLoadingMore() {
        return mRefreshLayout.isLoading();
    }

    /**
     * Each indicator is finished only if it is running, since the same callbacks serve refresh,
     * load-more and plain loads.
     */
    private void stopRefreshingAndLoadMore() {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh();
        }

        if (mRefreshLayout.isLoading()) {
            mRefreshLayout.finishLoadMore();
        }
    }

    /**
     * Pairs with the registration in initEvent.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PublishIssueEvent mPublishIssueEvent) {
        // Ignored until the first load has run, so an event cannot send a request before the views
        // are ready.
        if (mPublishIssueEvent != null) {
            if (mPublishIssueEvent.isPublishIssueSucc() && mHasLoaded) {
                refresh();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeInviteAnswerSuccessEvent(ChangeInviteAnswerSuccessEvent mChangeInviteAnswerSuccessEvent) {
        // The event's contents are not read; once loaded, any such event reloads both lists.
        if (mHasLoaded) {
            refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void answerListNeedReloadEvent(AnswerListNeedReloadEvent mChangeInviteAnswerSuccessEvent) {
        // Same as the invite-change handler: the event object is unused, and once loaded it only
        // triggers a full refresh.
        if (mHasLoaded) {
            refresh();
        }
    }

}
