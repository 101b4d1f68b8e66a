/*
 * Shows a full-window dialog anchored at the bottom that lists users page by page, lets the user
 * tick some and returns the ticked ones to an InviteAnswerListener. onCreateDialog builds the
 * window and views, then autoRefresh fires onRefresh, which asks FindQuestionUserListPresenter for
 * page mPageIndex in pages of 10, filtered by the search text. onFindQuestionUserListReturn passes
 * each page to updateData, which replaces or appends rows in mList and pre-ticks users already in
 * hasInvitedUserList. Taps keep hasInvitedUserList in step with each row's isInvite flag. Confirm
 * is enabled only while that list differs by user id from defaultUserList, the baseline set by
 * setExistUserList.
 */
package com.valvador.xiaoshixue.main.modules.ask.quiz;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.ask.quiz.Iview.IFindQuestionUserListView;
import com.valvador.xiaoshixue.main.modules.ask.quiz.adapter.InviteUserListAdapter;
import com.valvador.xiaoshixue.main.modules.ask.quiz.model.FindQuestionUserListResponse;
import com.valvador.xiaoshixue.main.modules.ask.quiz.presenter.FindQuestionUserListPresenter;
import com.valvador.xiaoshixue.utils.TouchEffectUtils;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;
import com.ixtaro.lib_util.CollectionUtil;
import com.ixtaro.lib_util.CommonUtils;
import com.ixtaro.lib_util.MyLogUtil;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The fragment takes a Context in its constructor; the no-arg one lets the framework recreate it,
 * taking the context from the activity. The lint check for the other constructor is suppressed.
 */
