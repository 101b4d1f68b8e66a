/*
 * Shows the paged comment list for one question, lets the logged-in user post a new comment and
 * lets them report an existing one. Three presenters make the network calls, and their results
 * come back through the view callbacks implemented here. Those callbacks update mDataBeans, the
 * adapter, the title count and the empty view. Pages of 10 are fetched on start and on each
 * load-more, and a comment the server marks for display is built locally and inserted at the top
 * instead of reloading the list.
 */
package com.valvador.xiaoshixue.main.modules.ask;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.base.XShiBaseMvpActivity;
import com.valvador.xiaoshixue.main.modules.ask.iview.ISendAskCommentView;
import com.valvador.xiaoshixue.main.modules.ask.model.AskCommentChangeEvent;
import com.valvador.xiaoshixue.main.modules.ask.model.response.SendAskCommentResponse;
import com.valvador.xiaoshixue.main.modules.ask.presenter.SendAskCommentPresenter;
import com.valvador.xiaoshixue.main.modules.mine.model.DictTypeResponse;
import com.valvador.xiaoshixue.video_play.adpter.CommentListAdapter;
import com.valvador.xiaoshixue.video_play.iview.ICommentListView;
import com.valvador.xiaoshixue.video_play.iview.IComplainCommentView;
import com.valvador.xiaoshixue.video_play.model.CommentListResponse;
import com.valvador.xiaoshixue.video_play.model.ComplainCommentResponse;
import com.valvador.xiaoshixue.video_play.presenter.CommentListPresenter;
import com.valvador.xiaoshixue.video_play.presenter.ComplainCommentPresenter;
import com.valvador.xiaoshixue.video_play.widget.ComplainWidget;
import com.ixtaro.lib_base.dialog.BottomDialogFragment;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_db.db.entity.UserInfo;
import com.ixtaro.lib_db.db.table_manager.UserInfoManager;
import com.ixtaro.lib_util.CollectionUtil;
import com.ixtaro.lib_util.MaxLengthFilter;
import com.ixtaro.lib_util.disk_cache.DiskCacheManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 类描述：问答评论列表页面
 */
