/*
 * Shows the comments on one question as a paged list inside a vertical layout, and lets the user
 * open a complaint sheet for any comment. Nothing loads until setWidgetData supplies the question
 * id, user id and FragmentManager. That call, and each load-more gesture from the
 * SmartRefreshLayout, go through requestAskCommentListData. The presenter then reports back
 * through onAskCommentListStart and onAskCommentListReturned or onAskCommentListError. The
 * response handler appends each page to mDataBeans, advances mPageNum and turns load-more on or
 * off.
 */
package com.valvador.xiaoshixue.main.modules.ask.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.ask.adapter.AskCommentListAdapter;
import com.valvador.xiaoshixue.main.modules.ask.iview.IAskCommentListView;
import com.valvador.xiaoshixue.main.modules.ask.model.response.AskCommentListResponse;
import com.valvador.xiaoshixue.main.modules.ask.presenter.AskCommentListPresenter;
import com.valvador.xiaoshixue.main.modules.home.member_365.iview.ISendCommentView;
import com.valvador.xiaoshixue.main.modules.home.member_365.model.response.SendCommentResponse;
import com.valvador.xiaoshixue.main.modules.home.member_365.presenter.SendCommentPresenter;
import com.valvador.xiaoshixue.main.modules.mine.model.DictTypeResponse;
import com.valvador.xiaoshixue.video_play.widget.ComplainWidget;
import com.ixtaro.lib_base.dialog.BottomDialogFragment;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;
import com.ixtaro.lib_base.views.LoadingDialog;
import com.ixtaro.lib_util.CollectionUtil;
import com.ixtaro.lib_util.disk_cache.DiskCacheManager;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class AskCommentWidget extends LinearLayout implements IAskCommentListView, ISendCommentView, OnLoadMoreListener,
        View.OnClickListener {

    private String mType;
    private String mQuesId;
    private long mUserId;
    private Context mContext;
    protected LoadingDialog mDefaultLoadingDialog;

    private AskCommentListPresenter mAskCommentListPresenter;
    private SendCommentPresenter mSendCommentPresenter;

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private AskCommentListAdapter mAdapter;
    /**
     * Holds every page loaded so far, in order. It is created on the first successful response and
     * handed to the adapter, so later pages reach the list by appending here and calling
     * updateCommentData.
     */
    private List<AskCommentListResponse.DataBean> mDataBeans;
    private TextView mTitleTextView;
    /**
     * Set only by setWidgetData and needed by showComplainDialog, so complaint sheets can open
     * only after that call.
     */
    private FragmentManager mFragmentManager;
    /**
     * Page number sent with the next list request, starting at 1. It moves forward only when a
     * full page of 10 arrives, so a short page leaves it unchanged.
     */
    private int mPageNum = 1;

    public AskCommentWidget(Context context) {
        this(context, null);
    }

    public AskCommentWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AskCommentWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this widget as the root attaches the layout's children directly to it.
        // initWidget must run after this so its findViewById calls find those children.
        LayoutInflater.from(context).inflate(R.layout.widget_ask_comment, this);
        this.setOrientation(LinearLayout.VERTICAL);
        this.mContext = context;
        initWidget();
    }

    private void initWidget() {
        findViewById(R.id.ask_comment_close).setOnClickListener(this);
        this.mTitleTextView = findViewById(R.id.ask_comment_title);
        this.mRefreshLayout = findViewById(R.id.ask_comment_refresh_layout);
        this.mRecyclerView = findViewById(R.id.ask_comment_recycler_view);
        // Pull-to-refresh is off, so the footer load-more is the only gesture that fetches data.
        // Load-more is also allowed when the list does not fill the screen.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        mRefreshLayout.setOnLoadMoreListener(this);
    }

    /**
     * Must be called before any comments appear. Each call stores the arguments and requests the
     * page held in mPageNum, which starts at 1.
     */
    public void setWidgetData(String type, String quesId, long userId, FragmentManager fragmentManager) {
        this.mType = type;
        this.mQuesId = quesId;
        this.mUserId = userId;
        this.mFragmentManager = fragmentManager;
        requestAskCommentListData();
    }

    private void requestAskCommentListData() {
        // With a null or empty question id no request is made, so neither the loading dialog nor
        // the list ever appears.
        if (!TextUtils.isEmpty(mQuesId)) {
            // A detached presenter is replaced with a new one bound to this view before
            // requesting.
            if (mAskCommentListPresenter == null || mAskCommentListPresenter.isDetached()) {
                mAskCommentListPresenter = new AskCommentListPresenter(this);
            }
            // The page size 10 here must match the threshold in onAskCommentListReturned, or the
            // check for more pages gives wrong results.
            mAskCommentListPresenter.requestAskCommentList(mContext, mQuesId, mPageNum, 10);
        }
    }

    private void beginSendComment() {
        if (mSendCommentPresenter == null || mSendCommentPresenter.isDetached()) {
            mSendCommentPresenter = new SendCommentPresenter(this);
        }
        mSendCommentPresenter.sendComment(mQuesId, mType, "mInfo");
    }

    @Override
    public void onSendCommentStart() {

    }

    @Override
    public void onSendCommentReturned(SendCommentResponse response) {

    }

    @Override
    public void onSendCommentError(ApiException exception) {

    }

    @Override
    public void onAskCommentListStart() {
        // The blocking dialog appears only for a load the user did not trigger. During load-more
        // the footer indicator already shows progress.
        if (!isRefreshing() && !isLoadingMore()) {
            showDefaultLoadingDialog(mContext.getString(R.string.loading_data));
        }
    }

    @Override
    public void onAskCommentListReturned(AskCommentListResponse response) {
        dismissDefaultLoadingDialog();
        // The footer and the dialog are cleared before the isOK check, so a failed response does
        // not leave load-more spinning.
        stopLoadMore();
        if (!response.isOK()) {
            return;
        }

        List<AskCommentListResponse.DataBean> beans = response.getData();
        if (beans == null) {
            beans = new ArrayList<>();
        }
        // A full page means more may exist. For example, 10 items on page 1 enable load-more and
        // set mPageNum to 2, while 7 items disable load-more and leave mPageNum as it is.
        final boolean hasMore = beans.size() >= 10;
        mRefreshLayout.setEnableLoadMore(hasMore);
        if (hasMore) {
            mPageNum++;
        }
        if (mDataBeans == null) {
            mDataBeans = new ArrayList<>();
        }
        mDataBeans.addAll(beans);
        // If the first page is empty, no adapter is created and the RecyclerView stays blank.
        if (CollectionUtil.notEmpty(mDataBeans)) {
            setCommentListData();
        }
    }

    @Override
    public void onAskCommentListError(ApiException exception) {
        stopLoadMore();
        dismissDefaultLoadingDialog();
    }

    private void setCommentListData() {
        // The adapter is built and attached once. Later pages pass the same growing list to it
        // along with the user id.
        if (mAdapter == null) {
            mAdapter = new AskCommentListAdapter(mContext, mUserId, mDataBeans);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.updateCommentData(mUserId, mDataBeans);
        }

        // The complaint listener is set again after each page is added. It forwards the clicked
        // comment's answer id to the complaint sheet.
        mAdapter.setOnItemClickListener(new AskCommentListAdapter.OnItemClickListener() {
            @Override
            public void onContentComplain(String answerInfoId) {
                showComplainDialog(answerInfoId);
            }
        });
    }

    private void showComplainDialog(String answerInfoId) {
        // Complaint reasons come only from the disk cache. If nothing is cached, or the cached
        // list is empty, no sheet is shown.
        DictTypeResponse response = DiskCacheManager.getInstance().getCacheData(DictTypeResponse.class);
        if (response == null) {
            return;
        }
        final List<DictTypeResponse.DataBean> beans = response.getData();
        if (CollectionUtil.isEmpty(beans)) {
            return;
        }
        final ComplainWidget complainWidget = new ComplainWidget(mContext);
        complainWidget.setData(beans);
        final BottomDialogFragment bottomDialogFragment = new BottomDialogFragment.Builder().setView(complainWidget).build();
        // The sheet is shown through the FragmentManager from setWidgetData under a fixed tag.
        bottomDialogFragment.show(mFragmentManager, "TenCentSuperVideoPlayActivity_Complain");
        complainWidget.setOnItemClickListener(new ComplainWidget.OnItemClickListener() {
            @Override
            public void onContentComplain(DictTypeResponse.DataBean dataBean) {
                String dictType = "";
                if (dataBean != null) {
                    dictType = dataBean.getDictLabel();
                }
                if (!TextUtils.isEmpty(answerInfoId)) {
                    TextUtils.isEmpty(dictType);
                }
                // Choosing a reason closes the sheet whether or not a reason was received.
                bottomDialogFragment.dismiss();
            }

            @Override
            public void cancel() {
                bottomDialogFragment.dismiss();
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        requestAskCommentListData();
    }

    private boolean isRefreshing() {
        return mRefreshLayout.isRefreshing();
    }

    private boolean isLoadingMore() {
        return mRefreshLayout.isLoading();
    }

    /**
     * finishLoadMore is called only while a load is in progress. That lets both success and error
     * paths call this helper even after a first-page load.
     */
    private void stopLoadMore() {
        if (mRefreshLayout.isLoading()) {
            mRefreshLayout.finishLoadMore();
        }
    }

    protected void dismissDefaultLoadingDialog() {
        if (mDefaultLoadingDialog != null && mDefaultLoadingDialog.isShowing()) {
            mDefaultLoadingDialog.dismiss();
        }
    }

    protected void showDefaultLoadingDialog(CharSequence title) {
        // The dialog is built once, cannot be cancelled by the user and is reused, with only its
        // title changed on each show.
        if (this.mDefaultLoadingDialog == null) {
            this.mDefaultLoadingDialog = new LoadingDialog.Builder(mContext)
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .build();
        }

        mDefaultLoadingDialog.setTitle(title);
        mDefaultLoadingDialog.show();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void close() {

    }

    @Override
    public void showProgress(String message) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showProgress(boolean isCancelable, String message) {

    }

    @Override
    public void showProgress(boolean isCancelable) {

    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void showLongToast(String message) {

    }

    @Override
    public void showToast(int resId) {

    }

    @Override
    public void addDisposable(Disposable disposable) {

    }

    @Override
    public void addPresenter(BasePresenter presenter) {

    }
}
