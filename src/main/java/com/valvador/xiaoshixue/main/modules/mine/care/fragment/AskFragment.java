/*
 * Shows the questions asked of one author as a paged list with pull-to-refresh and load-more,
 * using AskListInfoPresenter and PersonAskAdapter. Both gestures and a click on the empty view
 * call requestMyAskListInfo. The response reaches setFragmentData, which replaces or extends
 * mDataBeans depending on mPageIndex and then updates the adapter. mPageIndex is one-based and
 * advances only after a full page of 10.
 */
package com.valvador.xiaoshixue.main.modules.mine.care.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.mine.care.adapter.PersonAskAdapter;
import com.valvador.xiaoshixue.main.modules.mine.iview.IAskListInfoView;
import com.valvador.xiaoshixue.main.modules.mine.model.OtherPeopleQuestionResponse;
import com.valvador.xiaoshixue.main.modules.mine.presenter.AskListInfoPresenter;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.fragment.LazyBaseMvpFragment;
import com.ixtaro.lib_base.views.EmptyView;
import com.ixtaro.lib_db.db.entity.UserInfo;
import com.ixtaro.lib_db.db.table_manager.UserInfoManager;
import com.ixtaro.lib_util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 作者的提问列表
 */

public class AskFragment extends LazyBaseMvpFragment implements OnRefreshListener,
        OnLoadMoreListener, View.OnClickListener, IAskListInfoView {

    private static final String EXTRA_AUTHOR_TEL = "authorTel";
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private PersonAskAdapter mAdapter;
    private List<OtherPeopleQuestionResponse.DataBean> mDataBeans;
    /**
     * One-based page to request next; refresh and the empty-view click reset it to 1.
     */
    private int mPageIndex = 1;
    private EmptyView mEmptyView;
    private Context mContext;
    /**
     * Name of the logged-in user, passed to every PersonAskAdapter made here; it stays null when
     * nobody is logged in.
     */
    private String mUserName;
    /**
     * Set on the first requestPageData call, so later calls reuse mDataBeans instead of requesting
     * again.
     */
    private boolean mHasLoaded;
    private AskListInfoPresenter mAskListInfoPresenter;
    private String mAuthorTel;

    @Override
    public int layoutId() {
        return R.layout.fragment_personal_ask;
    }

    public static AskFragment newInstance(String authorTel) {
        Bundle args = new Bundle();
        AskFragment fragment = new AskFragment();
        args.putString(EXTRA_AUTHOR_TEL, authorTel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        mContext = getContext();
        UserInfoManager instance = UserInfoManager.getInstance(mContext);
        UserInfo currentLoginUser = instance.getCurrentLoginUser();
        if (currentLoginUser != null) {
            mUserName = currentLoginUser.getUsername();
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            mAuthorTel = arguments.getString(EXTRA_AUTHOR_TEL);
        }
    }

    @Override
    public void initEvent() {
    }

    @Override
    protected void onRealViewLoaded() {
        mRefreshLayout = $(R.id.smart_refresh_layout);
        mRecyclerView = $(R.id.recycler_view);
        mEmptyView = $(R.id.empty_view);
        // Tapping the empty view retries from page 1.
        mEmptyView.setOnClickListener(this);
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        requestPageData();
    }

    /**
     * The first call asks the server. Any later call redraws from the cached beans, and shows the
     * empty view in place of the list when none are held.
     */
    private void requestPageData() {
        if (!mHasLoaded) {
            mHasLoaded = true;
            //第一次加载数据
            requestMyAskListInfo();
        } else {
            if (CollectionUtil.notEmpty(mDataBeans)) {
                mEmptyView.setVisibility(View.GONE);
                mRefreshLayout.setVisibility(View.VISIBLE);
                if (mAdapter == null) {
                    mAdapter = new PersonAskAdapter(mContext, mUserName);
                }
                mAdapter.setAdapterData(mDataBeans);
                mRecyclerView.setAdapter(mAdapter);
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
                mRefreshLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获取提问列表数据
     */
    private void requestMyAskListInfo() {
        if (mAskListInfoPresenter == null || mAskListInfoPresenter.isDetached()) {
            mAskListInfoPresenter = new AskListInfoPresenter(this);
        }
        // Page size 10 matches the full-page test in setFragmentData.
        mAskListInfoPresenter.requestAskListInfo(mAuthorTel, mPageIndex, 10);
    }

    @Override
    public void onAskListInfoStart() {
        // The blocking dialog appears only when neither gesture started the request.
        if (!isRefreshing() && !isLoadingMore()) {
            showDefaultLoadingDialog(R.string.loading_data);
        }
    }

    @Override
    public void onAskListInfoReturned(OtherPeopleQuestionResponse otherPeopleQuestionResponse) {
        // Both indicators are closed before the result is checked, so neither stays up after a
        // failed response.
        dismissDefaultLoadingDialog();
        stopRefreshingAndLoadMore();
        if (otherPeopleQuestionResponse.isOK()) {
            setFragmentData(otherPeopleQuestionResponse);
        } else {
            int code = otherPeopleQuestionResponse.code;
            String msg = otherPeopleQuestionResponse.msg;
            if (TextUtils.isEmpty(msg)) {
                // With no message, the toast shows the failure text followed by the code; for
                // example, code 500 gives that text ending in 500.
                ToastHelper.showCommonToast(mContext, getString(R.string.loading_failed) + code);
            } else {
                ToastHelper.showCommonToast(mContext, msg);
            }
        }
    }

    @Override
    public void onAskListInfoError(ApiException ex) {
        // Errors only close the indicators; the list and the page index stay as they were.
        stopRefreshingAndLoadMore();
        dismissDefaultLoadingDialog();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Starting again from page 1 makes the next response replace the list.
        mPageIndex = 1;
        requestMyAskListInfo();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        requestMyAskListInfo();
    }

    @Override
    public void onClick(View v) {
        mEmptyView.setVisibility(View.GONE);
        mRefreshLayout.setVisibility(View.VISIBLE);
        mPageIndex = 1;
        requestMyAskListInfo();
    }

    /**
     * A page is handled only when it holds data. An empty page leaves the list, the page index and
     * the load-more setting unchanged, and only the empty-view check below runs. Example: page 1
     * with 10 questions gives hasMore true and mPageIndex 2; page 2 with 3 questions appends them
     * and turns load-more off.
     */
    private void setFragmentData(OtherPeopleQuestionResponse currentResponse) {
        List<OtherPeopleQuestionResponse.DataBean> dataList = currentResponse.getData();
        if (CollectionUtil.notEmpty(dataList)) {
            // Read before mPageIndex is advanced, so page 1 always counts as a refresh.
            boolean isLoadMore = mPageIndex > 1;
            boolean hasMore = dataList.size() >= 10;
            if (hasMore) {
                mPageIndex++;
            }
            mRefreshLayout.setEnableLoadMore(hasMore);
            if (mDataBeans == null) {
                mDataBeans = new ArrayList<>();
            }
            // Taken before the list is cleared or extended. With 10 old and 10 new items, the
            // insert is reported at position 10 with a count of 10.
            int originSourceSize = CollectionUtil.size(mDataBeans);
            if (!isLoadMore) {
                mDataBeans.clear();
            }
            if (!CollectionUtil.isEmpty(dataList)) {
                mDataBeans.addAll(dataList);
            }
            if (CollectionUtil.size(mDataBeans) > 0) {
                if (mAdapter == null) {
                    mAdapter = new PersonAskAdapter(mContext, mUserName);
                    mAdapter.setAdapterData(mDataBeans);
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    // On load-more the adapter is told only about the appended range; a refresh
                    // hands over the whole list. The second argument says whether the last page
                    // has been reached.
                    if (isLoadMore) {
                        mAdapter.updateAdapterData(mDataBeans, !hasMore, false);
                        mAdapter.notifyItemRangeInserted(originSourceSize,
                                CollectionUtil.size(dataList));
                    } else {
                        mAdapter.updateAdapterData(mDataBeans, !hasMore);
                    }
                }
            }
        }
        // Runs even when the page was empty, so a first load with no questions shows the empty
        // icon.
        if (CollectionUtil.isEmpty(mDataBeans)) {
            mEmptyView.showEmptyIcon(R.drawable.icon_empty);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    private boolean isRefreshing() {
        return mRefreshLayout.isRefreshing();
    }

    /**
     * 是否正在加载更多
     */
    private boolean isLoadingMore() {
        return mRefreshLayout.isLoading();
    }

    /**
     * Ends only the gestures that are running.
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
