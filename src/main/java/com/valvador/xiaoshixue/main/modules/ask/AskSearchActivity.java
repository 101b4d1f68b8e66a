/*
 * Runs a question search screen with four panels, of which setPageVisible shows one at a time:
 * saved search history, live keyword suggestions, paged results inside a pull-to-refresh layout,
 * and an empty-result panel. Typing non-empty text asks SearchKeywordListPresenter for
 * suggestions. Tapping a suggestion or history entry, the search icon or the keyboard search
 * action starts a result search that saves the term to history. Results return through the
 * IAskSearchDetailView callbacks and setSearchDetailData merges them into mDataBeans, advancing
 * mPageIndex only after a full page. mNotGetSearchList stops suggestion requests when the code
 * itself fills the input box.
 */
package com.valvador.xiaoshixue.main.modules.ask;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.base.XShiBaseMvpActivity;
import com.valvador.xiaoshixue.main.modules.ask.adapter.AskSearchDetailAdapter;
import com.valvador.xiaoshixue.main.modules.ask.iview.IAskSearchDetailView;
import com.valvador.xiaoshixue.main.modules.ask.model.AskSearchHistoryHelp;
import com.valvador.xiaoshixue.main.modules.ask.model.response.SearchAskDetailResponse;
import com.valvador.xiaoshixue.main.modules.ask.presenter.SearchAskDetailPresenter;
import com.valvador.xiaoshixue.main.modules.home.search.adapter.SearchHistoryAdapter;
import com.valvador.xiaoshixue.main.modules.home.search.adapter.SearchListAdapter;
import com.valvador.xiaoshixue.main.modules.home.search.iview.ISearchByKeywordListView;
import com.valvador.xiaoshixue.main.modules.home.search.model.response.SearchKeywordResponse;
import com.valvador.xiaoshixue.main.modules.home.search.presenter.SearchKeywordListPresenter;
import com.ixtaro.lib_base.dialog.CommonAlertDialog;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_db.db.entity.UserInfo;
import com.ixtaro.lib_db.db.table_manager.UserInfoManager;
import com.ixtaro.lib_util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class AskSearchActivity extends XShiBaseMvpActivity
        implements View.OnClickListener, TextWatcher
        , TextView.OnEditorActionListener
        , OnRefreshListener, OnLoadMoreListener
        , SearchHistoryAdapter.OnAdapterClickListener
        , IAskSearchDetailView, SearchListAdapter.OnAdapterClickListener, ISearchByKeywordListView {

    private Context mContext;

    /**
     * Panel ids understood by setPageVisible; each one shows its panel and hides the other three.
     */
    private static final int SHOW_SEARCH_HISTORY = 0;
    private static final int SHOW_SEARCH_KEYWORD = 1;
    private static final int SHOW_SEARCH_DETAIL = 2;
    private static final int SHOW_SEARCH_EMPTY = 3;

    private static final String TYPE_KEYWORD_ASK = "question";
    /**
     * Result pages are zero-based here; refresh, new searches and taps on history or suggestions
     * all reset mPageIndex to this value.
     */
    private static final int PAGE_NUMBER = 0;

    private EditText mEditText;
    private List<String> mSearchHistories;
    /**
     * Last non-empty text typed or chosen; searching, refresh and load more all use it and do
     * nothing while it is empty.
     */
    private String mCurrentContent;
    private SearchHistoryAdapter mSearchHistoryAdapter;
    private SearchListAdapter mSearchListAdapter;
    private RecyclerView mHistoryRecyclerView, mKeywordRecyclerView, mDetailRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Set true just before the code writes into the input box, so the synchronous afterTextChanged
     * call skips the suggestion request; requestAskSearchDetail sets it back to false so later
     * typing fetches suggestions again.
     */
    private boolean mNotGetSearchList;

    private SearchKeywordListPresenter mSearchKeywordListPresenter;
    private SearchAskDetailPresenter mSearchAskDetailPresenter;

    private ViewGroup mHistoryLayout, mEmptyLayout;
    /**
     * Username of the logged-in user, or null when nobody is logged in; handed to the result
     * adapter when it is first created.
     */
    private String mUserName;

    /**
     * Results from all pages loaded so far for the current term; this list is what the result
     * adapter is given.
     */
    private List<SearchAskDetailResponse.DataBean> mDataBeans;
    /**
     * Index of the next page to request; setSearchDetailData advances it only after a page of 10
     * results.
     */
    private int mPageIndex = PAGE_NUMBER;
    private AskSearchDetailAdapter mAdapter;

    public static void start(Context context){
        Intent intent = new Intent(context, AskSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        mContext = this;
        UserInfo userInfo = UserInfoManager.getInstance(mContext).getCurrentLoginUser();
        if (null != userInfo){
            mUserName = userInfo.getUsername();
        }
        generateStayTimeInfo(getClass().toString(), "问答搜索", "module",
                "", "", "questionSearch");
    }

    @Override
    public void initView() {
        $(R.id.cancel_text).setOnClickListener(this);
        mEditText = $(R.id.ask_search_edit);
        $(R.id.ask_search_delete_icon).setOnClickListener(this);
        $(R.id.ask_search_icon).setOnClickListener(this);
        $(R.id.ask_search_clear_history).setOnClickListener(this);

        mHistoryRecyclerView = $(R.id.ask_search_history_recycler);
        mKeywordRecyclerView = $(R.id.ask_search_keyword_recycler);
        mRefreshLayout = $(R.id.ask_search_detail_smart_refresh);
        mDetailRecyclerView = $(R.id.ask_search_detail_recycler);

        mHistoryLayout = $(R.id.ask_search_history_layout);
        mEmptyLayout = $(R.id.ask_search_empty_layout);

        // Puts a search key on the soft keyboard; pressing it reaches onEditorAction.
        mEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEditText.addTextChangedListener(this);
        mEditText.setOnEditorActionListener(this);

        // Load more stays off while results don't fill the screen; setSearchDetailData also
        // switches it on or off per page.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);

        // 展示搜索记录布局
        showSearchHistory();
    }

    /**
     * Reloads the saved terms every time it runs, but only rebinds the adapter when at least one
     * term exists.
     */
    private void showSearchHistory(){
        setPageVisible(SHOW_SEARCH_HISTORY);
        if (null == mSearchHistories){
            mSearchHistories = new ArrayList<>();
        }
        mSearchHistories = AskSearchHistoryHelp.getSearchHistory(mContext);
        if (mSearchHistories.size() > 0){
            setSearchHistoryData(mSearchHistories);
        }
    }

    /**
     * Creates and attaches the adapter on first use; later calls reuse it, swap in the data and
     * notify.
     */
    private void setSearchHistoryData(List<String> searchHistories){
        if (null == mSearchHistoryAdapter) {
            mSearchHistoryAdapter = new SearchHistoryAdapter(mContext);
            mSearchHistoryAdapter.setAdapterData(searchHistories);
            mHistoryRecyclerView.setAdapter(mSearchHistoryAdapter);
        } else {
            mSearchHistoryAdapter.setAdapterData(searchHistories);
            mSearchHistoryAdapter.notifyDataSetChanged();
        }
        mSearchHistoryAdapter.setOnAdapterClickListener(this);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_ask_search;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId){
            // 清除搜索记录
            case R.id.ask_search_clear_history:
                clearSearchHistory();
                break;

            // 清除输入框
            case R.id.ask_search_delete_icon:
                // Clearing the box fires afterTextChanged with empty text, which already shows the
                // history panel; showSearchHistory then reloads the saved terms.
                mCurrentContent = "";
                mEditText.setText(mCurrentContent);
                showSearchHistory();
                break;

            // 开始搜索
            case R.id.ask_search_icon:
                if (!TextUtils.isEmpty(mCurrentContent)){
                    prepareSearchDetail();
                }
                break;

            // 关闭按钮
            case R.id.cancel_text:
                finish();
                break;
        }
    }

    /**
     * 准备搜索详情数据
     */
    private void prepareSearchDetail() {
        // Shows the result panel before the response arrives and resets to the first page, so the
        // response replaces the old list rather than appending to it.
        setPageVisible(SHOW_SEARCH_DETAIL);
        mPageIndex = PAGE_NUMBER;
        // 保存搜索历史
        AskSearchHistoryHelp.saveSearchHistory(mContext, mCurrentContent);
        // 请求搜索详情接口
        requestAskSearchDetail(mCurrentContent);
    }

    /**
     * 清除搜索记录
     */
    private void clearSearchHistory(){
        // The confirm dialog only appears when there is something to delete; confirming clears the
        // in-memory list, refreshes the adapter and clears the stored history.
        if (CollectionUtil.notEmpty(mSearchHistories)){
            CommonAlertDialog dialog = new CommonAlertDialog.Builder(mContext)
                    .setMessage(R.string.do_you_want_to_delete_search_history)
                    .setNegativeText(R.string.dialog_cancel_text, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    })
                    .setPositiveText(R.string.dialog_confirm_text, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mSearchHistories.clear();
                            if (null != mSearchHistoryAdapter) {
                                mSearchHistoryAdapter.notifyDataSetChanged();
                            }
                            AskSearchHistoryHelp.clearSearchHistory(mContext);
                        }
                    }).build();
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
        // Non-empty text becomes mCurrentContent and, unless the code itself set it, triggers a
        // suggestion request; empty text switches back to the history panel.
        String content = s.toString();
        if (!TextUtils.isEmpty(content)) {
            mCurrentContent = content;
            if (!mNotGetSearchList) {
                requestAskSearchKeywordList(content);
            }
        } else {
            setPageVisible(SHOW_SEARCH_HISTORY);
        }
    }

    private void requestAskSearchKeywordList(String content){
        // Recreates the presenter when it was never made or has been detached, so each request
        // goes through an attached presenter.
        if (null == mSearchKeywordListPresenter || mSearchKeywordListPresenter.isDetached()){
            mSearchKeywordListPresenter = new SearchKeywordListPresenter(this);
        }
        // Suggestions always come from page 0 with up to 10 items.
        mSearchKeywordListPresenter.requestSearchKeywordList(content, 0, 10, TYPE_KEYWORD_ASK);
    }

    private void requestAskSearchDetail(String content){
        // Re-enables suggestions for the next user edit; onHistoryClick and onListItemClick have
        // already filled the box by this point.
        mNotGetSearchList = false;
        if (null == mSearchAskDetailPresenter || mSearchAskDetailPresenter.isDetached()){
            mSearchAskDetailPresenter = new SearchAskDetailPresenter(this);
        }

        // Requests 10 results at mPageIndex; setSearchDetailData uses the same 10 as its full-page
        // test.
        mSearchAskDetailPresenter.requestAskSearchDetail(content, mPageIndex, 10, TYPE_KEYWORD_ASK);
    }

    @Override
    public void onSearchByKeywordListStart() {
    }

    @Override
    public void onSearchByKeywordListReturned(SearchKeywordResponse searchKeywordResponse) {
        if (null != searchKeywordResponse) {
            // Switches to the suggestion panel even when the list is empty; the adapter is only
            // created or updated when there are items.
            setSearchKeywordListData(searchKeywordResponse.getContent());
        }
    }

    @Override
    public void onSearchByKeywordListError(ApiException e) {

    }

    @Override
    public void onAskSearchDetailStart() {
        // Pull to refresh and load more run their own indicators, so the blocking loading dialog
        // only appears for searches started from the box, history or suggestions.
        if (!isRefreshing() && !isLoadingMore()){
            showDefaultLoadingDialog(R.string.loading_data);
        }
    }

    @Override
    public void onAskSearchDetailReturned(SearchAskDetailResponse searchAskDetailResponse) {
        dismissDefaultLoadingDialog();
        stopRefreshingAndLoadMore();
        if (null != searchAskDetailResponse){
            setSearchDetailData(searchAskDetailResponse.getContent());
        }
    }

    @Override
    public void onAskSearchDetailError(ApiException e) {
        stopRefreshingAndLoadMore();
        dismissDefaultLoadingDialog();
    }

    @Override
    public void onListItemClick(String content) {
        // Marks the coming setText as code-driven so no suggestion request fires, moves the cursor
        // to the end, saves the term and searches from the first page.
        mNotGetSearchList = true;
        mPageIndex = PAGE_NUMBER;
        mCurrentContent = content;
        mEditText.setText(mCurrentContent);
        mEditText.requestFocus();
        mEditText.setSelection(mCurrentContent.length());
        AskSearchHistoryHelp.saveSearchHistory(mContext, mCurrentContent);
        requestAskSearchDetail(content);
    }

    private void setSearchKeywordListData(List<SearchKeywordResponse.DataBean> dataBeans){
        setPageVisible(SHOW_SEARCH_KEYWORD);
        if (CollectionUtil.notEmpty(dataBeans)){
            if (null == mSearchListAdapter){
                mSearchListAdapter = new SearchListAdapter(mContext);
                mSearchListAdapter.setAdapterData(dataBeans);
                mKeywordRecyclerView.setAdapter(mSearchListAdapter);
            } else {
                mSearchListAdapter.setAdapterData(dataBeans);
                mSearchListAdapter.notifyDataSetChanged();
            }
            mSearchListAdapter.setOnItemClick(this);
        }
    }

    /**
     * The first page replaces mDataBeans and later pages append to it. Example: the first page
     * returns 10, so isLoadMore is false, mPageIndex goes from 0 to 1 and load more is enabled;
     * the next page returns 4, so isLoadMore is true, the 4 items are appended and announced as
     * inserted at position 10, load more turns off and mPageIndex stays 1.
     */
    private void setSearchDetailData(List<SearchAskDetailResponse.DataBean> dataBeans){
        // An empty further page leaves the current list as it is; a new search with no result
        // drops the last search's list, so the empty panel below appears.
        if (mPageIndex == PAGE_NUMBER && CollectionUtil.isEmpty(dataBeans) && mDataBeans != null) {
            mDataBeans.clear();
        }
        if (CollectionUtil.notEmpty(dataBeans)){
            setPageVisible(SHOW_SEARCH_DETAIL);
            mDetailRecyclerView.setVisibility(View.VISIBLE);
            // Worked out before mPageIndex is advanced, so it reflects the page that was just
            // requested.
            boolean isLoadMore = mPageIndex > PAGE_NUMBER;
            boolean needLoadMore = dataBeans.size() >= 10;
            if (needLoadMore) {
                mPageIndex++;
            }

            if (null == mDataBeans) {
                mDataBeans = new ArrayList<>();
            }
            // Size before merging; it is the insert position reported when appending.
            int originSize = CollectionUtil.size(mDataBeans);
            if (!isLoadMore) {
                mDataBeans.clear();
            }

            if (!CollectionUtil.isEmpty(dataBeans)) {
                mDataBeans.addAll(dataBeans);
            }
            int refreshedSize = CollectionUtil.size(mDataBeans);

            // A page shorter than 10 means no further page is expected, so load more turns off.
            mRefreshLayout.setEnableLoadMore(needLoadMore);

            if (refreshedSize > 0) {
                if (null == mAdapter) {
                    mAdapter = new AskSearchDetailAdapter(mUserName);
                    mAdapter.setAdapterData(mDataBeans);
                    mDetailRecyclerView.setAdapter(mAdapter);
                } else {
                    if (isLoadMore) {
                        // An append is reported as a range insertion starting at the old size; a
                        // first page rebinds the whole list. The second argument is true when the
                        // page was short.
                        mAdapter.updateAdapterData(mDataBeans, !needLoadMore, false);
                        mAdapter.notifyItemRangeInserted(originSize, CollectionUtil.size(dataBeans));
                    } else {
                        mAdapter.updateAdapterData(mDataBeans, !needLoadMore);
                    }
                }
            }
        }
        // Reached when a new search finds nothing; shows the empty panel and makes the result list
        // INVISIBLE, so it keeps its layout space while hidden.
        if (CollectionUtil.isEmpty(mDataBeans)){
            setPageVisible(SHOW_SEARCH_EMPTY);
            if (null != mAdapter) {
                mAdapter.notifyDataSetChanged();
            }
            mDetailRecyclerView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Consumes the keyboard action only when there is a term to search; returning false leaves
        // the action to the default handling.
        if (!TextUtils.isEmpty(mCurrentContent)){
            prepareSearchDetail();
            return true;
        }
        return false;
    }

    /**
     * 显示需要展示的布局
     * @param currentPage 当前页
     */
    private void setPageVisible(int currentPage){
        // Each case acts only while its own panel is GONE, so a repeat call for the panel already
        // showing changes nothing; otherwise it shows that panel and sets the other three to GONE.
        switch (currentPage){
            case SHOW_SEARCH_HISTORY:
                if (View.GONE == mHistoryLayout.getVisibility()){
                    mHistoryLayout.setVisibility(View.VISIBLE);
                    mKeywordRecyclerView.setVisibility(View.GONE);
                    mRefreshLayout.setVisibility(View.GONE);
                    mEmptyLayout.setVisibility(View.GONE);
                }
                break;
            case SHOW_SEARCH_KEYWORD:
                if (View.GONE == mKeywordRecyclerView.getVisibility()){
                    mKeywordRecyclerView.setVisibility(View.VISIBLE);
                    mHistoryLayout.setVisibility(View.GONE);
                    mRefreshLayout.setVisibility(View.GONE);
                    mEmptyLayout.setVisibility(View.GONE);
                }
                break;
            case SHOW_SEARCH_DETAIL:
                if (View.GONE == mRefreshLayout.getVisibility()){
                    mRefreshLayout.setVisibility(View.VISIBLE);
                    mHistoryLayout.setVisibility(View.GONE);
                    mKeywordRecyclerView.setVisibility(View.GONE);
                    mEmptyLayout.setVisibility(View.GONE);
                }
                break;
            case SHOW_SEARCH_EMPTY:
                if (View.GONE == mEmptyLayout.getVisibility()) {
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    mHistoryLayout.setVisibility(View.GONE);
                    mKeywordRecyclerView.setVisibility(View.GONE);
                    mRefreshLayout.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onHistoryClick(String content) {
        mNotGetSearchList = true;
        mPageIndex = PAGE_NUMBER;
        mCurrentContent = content;
        mEditText.setText(content);
        mEditText.requestFocus();
        mEditText.setSelection(mCurrentContent.length());
        AskSearchHistoryHelp.saveSearchHistory(mContext, mCurrentContent);
        requestAskSearchDetail(content);
    }

    @Override
    public void onHistoryItemDelete(int position) {
        // Ignores positions past the end of the list, then removes the entry, rebinds the adapter
        // and stores the remaining list as the new history.
        if (position < mSearchHistories.size()) {
            mSearchHistories.remove(position);
            mSearchHistoryAdapter.setAdapterData(mSearchHistories);
            mSearchHistoryAdapter.notifyDataSetChanged();
            AskSearchHistoryHelp.removeOneSearchHistory(mContext, mSearchHistories);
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
     * Restarts at the first page so the response replaces the list.
     */
    public void refresh(){
        if (!TextUtils.isEmpty(mCurrentContent)){
            mPageIndex = PAGE_NUMBER;
            requestAskSearchDetail(mCurrentContent);
        }
    }

    /**
     * Requests mPageIndex as left after the last full page, so the response is appended.
     */
    private void loadMore(){
        if (!TextUtils.isEmpty(mCurrentContent)){
            requestAskSearchDetail(mCurrentContent);
        }
    }

    private boolean isRefreshing(){
        return mRefreshLayout.isRefreshing();
    }

    private boolean isLoadingMore(){
        return mRefreshLayout.isLoading();
    }

    /**
     * Ends whichever indicator is running; both success and error callbacks call it so neither
     * indicator stays on.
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