@SuppressLint("ValidFragment")
public class InviteAnswerDialogFragment extends DialogFragment implements View.OnClickListener, InviteUserListAdapter.OnItemClickListener,
        TextWatcher, TextView.OnEditorActionListener, OnRefreshListener, OnLoadMoreListener, IFindQuestionUserListView {

    private static final String TAG = "InviteAnswerDialogFragment";


    /**
     * Assigned in onCreateDialog before initView runs, because $ finds every view through this
     * window.
     */
    private Window mWindow;
    /**
     * While false, onCreateDialog sets the window dim amount to 0; it starts true.
     */
    private boolean mBackgroundDimEnabled = true;
    private InviteAnswerListener inviteListener;
    /**
     * While false, onCreateDialog calls CommonUtils.setMotionEventSplittingEnabled with false on
     * the window content view.
     */
    private boolean mSetMotionEventSplittingEnabled;

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private EditText mEditText;
    private ImageView mImgSearchDelete;
    private RelativeLayout mViewEmpty;
    private TextView mTvConfirm;


    /**
     * Latest search text, sent as the filter on every request; it stays null until the first edit,
     * so the first autoRefresh sends null.
     */
    private String mCurrentContent;

    private boolean mHasLoaded;

    /**
     * 已邀请的用户列表
     */
    private CopyOnWriteArrayList<FindQuestionUserListResponse.QuestionUser> hasInvitedUserList = new CopyOnWriteArrayList<>();
    private boolean mHaveDefaultInviteUsers = false;

    /**
     * 之前邀请用户列表，如果最后确认邀请回答的用户与之前的用户列表完全一致，则不可确认
     */
    private CopyOnWriteArrayList<FindQuestionUserListResponse.QuestionUser> defaultUserList = new CopyOnWriteArrayList<>();



    /**
     * Rows handed to the adapter in initView; updateData rebuilds this list on a refresh and
     * appends to it on a later page.
     */
    private CopyOnWriteArrayList<FindQuestionUserListResponse.QuestionUser> mList = new CopyOnWriteArrayList<>();
    private InviteUserListAdapter mAdapter;
    private Context mContext;
    private FindQuestionUserListPresenter mUserListPresenter;
    /**
     * Page to request next, starting at 1; updateData increments it only after a full page of 10,
     * and onRefresh and new search text reset it.
     */
    private int mPageIndex = 1;
    /**
     * Cleared when a page comes back with fewer than 10 rows, after which onLoadMore only stops
     * the indicator.
     */
    private boolean mIsHasMore = true;

    /**
     * Used when the framework recreates the dialog; onCreate then takes the context from the
     * activity.
     */
    public InviteAnswerDialogFragment() {
    }

    public InviteAnswerDialogFragment(Context context) {
        mContext = context;
    }


    /**
     * Both lists start with the same users: hasInvitedUserList changes with taps while
     * defaultUserList stays as the baseline. Rows already loaded are not re-ticked, so call this
     * before the dialog is shown.
     */
    public void setExistUserList(List<FindQuestionUserListResponse.QuestionUser> items) {
        hasInvitedUserList.clear();
        hasInvitedUserList.addAll(items);

        /*这个集合的作用是确定是否在上一次基础上修改过*/
        defaultUserList.clear();
        defaultUserList.addAll(items);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Context constructor does not run on recreation, so mContext can be null here.
        if (mContext == null) {
            mContext = getActivity();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.transparentFrameWindowStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.invite_answer_dialog_fragment);

        Window window = dialog.getWindow();
        // Dim amount 0 leaves the screen behind the dialog at full brightness.
        if (!mBackgroundDimEnabled) {
            window.setDimAmount(0);
        }
        window.setWindowAnimations(R.style.bottom_dialog_style);
        window.setGravity(Gravity.BOTTOM);
        // The dialog fills the window even though it is anchored at the bottom, so the slide
        // animation runs over the whole screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWindow = window;
        if (!mSetMotionEventSplittingEnabled) {
            CommonUtils.setMotionEventSplittingEnabled(window.findViewById(android.R.id.content), false);
        }

        // Must follow the mWindow assignment above, since initView looks up views through it.
        initView();
        initClick();
        initData();

        return dialog;
    }


    private void initView() {
        mRefreshLayout = $(R.id.smart_refresh_layout);
        mRecyclerView = $(R.id.recycler_view);

        //内容没有填满整个屏幕时禁止加载更多
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);

        $(R.id.btn_close).setOnClickListener(this);
        mTvConfirm = $(R.id.ensure);
        mTvConfirm.setOnClickListener(this);
        mEditText = $(R.id.search);
        mImgSearchDelete = $(R.id.search_delete_icon);
        mImgSearchDelete.setOnClickListener(this);

        mEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEditText.addTextChangedListener(this);
        mEditText.setOnEditorActionListener(this);


        mViewEmpty = $(R.id.search_empty_layout);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new InviteUserListAdapter(mContext);
        // After this clear mList is empty, so the checks below always show the empty view and
        // leave confirm unselected until data arrives.
        mList.clear();
        mAdapter.setAdapterData(mList);

        mRecyclerView.setAdapter(mAdapter);

        mHaveDefaultInviteUsers = !CollectionUtil.isEmpty(mList);
        // The selected state doubles as the enabled flag: onClick ignores confirm taps while it is
        // unselected.
        mTvConfirm.setSelected(!CollectionUtil.isEmpty(mList));

        if (CollectionUtil.isEmpty(mList)) {
            mViewEmpty.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mViewEmpty.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }


        mAdapter.notifyDataSetChanged();
        mAdapter.addItemClickListener(this);
    }

    private void initData() {
        // SmartRefreshLayout calls onRefresh from autoRefresh, which loads the first page.
        mRefreshLayout.autoRefresh();

    }


    private void initClick() {
        TouchEffectUtils.setTouchEffect(mTvConfirm);
        TouchEffectUtils.setTouchEffect($(R.id.btn_close));
    }


    /**
     * Asking for the wrong view type fails with ClassCastException
     * where the result is assigned.
     */
    private <T extends View> T $(int viewId) {
        // Returns null for an id that is not in the window's layout.
        return mWindow.findViewById(viewId);
    }


    @Override
    public void onItemClick(FindQuestionUserListResponse.QuestionUser questionUser) {
        // Mirrors the row's current isInvite flag into hasInvitedUserList.
        if (questionUser == null) return;
        boolean invite = questionUser.isInvite();
        MyLogUtil.e(TAG,questionUser.getValidName() +" 是否邀请 ："+invite +" userId: "+questionUser.getUserId());
        if (!invite) {
            for (FindQuestionUserListResponse.QuestionUser user : hasInvitedUserList) {
                // Matches by user id rather than by object, because rows from a response may be
                // different objects from those passed to setExistUserList.
                if (questionUser.getUserId() == user.getUserId()) {
                    // Removing inside the loop is allowed because a CopyOnWriteArrayList iterator
                    // walks a snapshot. With no break, every entry with this id is removed.
                    hasInvitedUserList.remove(user);
                }
            }
        } else {
            boolean isContain = false;
            for ( FindQuestionUserListResponse.QuestionUser user : hasInvitedUserList) {
                if (questionUser.getUserId() == user.getUserId()) {
                    isContain = true;
                }
            }
            // Keeps ids unique, which judgeUserListRange relies on when it compares sizes.
            if (!isContain) {
                hasInvitedUserList.add(questionUser);
            }

        }
        // Confirm is re-evaluated on every tap, so ticking a user and then unticking them disables
        // it again.
        boolean scopeUserList = judgeUserListRange();
        mTvConfirm.setSelected(scopeUserList);
    }

    /**
     * 当前已邀请列表与默认邀请列表中的用户完全一致时返回 false，不可邀请；其它情况返回 true
     */
    private boolean judgeUserListRange() {
        // Example: default {1,2} and current {2,1} have equal sizes and every id is found, so the
        // result is false; with current {1,3}, id 3 is missing, so the result is true.
        boolean isCurrentListEmpty = CollectionUtil.isEmpty(hasInvitedUserList);
        boolean isDefaultListEmpty = CollectionUtil.isEmpty(defaultUserList);
        if (isCurrentListEmpty && isDefaultListEmpty) { //两个都是空的
            return false;
        }

        if (isCurrentListEmpty && !isDefaultListEmpty) {  //被邀请的全部删掉了
            return true;
        }

        if (!isCurrentListEmpty && isDefaultListEmpty) {  //新邀请增加的其中一个人
            return true;
        }

        if (hasInvitedUserList.size() != defaultUserList.size()) { //List大小不一致
            return true;
        }

        // With equal sizes and no repeated ids, finding every current id in the default list means
        // the two sets match.
        for (FindQuestionUserListResponse.QuestionUser user1 : hasInvitedUserList) {
            boolean isContain = false;
            for (FindQuestionUserListResponse.QuestionUser user2 : defaultUserList) {
                if (user1.getUserId() == user2.getUserId()) {
                    isContain = true;
                    break;
                }
            }
            if (!isContain) {
                return true;
            }

        }
        return false;
    }


    @Override
    public void onClick(View v) {

        // Drops taps that follow too quickly after the previous one.
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.btn_close:
                dismiss();
                break;

            case R.id.search_delete_icon:
                mEditText.setText("");
                break;
            case R.id.ensure:
                //return if ensure is not selected
                if (!mTvConfirm.isSelected()) return;
                //回调已被选中的列表
                if (inviteListener != null) {
                    // Passes hasInvitedUserList itself rather than a copy.
                    inviteListener.confirmInvitation(hasInvitedUserList);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setInviteListener(InviteAnswerListener inviteListener) {
        this.inviteListener = inviteListener;
    }

    /**
     * The loadMore flag is not read; the page index decides between replacing and appending.
     * Example: on page 1 with 10 rows, hasMore becomes true and the index becomes 2; on the next
     * call with 7 rows, isLoadingMore is true, hasMore becomes false and
     * notifyItemRangeInserted(10, 7) runs.
     */
    public void updateData(CopyOnWriteArrayList<FindQuestionUserListResponse.QuestionUser> items, boolean loadMore) {
        MyLogUtil.e(TAG, " 大小：" + CollectionUtil.size(items));

        // Read before the increment below, so it shows which page this response answers.
        boolean isLoadingMore = mPageIndex > 1;
        // 10 must match the page size passed in findQuestionUserList, or paging stops early or
        // runs past the end.
        mIsHasMore = !CollectionUtil.isEmpty(items) && items.size() >= 10;
        if (mIsHasMore) {
            mPageIndex++;
        }
        // The sizes before and after findReferData give the inserted range for the adapter.
        int originSize = CollectionUtil.size(mList);

        findReferData(isLoadingMore, items);
        int afterSize = CollectionUtil.size(mList);
        //此处判断空数据
        if (CollectionUtil.isEmpty(mList)) {
            mViewEmpty.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mViewEmpty.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        if (mAdapter != null) {
            if (isLoadingMore && afterSize > originSize) {
                mAdapter.notifyItemRangeInserted(originSize, afterSize - originSize);
            } else {
                // A refresh, or an appended page with no rows, redraws everything.
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 若是重新刷新，清空列表后再添加数据；若加载更多，则追加数据
     * 两种情况都会将列表中之前已经邀请的人默认选中
     */
    private void findReferData(boolean isLoadingMore, CopyOnWriteArrayList<FindQuestionUserListResponse.QuestionUser> items) {
        // On a refresh an empty page still clears the old rows.
        if (!isLoadingMore) { //刷新，清空
            mList.clear();
            if (!CollectionUtil.isEmpty(hasInvitedUserList)) {
                // Ticks returned users who are already invited, so selections survive new searches
                // and pages.
                updateReferDataStatus(items);
            }
            mList.addAll(items);
        } else if (CollectionUtil.notEmpty(items)) {
            if (CollectionUtil.notEmpty(hasInvitedUserList)) {
                updateReferDataStatus(items);
            }
            mList.addAll(items);
        }
    }


    /**
     * Only sets flags to true and never clears them; each row is checked against every invited
     * user.
     */
    private void updateReferDataStatus(CopyOnWriteArrayList<FindQuestionUserListResponse.QuestionUser> items) {
        for (FindQuestionUserListResponse.QuestionUser originalOne : items) {
            for (FindQuestionUserListResponse.QuestionUser newOne : hasInvitedUserList) {
                if (originalOne.getUserId() == newOne.getUserId()) {
                    originalOne.setInvite(true);
                    break;
                }
            }
        }
    }

    private void dataMatch(CopyOnWriteArrayList<FindQuestionUserListResponse.QuestionUser> items) {
        for (FindQuestionUserListResponse.QuestionUser orignalOne : items) {
            for (FindQuestionUserListResponse.QuestionUser newOne : hasInvitedUserList) {
                if (orignalOne.getUserId() == newOne.getUserId()) {
                    items.remove(orignalOne);
                    break;
                }
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A pull or autoRefresh restarts paging from the first page.
        mPageIndex = 1;
        mIsHasMore = true;
        findQuestionUserList(false);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // With nothing left, only the load-more indicator is finished, so the spinner does not
        // hang.
        if (mIsHasMore) {
            findQuestionUserList(true);
        } else {
            stopRefreshingAndLoadMore();
        }
    }

    private boolean isRefreshing() {
        return mRefreshLayout.isRefreshing();
    }

    private boolean isLoadingMore() {
        return mRefreshLayout.isLoading();
    }

    /**
     * 停止刷新或者加载更多
     */
    private void stopRefreshingAndLoadMore() {
        // Called on every response and error, so whichever indicator is running stops.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh();
        }
        if (mRefreshLayout.isLoading()) {
            mRefreshLayout.finishLoadMore();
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
        // Each non-empty edit restarts at page 1 with a new request. Clearing the box only updates
        // the highlight and sends nothing, so the rows from the last search stay.
        mCurrentContent = s.toString();
        if (mAdapter != null){
            mAdapter.setHighLight(mCurrentContent); //传入的字符改变了
            /*当为无查询状态时，改变高亮字体的颜色，直接刷新界面*/
            if (TextUtils.isEmpty(mCurrentContent)){
                mAdapter.notifyDataSetChanged();
            }
        }

        if (TextUtils.isEmpty(mCurrentContent)) {
            mImgSearchDelete.setVisibility(View.GONE);
        } else {
            mImgSearchDelete.setVisibility(View.VISIBLE);
            mPageIndex =1;
            mIsHasMore =true;
            findQuestionUserList(false);
        }
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false lets the system handle the search key; searching is driven by text
        // changes instead.
        return false;
    }

    private void findQuestionUserList(boolean loadMore) {
        // The presenter is created lazily and rebuilt once the old one reports it is detached.
        if (mUserListPresenter == null || mUserListPresenter.isDetached()) {
            mUserListPresenter = new FindQuestionUserListPresenter(this);
        }
        MyLogUtil.e(TAG,"nickName:" + mCurrentContent + " mPageIndex : " + mPageIndex );
        // Page size 10 is the same threshold updateData uses to decide whether more pages exist.
        mUserListPresenter.inviteUserList(mCurrentContent, mPageIndex, 10, loadMore);

    }

    @Override
    public void onFindQuestionUserListStart() {
    }

    @Override
    public void onFindQuestionUserListReturn(FindQuestionUserListResponse response, boolean loadMore) {
        // Runs before the null check so the indicators also stop on an empty reply.
        stopRefreshingAndLoadMore();
        MyLogUtil.e(TAG, "邀请回答列表");
        if (response == null) {
            return;
        }
        // A reply that is not OK only shows a toast and leaves the list and paging unchanged.
        if (response.isOK()) {

            CopyOnWriteArrayList<FindQuestionUserListResponse.QuestionUser> data = response.getData();
            // An empty page still goes through updateData, so a refresh clears the old rows and
            // shows the empty view.
            if (data == null) {
                data = new CopyOnWriteArrayList<>();
            }

            //对话框显示时才刷新数据
            if (getDialog() != null && getDialog().isShowing()) {
                //更新界面
                updateData(data, loadMore);
            }
        } else {
            //显示错误提示
            int code = response.code;
            String msg = response.msg;
            // Falls back to the generic load-failed text when the server sends no message.
            if (TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(mContext, getString(R.string.loading_failed));
            } else {
                ToastHelper.showCommonToast(mContext, msg);
            }
        }

    }

    @Override
    public void onFindQuestionUserListError(ApiException e) {
        // Paging is left unchanged, so the next load-more asks for the same page again.
        stopRefreshingAndLoadMore();

    }

    /**
     * These base view callbacks do nothing here; progress comes from the refresh layout and toasts
     * come from ToastHelper.
     */
    @Override
    public void close() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showProgress(boolean cancelable) {

    }

    @Override
    public void showProgress(boolean cancelable, String msg) {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showToast(String text) {

    }

    @Override
    public void showToast(int resId) {

    }

    @Override
    public void showLongToast(String text) {

    }

    @Override
    public void showProgress(String msg) {

    }

    @Override
    public void addDisposable(Disposable disposable) {

    }

    @Override
    public void addPresenter(BasePresenter mPresenter) {

    }


    /**
     * Called on confirm with the users ticked when confirm was pressed.
     */
    public interface InviteAnswerListener {
        public void confirmInvitation(List<FindQuestionUserListResponse.QuestionUser> items);
    }
}
