/*
 * Drives the homepage search screen, keeping one of four panels in view: saved history, keyword
 * suggestions, paged detail results or an empty view. Typing into the edit field reaches
 * afterTextChanged, which asks SearchKeywordListPresenter for suggestions. The keyboard action,
 * the search icon, a suggestion or a history entry each reset the page index, save the term
 * through HomepageSearchHistoryHelp and ask SearchHomepageDetailPresenter for results. Presenter
 * callbacks fill the adapters, and setSearchDetailData uses mPageIndex to decide between replacing
 * and appending. mCurrentContent, mPageIndex and mNotGetSearchList are shared by all these paths.
 */
package com.valvador.xiaoshixue.main.modules.home.search;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.base.XShiBaseMvpActivity;
import com.valvador.xiaoshixue.main.modules.home.search.adapter.SearchDetailAdapter;
import com.valvador.xiaoshixue.main.modules.home.search.adapter.SearchHistoryAdapter;
import com.valvador.xiaoshixue.main.modules.home.search.adapter.SearchListAdapter;
import com.valvador.xiaoshixue.main.modules.home.search.iview.ISearchByKeywordListView;
import com.valvador.xiaoshixue.main.modules.home.search.iview.ISearchDetailView;
import com.valvador.xiaoshixue.main.modules.home.search.model.HomepageSearchHistoryHelp;
import com.valvador.xiaoshixue.main.modules.home.search.model.response.SearchHomepageDetailResponse;
import com.valvador.xiaoshixue.main.modules.home.search.model.response.SearchKeywordResponse;
import com.valvador.xiaoshixue.main.modules.home.search.presenter.SearchHomepageDetailPresenter;
import com.valvador.xiaoshixue.main.modules.home.search.presenter.SearchKeywordListPresenter;
import com.ixtaro.lib_base.dialog.CommonAlertDialog;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页搜索页。
 */