public class AskCommentListActivity extends XShiBaseMvpActivity implements
        View.OnClickListener, OnLoadMoreListener, TextWatcher,
        IComplainCommentView, ISendAskCommentView, ICommentListView {

    /**
     * Intent extra keys; start() fills only type and quesId, so mEntryCode is null unless the
     * launching Intent carries the entry code extra.
     */
    private static final String ENTRY_ENTRY_CODE = "entryCode";
    private static final String ENTRY_TYPE = "type";
    private static final String ENTRY_QUES_ID = "quesId";

    /**
     * The type is passed unchanged to every send request, and quesId keys both the list request
     * and the send request.
     */
    public static void start(Context context, String type, String quesId) {
        Intent intent = new Intent(context, AskCommentListActivity.class);
        intent.putExtra(ENTRY_TYPE, type);
        intent.putExtra(ENTRY_QUES_ID, quesId);
        context.startActivity(intent);
    }

    //  页面上下文
    private Context mContext;

    private TextView mTitleTextView;

    // 刷新控件
    private SmartRefreshLayout mRefreshLayout;
    // 列表控件
    private RecyclerView mRecyclerView;
    private CommentListAdapter mAdapter;
    private TextView mEmptyTextView;
    // 评论列表数据
    private List<CommentListResponse.RowsBean> mDataBeans;

    // 请求页码
    private int mPageNum = 1;
    // 添加评论的次数，用于返回时修改条数
    private int mAddComment = 0;
    /**
     * Used only as the key of the AskCommentChangeEvent posted when leaving the page.
     */
    private String mEntryCode;
    private String mType;
    private String mQuesId;
    // 评论总数
    private int mTotal = 0;
    // 添加评论输入框
    private EditText mEditText;
    // 发送评论网络请求的 Presenter
    private SendAskCommentPresenter mSendAskCommentPresenter;
    // 投诉请求的 Presenter
    private ComplainCommentPresenter mComplainCommentPresenter;
    // 评论内容
    private String mInfo;
    // 评论时间
    private long mCommentTime;

    // 当前登录用户信息
    private String mNickName;
    private String mUserName;
    private String mHeadImage;
    private String mRemark;
    private long mUserId;
    private CommentListPresenter mCommentListPresenter;
    /**
     * Set by the length filter once 500 characters are reached and cleared in afterTextChanged
     * when the text is non-empty and at most 500 long; while it is true, tapping send does
     * nothing.
     */
    private boolean mLengthOver;

    @Override
    public int layoutId() {
        return R.layout.activity_ask_comment_list;
    }

    @Override
    public int setStatusBarColorIfSupport() {
        // 将状态栏颜色设为透明
        return getResources().getColor(R.color.translucent);
    }

    /**
     * With no Intent the three extras stay null, and requestAskCommentListData then returns
     * without sending any request because quesId is empty.
     */
    @Override
    public void initData() {
        mContext = this;
        Intent intent = getIntent();
        if (intent != null) {
            mEntryCode = intent.getStringExtra(ENTRY_ENTRY_CODE);
            mType = intent.getStringExtra(ENTRY_TYPE);
            mQuesId = intent.getStringExtra(ENTRY_QUES_ID);
        }
    }

    @Override
    public void initView() {
        $(R.id.empty_view).setOnClickListener(this);

        $(R.id.ask_comment_close).setOnClickListener(this);
        $(R.id.send_comment).setOnClickListener(this);

        mTitleTextView = $(R.id.ask_comment_title);

        mRefreshLayout = $(R.id.ask_comment_refresh_layout);
        mRecyclerView = $(R.id.ask_comment_recycler_view);
        mEmptyTextView = $(R.id.no_comment);
        mEditText = $(R.id.comment_list_edit);

        // Pull-to-refresh is off, so paging only moves forward; enabling load-more on short
        // content lets a first page that doesn't fill the screen still ask for the next one.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        mRefreshLayout.setOnLoadMoreListener(this);

        mEditText.addTextChangedListener(this);

        // The 500 limit here must match the 500 checked in afterTextChanged, or the flag would be
        // cleared or kept at a different length than the filter enforces.
        mEditText.setFilters(new InputFilter[]{
                new MaxLengthFilter(mEditText, 500,
                        new MaxLengthFilter.OnInputLengthReachMaxLengthListener() {
                            @Override
                            public void onReachMaxLength(int currentLength, int maxLength) {
                                mLengthOver = true;
                                ToastHelper.showCommonToast(mContext,
                                        getResources().getString(R.string.max_support_length_hint_str, maxLength));
                            }
                        })
        });

        // User info is read before the first request so that mUserId is already set when the
        // adapter is created in setCommentData.
        mAddComment = 0;
        getUserInfo();

        requestAskCommentListData();
    }

    /**
     * Without a logged-in user the fields fall back to empty strings and id 0, and mRemark keeps
     * its previous value; with one, the remark is organisation and job concatenated.
     */
    private void getUserInfo() {
        // 获取当前登录用户信息
        UserInfo currentLoginUser = UserInfoManager.getInstance(mContext).getCurrentLoginUser();

        mNickName = "";
        mUserName = "";
        mHeadImage = "";
        mUserId = 0;
        if (currentLoginUser != null) {
            mNickName = currentLoginUser.getNickName();
            mUserName = currentLoginUser.getUsername();
            mUserId = currentLoginUser.getUser_id();
            mHeadImage = currentLoginUser.getHeadImage();
            mRemark = currentLoginUser.getOrg() + currentLoginUser.getJob();
        }
    }

    /**
     * The close button and the empty view both leave through onBackPressed, so the added-comment
     * count is always reported. The send time is taken at tap time and later becomes the
     * createTime of the locally inserted row.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ask_comment_close || id == R.id.empty_view) {
            onBackPressed();
        } else if (id == R.id.send_comment) {
            if (TextUtils.isEmpty(mInfo)) {
                return;
            }
            if(mLengthOver) {
                return;
            }
            mCommentTime = System.currentTimeMillis();
            sendAskComment();
        }
    }

    /**
     * The event goes out only if at least one comment was accepted with display "0" during this
     * visit.
     */
    @Override
    public void onBackPressed() {
        if (mAddComment > 0) {
            // 如果添加过评论，将添加评论条数发回上一个页面
            EventBus.getDefault().post(new AskCommentChangeEvent(mEntryCode, mAddComment));
        }
        super.onBackPressed();
    }

    /**
     * 请求评论列表数据
     */
    private void requestAskCommentListData() {
        if (TextUtils.isEmpty(mQuesId)) {
            return;
        }
        // A presenter is reused unless it is missing or detached; the same pattern guards the send
        // and complain presenters.
        if (mCommentListPresenter == null || mCommentListPresenter.isDetached()) {
            mCommentListPresenter = new CommentListPresenter(this);
        }
        // The page size of 10 must match the ">= 10" test in onCommentListReturned that decides
        // whether another page exists.
        mCommentListPresenter.commentList(mContext, mQuesId, mPageNum, 10);
    }

    /**
     * 发送评论
     */
    private void sendAskComment() {
        if (TextUtils.isEmpty(mInfo)) {
            return;
        }
        if (mSendAskCommentPresenter == null || mSendAskCommentPresenter.isDetached()) {
            mSendAskCommentPresenter = new SendAskCommentPresenter(this);
        }
        mSendAskCommentPresenter.sendAskComment(mQuesId, mType, mInfo);
    }

    /**
     * 提交投诉
     *
     * @param id        被投诉评论的 id
     * @param dictValue 投诉类型
     */
    private void complain(String id, String dictValue) {
        if (mComplainCommentPresenter == null || mComplainCommentPresenter.isDetached()) {
            mComplainCommentPresenter = new ComplainCommentPresenter(this);
        }
        mComplainCommentPresenter.complainComment(mContext, id, dictValue);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        requestAskCommentListData();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        mInfo = s.toString();
        if(!TextUtils.isEmpty(mInfo) && mInfo.length() <= 500) {
            mLengthOver = false;
        }
    }

    @Override
    public void onCommentListStart() {
        // The blocking dialog appears only for the first request; during load-more the refresh
        // layout's own footer shows progress.
        if (!isRefreshing() && !isLoadingMore()) {
            showDefaultLoadingDialog(getString(R.string.loading_data));
        }
    }

    @Override
    public void onCommentListReturned(CommentListResponse response) {
        // Indicators are stopped before the OK check, so a failed response ends loading but leaves
        // the list, page number and title unchanged.
        dismissDefaultLoadingDialog();
        stopLoadMore();
        if (!response.isOK()) {
            return;
        }

        List<CommentListResponse.RowsBean> rowsBeans = response.getRows();
        if (rowsBeans == null) {
            rowsBeans = new ArrayList<>();
        }
        // 如果返回的数据小于10条，说明没有数据了，结束加载更多
        boolean loadMore = rowsBeans.size() >= 10;
        // Example: on page 1 with 10 rows, load-more stays on and mPageNum becomes 2; a later page
        // with 7 rows turns load-more off and the page number stays put.
        mRefreshLayout.setEnableLoadMore(loadMore);
        // 还有更多数据时，下次请求下一页
        if (loadMore) {
            mPageNum++;
        }
        // 判断评论数据列表是否为空，为空则实例化
        if (mDataBeans == null) {
            mDataBeans = new ArrayList<>();
        }
        // The server total replaces mTotal on each page, and new rows are appended after the rows
        // already shown.
        mTotal = response.getTotal();
        mDataBeans.addAll(rowsBeans);

        if (CollectionUtil.notEmpty(mDataBeans)) {
            // 数据不为空，隐藏空视图，显示刷新视图
            mRefreshLayout.setVisibility(View.VISIBLE);
            mEmptyTextView.setVisibility(View.GONE);
            // 设置评论列表
            setCommentData();
        } else {
            // 数据为空，显示空视图，隐藏刷新视图
            mRefreshLayout.setVisibility(View.GONE);
            mEmptyTextView.setVisibility(View.VISIBLE);
        }

        // The title is refreshed even when the list is empty, so it shows the server total, e.g.
        // 0.
        setTitle();
    }

    @Override
    public void onCommentListError(ApiException e) {
        stopLoadMore();
        dismissDefaultLoadingDialog();
    }

    @Override
    public void onSendAskCommentStart() {
        showDefaultLoadingDialog(getString(R.string.changing_state));
    }

    @Override
    public void onSendAskCommentReturned(SendAskCommentResponse response) {
        dismissDefaultLoadingDialog();
        // A failed send shows the server message, or the generic failure text followed by the code
        // when the message is empty; the typed text stays in the box.
        if (!response.isOK()) {
            // 发送失败
            int code = response.code;
            String msg = response.msg;
            if (TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(mContext, getString(R.string.loading_failed) + code);
            } else {
                ToastHelper.showCommonToast(mContext, msg);
            }
            return;
        }
        SendAskCommentResponse.DataBean bean = response.getData();
        if (bean != null) {
            // Display "0" means the comment is shown at once: the count rises, the empty view is
            // swapped for the list if needed, and the row is added locally. Any other value shows
            // only the server message for a longer duration, and the typed text stays. A null data
            // object does nothing.
            if (TextUtils.equals(bean.getDisplay(), "0")) {
                mAddComment++;
                if (mRefreshLayout.getVisibility() != View.VISIBLE) {
                    mRefreshLayout.setVisibility(View.VISIBLE);
                    mEmptyTextView.setVisibility(View.GONE);
                }
                initCurrentUserData();
                setCommentData();
                // Posting the scroll lets it run after the adapter has handled the new data, so
                // position 0 is the new comment.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.scrollToPosition(0);
                    }
                });
            } else {
                ToastHelper.showCommonToast(mContext, response.msg, 1);
            }
        }
    }

    @Override
    public void onSendAskCommentError(ApiException e) {
        dismissDefaultLoadingDialog();
        ToastHelper.showCommonToast(mContext, R.string.do_fail);
    }

    @Override
    public void onComplainCommentStart() {
        showDefaultLoadingDialog(getString(R.string.changing_state));
    }

    @Override
    public void onComplainCommentReturned(ComplainCommentResponse response) {
        dismissDefaultLoadingDialog();
        // A non-OK complaint result is dropped without any message.
        if (!response.isOK()) {
            // 请求失败
            return;
        }
        ToastHelper.showCommonToast(mContext, getString(R.string.complain_success), 2);
    }

    @Override
    public void onComplainCommentError(ApiException e) {
        dismissDefaultLoadingDialog();
    }

    /**
     * 用当前登录用户信息构建新评论条目并插入列表顶部
     */
    private void initCurrentUserData() {
        // The local row raises mTotal, which the title shows until the next page response replaces
        // it with the server total.
        mTotal++;
        CommentListResponse.RowsBean rowsBean = new CommentListResponse.RowsBean();
        // The nickname is preferred, then the username with its middle digits masked; if both are
        // empty, no name is set on the row.
        if (!TextUtils.isEmpty(mNickName)) {
            rowsBean.setNickName(mNickName);
        } else if (!TextUtils.isEmpty(mUserName)) {
            rowsBean.setNickName(trimUserPhoneNumber(mUserName));
        }
        // The row's id field takes the question id, and the long user id is narrowed to int for
        // the bean.
        rowsBean.setId(mQuesId);
        rowsBean.setUserId((int) mUserId);
        rowsBean.setRemark(mRemark);
        rowsBean.setCreateTime(mCommentTime);
        rowsBean.setHeadUrl(mHeadImage);
        rowsBean.setInfo(mInfo);
        if (mDataBeans == null) {
            mDataBeans = new ArrayList<>();
        }
        mDataBeans.add(0, rowsBean);
        setTitle();

        // 清空输入框
        mEditText.setText("");
    }

    /**
     * 设置评论列表数据
     */
    private void setCommentData() {
        // The adapter is created once with the shared list; later calls hand the same list back
        // through updateCommentData. The item listener is attached again on each call.
        if (mAdapter == null) {
            mAdapter = new CommentListAdapter(mContext, mUserId, mDataBeans);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.updateCommentData(mUserId, mDataBeans);
        }

        mAdapter.setOnItemClickListener(new CommentListAdapter.OnItemClickListener() {
            @Override
            public void onContentComplain(CommentListResponse.RowsBean rowsBean) {
                if(rowsBean != null) {
                    showComplainDialog(rowsBean.getId());
                }
            }
        });
    }

    /**
     * 显示举报评论弹窗
     *
     * @param id 举报评论的 id
     */
    private void showComplainDialog(String id) {
        // Complaint reasons come from a dictionary cached on disk; if the cache or its list is
        // empty, no dialog opens.
        DictTypeResponse cacheData =
                DiskCacheManager.getInstance().getCacheData(DictTypeResponse.class);
        if (cacheData == null) {
            return;
        }
        List<DictTypeResponse.DataBean> dataBeans = cacheData.getData();
        if (CollectionUtil.isEmpty(dataBeans)) {
            return;
        }
        ComplainWidget complainWidget = new ComplainWidget(mContext);
        complainWidget.setData(dataBeans);
        BottomDialogFragment dialogFragment = new BottomDialogFragment.Builder()
                .setView(complainWidget).build();
        dialogFragment.show(getSupportFragmentManager(), "AskCommentListActivity_Complain");
        complainWidget.setOnItemClickListener(new ComplainWidget.OnItemClickListener() {
            @Override
            public void onContentComplain(DictTypeResponse.DataBean dataBean) {
                // The label of the chosen reason is what gets sent as the complaint type, and
                // nothing is sent unless both the comment id and the label are non-empty; the
                // dialog closes either way.
                String info = "";
                if (dataBean != null) {
                    info = dataBean.getDictLabel();
                }
                if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(info)) {
                    complain(id, info);
                }
                dialogFragment.dismiss();
            }

            @Override
            public void cancel() {
                dialogFragment.dismiss();
            }
        });
    }

    /**
     * 设置标题
     */
    private void setTitle() {
        // The count is formatted into the title string resource, e.g. mTotal 12 fills the number
        // placeholder with 12.
        mTitleTextView.setText(getResources().getString(R.string.ask_comment_title, mTotal));
    }

    /**
     * 格式化手机号码
     *
     * @param username 手机号码
     * @return 格式化后的手机号
     */
    private String trimUserPhoneNumber(String username) {
        // Only an 11-character name is masked, e.g. "12345678901" becomes "123****8901"; an
        // 11-character name that is not all digits fails the pattern and replaceAll returns it
        // unchanged.
        if (username.length() != 11) {
            // 说明用户名不是手机号
            return username;
        } else {
            // 用正则替换 手机号码中间的 4位为*
            String regex = "(\\d{3})\\d{4}(\\d{4})";
            return username.replaceAll(regex, "$1****$2");
        }
    }

    private boolean isRefreshing() {
        return mRefreshLayout.isRefreshing();
    }

    private boolean isLoadingMore() {
        return mRefreshLayout.isLoading();
    }

    private void stopLoadMore() {
        // The check makes the call a no-op after the first-page request, when no load-more is
        // running.
        if (mRefreshLayout.isLoading()) {
            mRefreshLayout.finishLoadMore();
        }
    }
}