public class HomepageSearchActivity extends XShiBaseMvpActivity implements View.OnClickListener,
        TextWatcher, ISearchByKeywordListView, SearchListAdapter.OnAdapterClickListener, SearchHistoryAdapter.OnAdapterClickListener,
        ISearchDetailView, OnRefreshListener, OnLoadMoreListener, TextView.OnEditorActionListener {

    /**
     * Panel selectors understood only by setPageVisible; each one maps to a single view that it
     * makes visible while hiding the other three.
     */
    private static final int SHOW_SEARCH_HISTORY = 0;
    private static final int SHOW_SEARCH_LIST = 1;
    private static final int SHOW_SEARCH_DETAIL = 2;
    private static final int SHOW_SEARCH_EMPTY = 3;

    /**
     * First page index sent to the detail request; setSearchDetailData also compares against it to
     * tell a fresh search from a load-more.
     */
    private static final int PAGE_NUMBER = 0;
    /**
     * Type value passed unchanged to both the suggestion request and the detail request.
     */
    private static final String TYPE_KEYWORD_HOMEPAGE = "content";

    private Context mContext;
    private RecyclerView mHistoryRecyclerView;
    private RecyclerView mListRecyclerView;
    private RecyclerView mDetailRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private RelativeLayout mHistoryLayout;
    private RelativeLayout mEmptyLayout;
    private EditText mEditText;
    private SearchListAdapter mSearchListAdapter;
    private SearchDetailAdapter mAdapter;
    private SearchHistoryAdapter mSearchHistoryAdapter;
    private SearchKeywordListPresenter mSearchKeywordListPresenter;
    private SearchHomepageDetailPresenter mSearchHomepageDetailPresenter;
    private List<String> mSearchHistories;
    private List<SearchHomepageDetailResponse.DataBean> mDataBeans;
    private String mCurrentContent;
    /**
     * Next page to request; every new search resets it to PAGE_NUMBER, and setSearchDetailData
     * raises it only after a full page of 10 arrives.
     */
    private int mPageIndex = PAGE_NUMBER;
    /**
     * When true, afterTextChanged skips the suggestion request; the item-click handlers set it
     * before their own setText, and requestSearchDetail clears it.
     */
    private boolean mNotGetSearchList;

    public static void start(Context context) {
        context.startActivity(new Intent(context, HomepageSearchActivity.class));
    }

    @Override
    public int layoutId() {
        return R.layout.activity_homepage_search;
    }

    @Override
    public void initData() {
        mContext = this;
        // Passes this class name and fixed label strings to generateStayTimeInfo, inherited from
        // the base activity.
        generateStayTimeInfo(this.getClass().toString(), "\u9996\u9875\u641c\u7d22", "module", "", "", "indexSearch");
    }

    @Override
    public void initView() {
        $(R.id.cancel_text).setOnClickListener(this);
        mEditText = $(R.id.homepage_search_edit);
        $(R.id.homepage_search_delete_icon).setOnClickListener(this);
        $(R.id.homepage_search_icon).setOnClickListener(this);
        $(R.id.homepage_search_history_clear).setOnClickListener(this);

        mHistoryRecyclerView = $(R.id.homepage_search_history_recycler);
        mListRecyclerView = $(R.id.homepage_search_keyword_list_recycler);
        mDetailRecyclerView = $(R.id.homepage_search_keyword_detail_recycler);
        mRefreshLayout = $(R.id.homepage_search_keyword_detail_smart);
        mHistoryLayout = $(R.id.homepage_search_history_layout);
        mEmptyLayout = $(R.id.homepage_search_empty_layout);

        // Sets the keyboard action key to search so that pressing it reaches onEditorAction.
        mEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEditText.addTextChangedListener(this);
        mEditText.setOnEditorActionListener(this);

        //mRefreshLayout设置
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        // Pull-to-refresh and load-more both end in requestSearchDetail, through refresh and
        // loadMore respectively.
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        // The screen opens on the history panel, filled from stored history.
        showSearchHistory();
    }

    /**
     * 展示历史搜索
     */
    private void showSearchHistory() {
        setPageVisible(SHOW_SEARCH_HISTORY);
        if (mSearchHistories == null) {
            mSearchHistories = new ArrayList<>();
        }
        // History is re-read from storage on every call, so entries saved by earlier searches show
        // up when the user returns to this panel.
        mSearchHistories = HomepageSearchHistoryHelp.getSearchHistory(mContext);
        // An empty stored list leaves the history adapter untouched.
        if (mSearchHistories.size() > 0) {
            setSearchHistoryData(mSearchHistories);
        }
    }

    /**
     * 设置历史搜索数据
     * @param histories 历史数据
     */
    private void setSearchHistoryData(List<String> histories) {
        //初始化搜索历史
        if (mSearchHistoryAdapter == null) {
            // The adapter is created once and later calls only swap its data; the click listener
            // is attached again on every call.
            mSearchHistoryAdapter = new SearchHistoryAdapter(mContext);
            mSearchHistoryAdapter.setAdapterData(histories);
            mHistoryRecyclerView.setAdapter(mSearchHistoryAdapter);
        } else {
            mSearchHistoryAdapter.setAdapterData(histories);
            mSearchHistoryAdapter.notifyDataSetChanged();
        }
        mSearchHistoryAdapter.setOnAdapterClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.cancel_text) {
            finish();
        } else if (id == R.id.homepage_search_delete_icon) {
            //删除原有的搜索关键词
            if (TextUtils.isEmpty(mCurrentContent)) {
                // mCurrentContent keeps the last non-empty text, because afterTextChanged assigns
                // it only when the field is not empty; so this returns only if nothing was typed
                // since the screen opened.
                return;
            }
            // Clearing the field makes afterTextChanged switch to the history panel, and
            // showSearchHistory then reloads the stored entries.
            mEditText.setText("");
            showSearchHistory();

        } else if (id == R.id.homepage_search_history_clear) {
            //清除搜索历史
            doClearSearchHistory();

        } else if (id == R.id.homepage_search_icon) {
            //准备搜索关键词详情页
            if (!TextUtils.isEmpty(mCurrentContent)) {
                // Resetting to the first page makes setSearchDetailData replace the old results
                // instead of appending to them.
                mPageIndex = PAGE_NUMBER;
                prepareGetSearchDetail();
            }

        }
    }

    /**
     * 准备获取搜索详情页
     */
    private void prepareGetSearchDetail() {
        // Switches to the results panel before the request, saves the term, then requests page
        // mPageIndex.
        setPageVisible(SHOW_SEARCH_DETAIL);
        HomepageSearchHistoryHelp.saveSearchHistory(mContext, mCurrentContent);
        requestSearchDetail(mCurrentContent);
    }

    /**
     * 删除搜索历史
     */
    private void doClearSearchHistory() {
        // The confirmation dialog appears only when there is history in memory to clear.
        if (CollectionUtil.notEmpty(mSearchHistories)) {
            CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(mContext);
            builder.setMessage(R.string.do_you_want_to_delete_search_history);

            // Cancel runs no extra action here.
            builder.setNegativeText(R.string.dialog_cancel_text,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });

            builder.setPositiveText(R.string.dialog_confirm_text,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //清除历史记录
                            mSearchHistories.clear();

                            // The in-memory list was already cleared, so the adapter is refreshed
                            // before the stored history is removed as well.
                            if (mSearchHistoryAdapter != null) {
                                mSearchHistoryAdapter.notifyDataSetChanged();
                            }
                            HomepageSearchHistoryHelp.clearSearchHistory(mContext);
                        }
                    });
            CommonAlertDialog dialog = builder.build();
            dialog.show();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every non-empty edit requests suggestions unless an item click set the flag. Empty text
        // only switches panels and does not reload stored history.
        String newContent = s.toString();
        if (!TextUtils.isEmpty(newContent)) {
            mCurrentContent = newContent;
            if (!mNotGetSearchList) {
                requestSearchKeywordList(mCurrentContent);
            }
        } else {
            setPageVisible(SHOW_SEARCH_HISTORY);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The action id is not checked, so any editor action starts a first-page search once a
        // term exists; returning true consumes the event.
        if (!TextUtils.isEmpty(mCurrentContent)) {
            mPageIndex = PAGE_NUMBER;
            prepareGetSearchDetail();
            return true;
        }
        return false;
    }

    /**
     * 搜索关键字列表
     *
     * @param content 搜索关键字
     */
    private void requestSearchKeywordList(String content) {
        // A presenter is created lazily and created again if the existing one reports it is
        // detached.
        if (mSearchKeywordListPresenter == null || mSearchKeywordListPresenter.isDetached())
            mSearchKeywordListPresenter = new SearchKeywordListPresenter(this);
        // Suggestions always ask for page 0 with 10 items.
        mSearchKeywordListPresenter.requestSearchKeywordList(content, 0, 10, TYPE_KEYWORD_HOMEPAGE);
    }

    /**
     * 搜索详情
     *
     * @param content 搜索关键字
     */
    private void requestSearchDetail(String content) {
        // Clears the flag so that typing after this search requests suggestions again.
        mNotGetSearchList = false;

        if (mSearchHomepageDetailPresenter == null || mSearchHomepageDetailPresenter.isDetached()) {
            mSearchHomepageDetailPresenter = new SearchHomepageDetailPresenter(this);
        }
        // The page size of 10 matches the threshold setSearchDetailData uses to decide whether
        // more pages exist.
        mSearchHomepageDetailPresenter.requestSearchHomepageDetail(content, mPageIndex, 10, TYPE_KEYWORD_HOMEPAGE);
    }

    /**
     * Suggestion errors are ignored, so the panel keeps whatever it showed before.
     */
    @Override
    public void onSearchByKeywordListError(ApiException apiException) {

    }

    @Override
    public void onSearchByKeywordListStart() {

    }

    @Override
    public void onSearchByKeywordListReturned(SearchKeywordResponse response) {
        if (response == null)
            return;
        setSearchKeywordListData(response.getContent());

    }

    /**
     * 搜索详情接口开始调用
     */
    @Override
    public void onSearchHomepageDetailStart() {
        // The loading dialog is shown for every detail request, including pull-refresh and
        // load-more.
        showDefaultLoadingDialog(R.string.loading_data);
    }

    /**
     * 搜索详情接口返回数据
     *
     * @param response 数据
     */
    @Override
    public void onSearchHomepageDetailReturned(SearchHomepageDetailResponse response) {
        // The dialog and the refresh indicators are stopped before the null check, so they end
        // even when no data arrives.
        dismissDefaultLoadingDialog();
        stopRefreshingAndLoadMore();
        if (response == null)
            return;
        setSearchDetailData(response.getContent());
    }

    /**
     * 搜索详情接口返回错误
     *
     * @param exception 异常
     */
    @Override
    public void onSearchHomepageDetailError(ApiException exception) {
        // Failure stops the same indicators; mPageIndex and the shown results stay as they were.
        stopRefreshingAndLoadMore();
        dismissDefaultLoadingDialog();
    }

    /**
     * Example: a new search at index 0 returns 10 items, so isLoadMore is false and hasMore is
     * true; the index becomes 1 and the list is cleared and refilled with 10. Load-more at index 1
     * returns 4, so isLoadMore is true and hasMore is false; the index stays 1, 4 items are
     * appended for 14 in total, insertion is notified at 10 for 4 rows, and load-more is turned
     * off.
     */
    private void setSearchDetailData(List<SearchHomepageDetailResponse.DataBean> dataBeans) {
        if (CollectionUtil.notEmpty(dataBeans)) {
            setPageVisible(SHOW_SEARCH_DETAIL);
            mDetailRecyclerView.setVisibility(View.VISIBLE);
            //判断是否是上拉加载更多
            final boolean isLoadMore = mPageIndex > PAGE_NUMBER;
            //判断是否还有更多
            boolean hasMore = dataBeans.size() >= 10;
            if (hasMore) {
                // The index moves on only after a full page, so a short page leaves it where it
                // is.
                mPageIndex++;
            }
            if (mDataBeans == null) {
                mDataBeans = new ArrayList<>();
            }
            // Size is taken before clearing or appending so that it gives the insertion start for
            // load-more notifications.
            int originDataSize = CollectionUtil.size(mDataBeans);
            if(!isLoadMore){
                mDataBeans.clear();
            }
            if (!CollectionUtil.isEmpty(dataBeans)) {
                mDataBeans.addAll(dataBeans);
            }
            int newDataSize = CollectionUtil.size(mDataBeans);
            // Load-more is turned off once a page comes back with fewer than 10 items.
            mRefreshLayout.setEnableLoadMore(hasMore);
            if (newDataSize > 0) {
                if (mAdapter == null) {
                    mAdapter = new SearchDetailAdapter(mContext);
                    mAdapter.setAdapterData(mDataBeans);
                    mDetailRecyclerView.setAdapter(mAdapter);
                } else {
                    //刷新数据
                    if (isLoadMore) {
                        // The adapter receives the whole accumulated list plus !hasMore, and only
                        // the newly appended range is notified.
                        mAdapter.updateAdapterData(mDataBeans, !hasMore, false);
                        mAdapter.notifyItemRangeInserted(originDataSize, CollectionUtil.size(dataBeans));
                    } else {
                        mAdapter.updateAdapterData(mDataBeans, !hasMore);
                    }
                }
            }
        } else if(CollectionUtil.isEmpty(dataBeans) && mPageIndex == PAGE_NUMBER){
            // Only an empty first page shows the empty panel; an empty later page leaves the
            // current results shown.
            setPageVisible(SHOW_SEARCH_EMPTY);
            // With no adapter yet there are no old rows to clear, so the recycler's visibility is
            // left as it is.
            if(mAdapter == null)
                return;
            mAdapter.notifyDataSetChanged();
            mDetailRecyclerView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 搜索列表
     *
     * @param dataBeans 数据
     */
    private void setSearchKeywordListData(List<SearchKeywordResponse.DataBean> dataBeans) {
        // The suggestion panel is shown even for an empty result, in which case the adapter keeps
        // its previous rows.
        setPageVisible(SHOW_SEARCH_LIST);
        if (CollectionUtil.notEmpty(dataBeans)) {
            //设置适配器
            if (mSearchListAdapter == null) {
                mSearchListAdapter = new SearchListAdapter(mContext);
                mSearchListAdapter.setAdapterData(dataBeans);
                mListRecyclerView.setAdapter(mSearchListAdapter);
            } else {
                mSearchListAdapter.setAdapterData(dataBeans);
                mSearchListAdapter.notifyDataSetChanged();
            }
            mSearchListAdapter.setOnItemClick(this);
        }

    }

    /**
     * 设置页面显示
     *
     * @param pageType 显示的类型
     */
    private void setPageVisible(int pageType) {
        // Each case acts only when its target view is GONE, so asking again for the panel already
        // shown changes nothing; this relies on the four views being switched only here.
        switch (pageType) {
            case SHOW_SEARCH_HISTORY:
                if (View.GONE == mHistoryLayout.getVisibility()) {
                    mHistoryLayout.setVisibility(View.VISIBLE);
                    mListRecyclerView.setVisibility(View.GONE);
                    mRefreshLayout.setVisibility(View.GONE);
                    mEmptyLayout.setVisibility(View.GONE);
                }
                break;
            case SHOW_SEARCH_LIST:
                if (View.GONE == mListRecyclerView.getVisibility()) {
                    mListRecyclerView.setVisibility(View.VISIBLE);
                    mHistoryLayout.setVisibility(View.GONE);
                    mRefreshLayout.setVisibility(View.GONE);
                    mEmptyLayout.setVisibility(View.GONE);
                }
                break;
            case SHOW_SEARCH_DETAIL:
                if (View.GONE == mRefreshLayout.getVisibility()) {
                    mRefreshLayout.setVisibility(View.VISIBLE);
                    mHistoryLayout.setVisibility(View.GONE);
                    mListRecyclerView.setVisibility(View.GONE);
                    mEmptyLayout.setVisibility(View.GONE);
                }
                break;
            case SHOW_SEARCH_EMPTY:
                if (View.GONE == mEmptyLayout.getVisibility()) {
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    mHistoryLayout.setVisibility(View.GONE);
                    mListRecyclerView.setVisibility(View.GONE);
                    mRefreshLayout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onListItemClick(String title) {
        // The flag is set before setText so that the afterTextChanged fired by setText skips the
        // suggestion request; requestSearchDetail clears it again. The panel switch happens later,
        // in setSearchDetailData.
        mNotGetSearchList = true;
        mPageIndex = PAGE_NUMBER;
        mCurrentContent = title;
        mEditText.setText(mCurrentContent);
        mEditText.requestFocus();
        // Moves the cursor to the end of the inserted term.
        mEditText.setSelection(mCurrentContent.length());
        HomepageSearchHistoryHelp.saveSearchHistory(mContext, mCurrentContent);
        requestSearchDetail(mCurrentContent);
    }

    @Override
    public void onHistoryClick(String title) {
        // Same sequence as a suggestion click, so a history entry is saved again and searched from
        // the first page.
        mNotGetSearchList = true;
        mPageIndex = PAGE_NUMBER;
        mCurrentContent = title;
        mEditText.setText(mCurrentContent);
        mEditText.requestFocus();
        mEditText.setSelection(mCurrentContent.length());
        HomepageSearchHistoryHelp.saveSearchHistory(mContext, mCurrentContent);
        requestSearchDetail(mCurrentContent);
    }

    /**
     * 删除历史列表
     *
     * @param position 下标
     */
    @Override
    public void onHistoryItemDelete(int position) {
        // Positions past the end of the list are ignored; otherwise the remaining list is shown
        // and stored in place of the old one.
        if (position < mSearchHistories.size()) {
            mSearchHistories.remove(position);
            mSearchHistoryAdapter.setAdapterData(mSearchHistories);
            mSearchHistoryAdapter.notifyDataSetChanged();
            HomepageSearchHistoryHelp.removeOneSearchHistory(mContext, mSearchHistories);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        refresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout layout) {
        loadMore();
    }

    /**
     * Pull-to-refresh reloads from the first page, which makes setSearchDetailData replace the
     * results.
     */
    public void refresh() {
        if (TextUtils.isEmpty(mCurrentContent)) {
            return;
        }
        mPageIndex = PAGE_NUMBER;
        requestSearchDetail(mCurrentContent);
    }


    /**
     * Uses the index setSearchDetailData advanced after the last full page, so the next page is
     * requested.
     */
    private void loadMore() {
        if (TextUtils.isEmpty(mCurrentContent)) {
            return;
        }
        requestSearchDetail(mCurrentContent);
    }

    private boolean isRefreshing() {
        return mRefreshLayout.isRefreshing();
    }

    private boolean isLoadingMore() {
        return mRefreshLayout.isLoading();
    }

    /**
     * Each indicator is finished only if it is currently active.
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
