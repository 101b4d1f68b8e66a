/*
 * Shows one short post (an image post or a video post) with its author, like count, follow state
 * and a paged comment list, and lets the user like, follow, share, comment and report comments.
 * The activity reads the resource id and type from its Intent in initData. initView then loads the
 * local login user, requests the post detail and requests the first comment page. Each server
 * action goes through a presenter that is created lazily, and the activity receives the matching
 * Start/Returned/Error callback. Those callbacks update shared fields such as mDataBean, mIsStar,
 * mStar, mIsFollow, mCommentCount and mResponseRows, and the UI is refreshed from them. Like and
 * follow changes are also posted on EventBus so other screens can sync.
 */
package com.valvador.xiaoshixue.essay_detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.base.XShiBaseMvpActivity;
import com.valvador.xiaoshixue.essay_detail.event.RefreshBtnStatusEvent;
import com.valvador.xiaoshixue.essay_detail.event.RefreshLikeBtnStatusEvent;
import com.valvador.xiaoshixue.image_preview.ImagePreviewActivity;
import com.valvador.xiaoshixue.image_preview.model.ImageItem;
import com.valvador.xiaoshixue.main.listener.OnLoadCompleteListener;
import com.valvador.xiaoshixue.main.modules.circle.Iview.IStarsView;
import com.valvador.xiaoshixue.main.modules.circle.model.SingleVideoModel;
import com.valvador.xiaoshixue.main.modules.circle.model.response.StarsResponse;
import com.valvador.xiaoshixue.main.modules.circle.presenter.StarsPresenter;
import com.valvador.xiaoshixue.main.modules.home.member_365.iview.ISendCommentView;
import com.valvador.xiaoshixue.main.modules.home.member_365.model.response.SendCommentResponse;
import com.valvador.xiaoshixue.main.modules.home.member_365.presenter.SendCommentPresenter;
import com.valvador.xiaoshixue.main.modules.home.model.ConcernsChangeEvent;
import com.valvador.xiaoshixue.main.modules.home.model.Info;
import com.valvador.xiaoshixue.main.modules.mine.care.PersonHomePageActivity;
import com.valvador.xiaoshixue.main.modules.mine.model.DictTypeResponse;
import com.valvador.xiaoshixue.main.view.BottomShareWidget;
import com.valvador.xiaoshixue.main.view.CircleVideoContentWidget;
import com.valvador.xiaoshixue.main.view.ImageViewWithBlankWidget;
import com.valvador.xiaoshixue.main.view.SpacesItemDecoration;
import com.valvador.xiaoshixue.main.view.SquareImageViewWithBlankWidget;
import com.valvador.xiaoshixue.utils.ImageHelp;
import com.valvador.xiaoshixue.video_play.XyVideoPlayActivity;
import com.valvador.xiaoshixue.video_play.adpter.CommentListAdapter;
import com.valvador.xiaoshixue.video_play.iview.ICommentListView;
import com.valvador.xiaoshixue.video_play.iview.IComplainCommentView;
import com.valvador.xiaoshixue.video_play.iview.IInfoView;
import com.valvador.xiaoshixue.video_play.iview.IMyFollowView;
import com.valvador.xiaoshixue.video_play.model.CommentListResponse;
import com.valvador.xiaoshixue.video_play.model.ComplainCommentResponse;
import com.valvador.xiaoshixue.video_play.model.InfoResponse;
import com.valvador.xiaoshixue.video_play.model.MyFollowResponse;
import com.valvador.xiaoshixue.video_play.presenter.CommentListPresenter;
import com.valvador.xiaoshixue.video_play.presenter.ComplainCommentPresenter;
import com.valvador.xiaoshixue.video_play.presenter.InfoPresenter;
import com.valvador.xiaoshixue.video_play.presenter.MyFollowPresenter;
import com.valvador.xiaoshixue.video_play.widget.ComplainWidget;
import com.ixtaro.lib_base.dialog.BottomDialogFragment;
import com.ixtaro.lib_base.header.LeftIconHeader;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.widget.header.BaseHeader;
import com.ixtaro.lib_base.util.WeakDataHolder;
import com.ixtaro.lib_db.db.entity.UserInfo;
import com.ixtaro.lib_db.db.table_manager.UserInfoManager;
import com.ixtaro.lib_util.CollectionUtil;
import com.ixtaro.lib_util.CommonUtils;
import com.ixtaro.lib_util.FormatNumberUtil;
import com.ixtaro.lib_util.MaxLengthFilter;
import com.ixtaro.lib_util.SoftKeyBoardListener;
import com.ixtaro.lib_util.TDevice;
import com.ixtaro.lib_util.disk_cache.DiskCacheManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the view for every presenter it uses, so each presenter is built with this as its
 * callback target. It is also the header click listener, the click listener for its own buttons,
 * and the text watcher of the comment box.
 */
public class ShortEssayDetailActivity extends XShiBaseMvpActivity implements IInfoView, IMyFollowView,
        IStarsView, BaseHeader.OnTitleClickListener, View.OnClickListener, ICommentListView,
        IComplainCommentView, ISendCommentView, TextWatcher {
    /**
     * These Intent extra keys are written by start and read back in initData, so the two must stay
     * in sync.
     */
    private static final String EXTRA_RESOURCE_ID = "id";
    private static final String EXTRA_RESOURCE_TYPE = "entryType";

    private ImageView mHeadImageView;
    private TextView mAuthorNameTextView;
    private TextView mTimeTextView;
    private TextView mCareTextView;
    private TextView mContentTextView;
    private ImageViewWithBlankWidget mImageViewSingle;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mImgRecyclerView;
    private CircleVideoContentWidget mVideoContentWidget;
    private TextView mLikeTextView;
    private ImageView mLikeImageView;
    private TextView mCommentCountTextView;
    private RecyclerView mCommentRecyclerView;
    private EditText mEditText;
    private ViewGroup mLikeShareLayout;
    private TextView mSendTextView;
    private TextView mNoCommentTextView;
    private AppBarLayout mAppBarLayout;

    private Context mContext;
    private Callback mCallback;

    private InfoPresenter mInfoPresenter;
    private String mResourceId;
    private String mResourceType;
    private MyFollowPresenter mMyFollowPresenter;
    /**
     * The follow and like flags come from the server strings in setActivityData, where "0" means
     * followed or liked. After each successful toggle they are flipped locally.
     */
    private boolean mIsFollow;
    private boolean mIsStar;
    private StarsPresenter mStarsPresenter;
    /**
     * Holds the like count shown next to the heart. It is seeded from the detail response and then
     * moved by one per successful like toggle, without a new fetch.
     */
    private int mStar;
    private CommentListPresenter mCommentListPresenter;
    private ComplainCommentPresenter mComplainCommentPresenter;
    /**
     * Holds the 1-based comment page to request next. It only advances when a full page of 10 rows
     * comes back.
     */
    private int mCommentPageIndex = 1;
    /**
     * Accumulates every comment page loaded so far, with locally sent comments inserted at index
     * 0. The comment adapter is fed from this list.
     */
    private List<CommentListResponse.RowsBean> mResponseRows;
    private CommentListAdapter mCommentAdapter;
    private InfoResponse.DataBean mDataBean;
    private MultipleImageViewAdapter mMultipleImageViewAdapter;
    /**
     * Holds the image URL handed to the share sheet. setImages or setVideo set it first, and a
     * non-empty square image URL from the detail then overrides it.
     */
    private String mShareImgUrl;
    private long mUserId;
    private String mRemark;
    private String mNickName;
    /**
     * Holds the time of the latest send tap. It is used as the create time of the comment row that
     * is inserted locally.
     */
    private long mCommentTime;
    private String mHeadImage;
    private String mUserName;
    private SendCommentPresenter mSendCommentPresenter;
    /**
     * Mirrors the comment box text on every edit, via afterTextChanged.
     */
    private String mCommentInfo;
    private int mCommentCount;
    private String mAuthorPhoneNumber;
    /**
     * Set when the length filter rejects input at 500 characters, and cleared again once the text
     * is non-empty and at most 500 characters long.
     */
    private boolean mLengthOver;

    /**
     * Opens this screen for one post. Pass resourceType "image_essay" to get the image layout; any
     * other value gets the video layout.
     */
    public static void start(Context context,String resourceId,String resourceType) {
        Intent intent = new Intent(context,ShortEssayDetailActivity.class);
        intent.putExtra(EXTRA_RESOURCE_ID, resourceId);
        intent.putExtra(EXTRA_RESOURCE_TYPE, resourceType);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_short_essay_detail;
    }

    @Override
    public void initData() {
        // mContext is set before anything else, because every later helper and presenter call uses
        // it.
        mContext = this;

        Intent intent = getIntent();
        if (intent != null) {
            mResourceId = intent.getStringExtra(EXTRA_RESOURCE_ID);
            mResourceType = intent.getStringExtra(EXTRA_RESOURCE_TYPE);
        }

        // Records a stay-time entry through the base class, using this class name, the "detail"
        // page kind, a label string and the post's id and type. It runs after the extras are read,
        // so the id and type are already filled in.
        generateStayTimeInfo(getClass().toString(),"","detail",
                mContext.getString(R.string.dong_tai), mResourceId, mResourceType);
    }

    @Override
    public void initView() {
        LeftIconHeader header = $(R.id.header);
        header.setOnTitleClickListener(this);
        mHeadImageView = $(R.id.iv_head);
        mAuthorNameTextView = $(R.id.tv_name);
        mTimeTextView = $(R.id.tv_time);
        mCareTextView = $(R.id.tv_care);
        mContentTextView = $(R.id.tv_content);
        mImageViewSingle = $(R.id.iv_single_pic);
        mRefreshLayout = $(R.id.smart_refresh_layout);
        mImgRecyclerView = $(R.id.short_essay_image_view_multiple);
        mVideoContentWidget = $(R.id.iv_video);
        mCommentCountTextView = $(R.id.comment_count);
        mCommentRecyclerView = $(R.id.comment_recycler);
        mEditText = $(R.id.comment_edit);
        mLikeShareLayout = $(R.id.like_share_layout);
        mLikeImageView = $(R.id.iv_like);
        mLikeTextView = $(R.id.tv_like);
        mSendTextView = $(R.id.send_tv);
        mAppBarLayout = $(R.id.app_bar_layout);
        mNoCommentTextView = $(R.id.no_comment);

        mHeadImageView.setOnClickListener(this);
        mSendTextView.setOnClickListener(this);
        $(R.id.like_layout).setOnClickListener(this);
        $(R.id.share_layout).setOnClickListener(this);
        mCareTextView.setOnClickListener(this);

        // Pull-to-refresh is turned off and only load-more is used. Each load-more fetches the
        // page held in mCommentPageIndex.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestCommentListData();
            }
        });

        // The same 6dp pixel value is passed for both spacings of the multi-image grid.
        int dimens_eight = getResources().getDimensionPixelSize(R.dimen.dimen_6);
        mImgRecyclerView.addItemDecoration(
                new SpacesItemDecoration(dimens_eight,dimens_eight,false));

        mEditText.addTextChangedListener(this);
        // Caps the comment at 500 characters. When input hits the cap, the filter sets mLengthOver
        // and shows a toast, and the send button then ignores taps until afterTextChanged clears
        // the flag.
        mEditText.setFilters(new InputFilter[]{new MaxLengthFilter(mEditText, 500, new MaxLengthFilter.OnInputLengthReachMaxLengthListener() {
            @Override
            public void onReachMaxLength(int currentLength, int maxLength) {
                mLengthOver = true;
                ToastHelper.showCommonToast(mContext, getResources().
                        getString(R.string.max_support_length_hint_str, maxLength));
            }
        })});

        // While the soft keyboard is open, the like/share bar is swapped for the send button, and
        // the bar comes back when the keyboard closes.
        SoftKeyBoardListener.setListener(this, mOnSoftKeyBoardChangeListener);

        // The user info is loaded before any request, so that mUserId is ready when the comment
        // adapter is first built.
        getUserInfo();
        getInfo();
        requestCommentListData();
    }

    private SoftKeyBoardListener.OnSoftKeyBoardChangeListener mOnSoftKeyBoardChangeListener = new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {

        @Override
        public void keyBoardShow(int height) {
            mLikeShareLayout.setVisibility(View.GONE);
            mSendTextView.setVisibility(View.VISIBLE);
        }

        @Override
        public void keyBoardHide(int height) {
            mLikeShareLayout.setVisibility(View.VISIBLE);
            mSendTextView.setVisibility(View.GONE);
        }
    };

    /**
     * Resets the current user's fields to empty values, then fills them from the locally stored
     * login user when there is one. mRemark is only written when a user exists and is the
     * organisation string followed directly by the job string.
     */
    private void getUserInfo() {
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.like_layout:
                starOrCancelStar();
                break;
            case R.id.share_layout:
                showBottomShareWidget();
                break;
            case R.id.tv_care:
                requestCare();
                break;
            case R.id.iv_head:
                // The author's page needs the phone number from the loaded detail, so taps made
                // before the detail arrives are ignored.
                if (mDataBean != null) {
                    PersonHomePageActivity.start(mContext,mDataBean.getAuthorTel());
                }
                break;
            case R.id.send_tv:
                // Sending needs non-empty text and no length overflow. The app bar is collapsed so
                // the comment list comes into view once the new row is inserted.
                if (!TextUtils.isEmpty(mCommentInfo) && !mLengthOver) {
                    mCommentTime = System.currentTimeMillis();
                    mAppBarLayout.setExpanded(false);
                    beginSendComment();
                }
                break;
        }
    }

    /**
     * Every presenter getter here follows one pattern: reuse the presenter unless it is null or
     * reports itself detached, in which case a new one bound to this view is made.
     */
    private void getInfo() {
        if (mInfoPresenter == null || mInfoPresenter.isDetached()) {
            mInfoPresenter = new InfoPresenter(this);
        }

        mInfoPresenter.info(mContext,mResourceId,mResourceType);
    }

    private void requestCommentListData() {
        if (mCommentListPresenter == null || mCommentListPresenter.isDetached()) {
            mCommentListPresenter = new CommentListPresenter(this);
        }

        // Requests 10 comments per page. The page size has to match the listCount value checked in
        // onCommentListReturned.
        mCommentListPresenter.commentList(mContext,mResourceId,mCommentPageIndex,10);
    }

    private void beginSendComment() {
        if (mSendCommentPresenter == null || mSendCommentPresenter.isDetached()) {
            mSendCommentPresenter = new SendCommentPresenter(this);
        }

        mSendCommentPresenter.sendComment(mResourceId,mResourceType,mCommentInfo);
    }

    private void complain(String commentId,String type) {
        if (mComplainCommentPresenter == null || mComplainCommentPresenter.isDetached()) {
            mComplainCommentPresenter = new ComplainCommentPresenter(this);
        }

        mComplainCommentPresenter.complainComment(mContext,commentId,type);
    }

    private void starOrCancelStar() {
        if (TextUtils.isEmpty(mResourceId)) {
            return;
        }

        if (mStarsPresenter == null || mStarsPresenter.isDetached()) {
            mStarsPresenter = new StarsPresenter(this);
        }

        // The like toggle always sends the fixed type "text", whatever mResourceType holds. The
        // server decides whether this call likes or unlikes.
        mStarsPresenter.likeOrNotLike(mContext,"text",mResourceId);
    }

    private void requestCare() {
        if (mMyFollowPresenter == null || mMyFollowPresenter.isDetached()) {
            mMyFollowPresenter = new MyFollowPresenter(this);
        }
        // The presenter may be created here even when no detail is loaded yet, but the follow
        // request itself needs the author phone from mDataBean.
        if (mDataBean == null) {
            return;
        }
        mMyFollowPresenter.myFollow(mContext,mDataBean.getAuthorTel());
    }

    @Override
    public void onInfoStart() {
        showDefaultLoadingDialog(getString(R.string.loading_detail));
    }

    @Override
    public void onInfoReturned(InfoResponse response) {
        dismissDefaultLoadingDialog();
        // A response that is not OK closes the loading dialog and leaves the screen unfilled,
        // without any message.
        if (!response.isOK()) {
            return;
        }
        mDataBean = response.getData();
        if (mDataBean != null) {
            setActivityData();
        }
    }

    @Override
    public void onInfoError(ApiException e) {
        dismissDefaultLoadingDialog();
        ToastHelper.showCommonToast(mContext, e.getDisplayMessage());
    }

    @Override
    public void onStarsStart() {
        showDefaultLoadingDialog(getString(R.string.changing_state));
    }

    @Override
    public void onStarsReturned(StarsResponse response) {
        dismissDefaultLoadingDialog();
        // On success the count moves against the old state and then the flag flips. For example,
        // liked with 5 becomes not liked with 4, and not liked with 5 becomes liked with 6.
        if (response.isOK()) {
            if (mIsStar) {
                mStar--;
            }else {
                mStar++;
            }

            mIsStar = !mIsStar;
            setLikeState();
        } else {
            // When the server gives no message, the toast shows the generic failure text with the
            // numeric code appended.
            int code = response.code;
            String msg = response.msg;
            if (TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(mContext, getString(R.string.loading_failed) + code);
            } else {
                ToastHelper.showCommonToast(mContext, msg);
            }
        }
    }

    @Override
    public void onStarsError(ApiException e) {
        dismissDefaultLoadingDialog();
        ToastHelper.showCommonToast(mContext, e.getDisplayMessage());
    }

    @Override
    public void onCommentListStart() {

    }

    @Override
    public void onCommentListReturned(CommentListResponse response) {
        // The load-more spinner is stopped first, so it never hangs even when the response is
        // rejected.
        if (mRefreshLayout.isLoading()) {
            mRefreshLayout.finishLoadMore();
        }
        if (!response.isOK()) {
            return;
        }
        List<CommentListResponse.RowsBean> rows = response.getRows();
        if (rows == null) {
            rows = new ArrayList<>();
        }

        int listCount = 10;
        // A full page of 10 or more rows means more may follow, so load-more stays on and the page
        // index advances. For example, 10 rows move page 1 to page 2, while 7 rows turn load-more
        // off and keep the index where it is.
        boolean enableLoadMore = rows.size() >= listCount;
        mRefreshLayout.setEnableLoadMore(enableLoadMore);
        if (enableLoadMore) {
            mCommentPageIndex++;
        }
        // New rows are appended, never replacing earlier ones, so the list grows across pages.
        if (mResponseRows == null) {
            mResponseRows = new ArrayList<>();
        }
        mResponseRows.addAll(rows);
        if (CollectionUtil.isEmpty(mResponseRows)) {
            mCommentRecyclerView.setVisibility(View.GONE);
        } else {
            mCommentRecyclerView.setVisibility(View.VISIBLE);
            setCommentData(false);
        }
    }

    @Override
    public void onCommentListError(ApiException e) {
        // A failed page does not advance mCommentPageIndex, so the next load-more asks for the
        // same page again.
        if (mRefreshLayout.isLoading()) {
            mRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onComplainCommentStart() {
        showDefaultLoadingDialog(getString(R.string.changing_state));
    }

    @Override
    public void onComplainCommentReturned(ComplainCommentResponse response) {
        dismissDefaultLoadingDialog();
        if (!response.isOK()) {
            return;
        }
        // A complaint that is not OK ends silently; only success shows a toast.
        ToastHelper.showCommonToast(mContext, getString(R.string.complain_success),2);
    }

    @Override
    public void onComplainCommentError(ApiException e) {
        dismissDefaultLoadingDialog();
    }

    @Override
    public void onSendCommentStart() {
        showDefaultLoadingDialog(getString(R.string.changing_state));
    }

    @Override
    public void onSendCommentReturned(SendCommentResponse response) {
        dismissDefaultLoadingDialog();

        if (response.isOK()) {
            SendCommentResponse.DataBean data = response.getData();
            if (data != null) {
                String display = data.getDisplay();
                // A display value of "0" leads to a local update: the count is incremented and the
                // comment is shown at the top without refetching. Any other value only shows the
                // server message.
                if (TextUtils.equals(display,"0")) {
                    mCommentCount++;
                    setCommentTextUi();
                    // The local row must be built before setCommentData, which hands the updated
                    // mResponseRows to the adapter and scrolls to index 0.
                    initCurrentUserData();
                    setCommentData(true);
                }else {
                    ToastHelper.showCommonToast(mContext, response.msg,1);
                }
            }
        } else {
            int code = response.code;
            String msg = response.msg;
            if (TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(mContext, getString(R.string.loading_failed) + code);
            } else {
                ToastHelper.showCommonToast(mContext, msg);
            }
        }
    }

    @Override
    public void onSendCommentError(ApiException e) {
        dismissDefaultLoadingDialog();
        ToastHelper.showCommonToast(mContext, e.getDisplayMessage());
    }

    @Override
    public void onMyFollowStart() {
        showDefaultLoadingDialog(getString(R.string.changing_state));
    }

    @Override
    public void onMyFollowReturned(MyFollowResponse response) {
        if (!response.isOK()) {
            dismissDefaultLoadingDialog();
            int code = response.code;
            String msg = response.msg;
            if (TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(_this(), getString(R.string.loading_failed) + code);
            } else {
                ToastHelper.showCommonToast(_this(), msg);
            }
            return;
        }
        // Follow state is only flipped after the server accepts the request. Both events are
        // posted so other screens can refresh the follow button for this author and their followed
        // lists.
        mIsFollow = !mIsFollow;
        setCareState();
        EventBus.getDefault().post(new RefreshBtnStatusEvent(mAuthorPhoneNumber));
        EventBus.getDefault().post(new ConcernsChangeEvent());
        dismissDefaultLoadingDialog();
    }

    @Override
    public void onMyFollowError(ApiException e) {
        dismissDefaultLoadingDialog();
        // Unlike the other error callbacks, this one shows a fixed failure string instead of the
        // exception message.
        ToastHelper.showCommonToast(_this(), R.string.do_fail);
    }

    /**
     * Builds a comment row from the current user and the typed text, puts it first in
     * mResponseRows, and clears the box. The row's id is set to the resource id.
     */
    private void initCurrentUserData() {
        CommentListResponse.RowsBean rowsBean = new CommentListResponse.RowsBean();
        rowsBean.setId(mResourceId);

        // The nickname is preferred. Without one, the username is used after masking it with
        // trimUserPhoneNumber. With neither, no name is set on the row.
        if (!TextUtils.isEmpty(mNickName)) {
            rowsBean.setNickName(mNickName);
        } else if (!TextUtils.isEmpty(mUserName)) {
            String processedStr = trimUserPhoneNumber(mUserName);
            rowsBean.setNickName(processedStr);
        }
        rowsBean.setRemark(mRemark);
        rowsBean.setUserId((int) mUserId);
        rowsBean.setCreateTime(mCommentTime);
        rowsBean.setHeadUrl(mHeadImage);
        rowsBean.setInfo(mCommentInfo);
        if (mResponseRows == null) {
            mResponseRows = new ArrayList<>();
        }
        mResponseRows.add(0, rowsBean);
        // This must run after setInfo, because clearing the box fires afterTextChanged and resets
        // mCommentInfo to an empty string.
        mEditText.setText("");
    }

    /**
     * Masks the middle four digits of an 11-character string, so "12345678901" becomes
     * "123****8901". Strings of any other length come back unchanged, and an 11-character string
     * that is not all digits fails the pattern and is also returned unchanged.
     */
    private String trimUserPhoneNumber(String userPhone) {
        if (userPhone.length() != 11) {
            return userPhone;
        } else {
            String prefixRegx = "(\\d{3})\\d{4}(\\d{4})";
            String replaceRegx = "$1****$2";
            return userPhone.replaceAll(prefixRegx, replaceRegx);
        }
    }

    /**
     * Fills the whole screen from mDataBean. It is called only after a non-null detail arrives.
     */
    private void setActivityData() {
        mAuthorPhoneNumber = mDataBean.getAuthorTel();
        ImageHelp.loadCircleImage(mContext, mDataBean.getAuthorHeadUrl(), mHeadImageView);
        mAuthorNameTextView.setText(mDataBean.getAuthorName());
        mTimeTextView.setText(setSubTitle(mDataBean.getCreateTime(), mDataBean.getRemark()));

        String content = mDataBean.getText();
        if (TextUtils.isEmpty(content)) {
            mContentTextView.setVisibility(View.GONE);
        } else {
            mContentTextView.setVisibility(View.VISIBLE);
            mContentTextView.setText(content);
        }
        // The media list is parsed from the JSON in the fileUrl field. The image or video branch
        // is then chosen only by mResourceType.
        boolean isImage = isImageText();
        List<Info> infoList = getImageInfo(mDataBean.getFileUrl());
        setImageOrVideoUi(isImage);
        if (isImage) {
            setImages(infoList);
        } else {
            setVideo(infoList);
        }
        // The share image URL is set here, after setImages or setVideo. A non-empty square image
        // URL therefore wins over the first media URL.
        String shareImgUrl = mDataBean.getImgUrlSquare();
        if (!TextUtils.isEmpty(shareImgUrl)) {
            mShareImgUrl = shareImgUrl;
        }
        mCommentCount = mDataBean.getComment();
        setCommentTextUi();
        mIsStar = TextUtils.equals(mDataBean.getIsStar(), "0");
        mStar = mDataBean.getStar();
        setLikeState();

        mIsFollow = TextUtils.equals(mDataBean.getIsFollow(), "0");
        setCareState();
    }

    /**
     * Joins the time and the remark with a separator string when both are present, and returns the
     * remark alone when there is no time.
     */
    private String setSubTitle(String time, String subTitle) {
        if (!TextUtils.isEmpty(time) && !TextUtils.isEmpty(subTitle)) {
            time = new StringBuilder().append(time).append(mContext.getString(R.string.split_time_author)).append(subTitle).toString();
        } else if (TextUtils.isEmpty(time) && !TextUtils.isEmpty(subTitle)) {
            time = subTitle;
        } else if (TextUtils.isEmpty(time) || !TextUtils.isEmpty(subTitle)) {
            time = "";
        }
        return time;
    }

    /**
     * Shows the comment total and switches between the comment list container and the "no comment"
     * text. Each view is only toggled when its visibility actually needs to change.
     */
    private void setCommentTextUi() {
        mCommentCountTextView.setText(getString(R.string.comment_count, mCommentCount));
        if (mCommentCount > 0) {
            if (mRefreshLayout.getVisibility() != View.VISIBLE) {
                mRefreshLayout.setVisibility(View.VISIBLE);
                mNoCommentTextView.setVisibility(View.GONE);
            }
        } else {
            if (mNoCommentTextView.getVisibility() != View.VISIBLE) {
                mNoCommentTextView.setVisibility(View.VISIBLE);
                mRefreshLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The adapter is built once, holding a reference to mResponseRows. Later calls push the same
     * list with the current user id and redraw it all. isSendComment only controls the scroll back
     * to the top.
     */
    private void setCommentData(boolean isSendComment) {
        if (mCommentRecyclerView.getVisibility() != View.VISIBLE) {
            mCommentRecyclerView.setVisibility(View.VISIBLE);
        }
        if (mCommentAdapter == null) {
            mCommentAdapter = new CommentListAdapter(mContext, mUserId,mResponseRows);
            mCommentRecyclerView.setAdapter(mCommentAdapter);
        } else {
            mCommentAdapter.updateCommentData(mUserId,mResponseRows);
            mCommentAdapter.notifyDataSetChanged();
        }

        if (isSendComment) {
            mCommentRecyclerView.scrollToPosition(0);
        }

        // The complaint listener is set again on every refresh, so each item tap reaches the
        // current activity.
        mCommentAdapter.setOnItemClickListener(new CommentListAdapter.OnItemClickListener() {
            @Override
            public void onContentComplain(CommentListResponse.RowsBean rowsBean) {
                showComplainDialog(rowsBean);
            }
        });
    }

    /**
     * The complaint reasons come from a dictionary cached on disk. If there is no cache or it has
     * no entries, the tap does nothing.
     */
    private void showComplainDialog(CommentListResponse.RowsBean rowsBean) {
        DictTypeResponse response = DiskCacheManager.getInstance().
                getCacheData(DictTypeResponse.class);

        if (response == null) {
            return;
        }

        List<DictTypeResponse.DataBean> data = response.getData();
        if (CollectionUtil.isEmpty(data)) {
            return;
        }

        ComplainWidget complainWidget = new ComplainWidget(mContext);
        complainWidget.setData(data);

        BottomDialogFragment bottomDialogFragment = new BottomDialogFragment.Builder().
                setView(complainWidget)
                .build();
        bottomDialogFragment.show(getSupportFragmentManager(), "ShirtEssayDetailActivity_Complain");

        complainWidget.setOnItemClickListener(new ComplainWidget.OnItemClickListener() {
            @Override
            public void onContentComplain(DictTypeResponse.DataBean dataBean) {
                String commentIdStr = "";
                String typeStr = "";
                if (rowsBean != null) {
                    commentIdStr = rowsBean.getId();
                }
                if (dataBean != null) {
                    typeStr = dataBean.getDictLabel();
                }
                // The complaint is only sent when both the comment id and the chosen reason label
                // are non-empty. The sheet is dismissed either way.
                if (!TextUtils.isEmpty(commentIdStr) && !TextUtils.isEmpty(typeStr)) {
                    complain(commentIdStr,typeStr);
                }
                bottomDialogFragment.dismiss();
            }

            @Override
            public void cancel() {
                bottomDialogFragment.dismiss();
            }
        });
    }

    /**
     * An empty or missing list leaves the image views as they are. The first image always becomes
     * the share image, and is later overridden by a non-empty square URL.
     */
    private void setImages(List<Info> fileList) {
        if (!CollectionUtil.notEmpty(fileList)) {
            return;
        }
        mShareImgUrl = fileList.get(0).getFileUrl();
        if (CollectionUtil.size(fileList) == 1) { // 一张图片
            mImageViewSingle.setVisibility(View.VISIBLE);
            mImgRecyclerView.setVisibility(View.GONE);

            Info info = fileList.get(0);

            getResources().getDimensionPixelSize(R.dimen.dimen_218);

            // Integer division comes first, so for a 1080px screen the value is 1080 / 3 * 2 =
            // 720.
            int screenWidth = TDevice.getScreenWidth() / 3 * 2;
            int dimen60 = getResources().getDimensionPixelOffset(R.dimen.dimen_60);
            int dimen6 = getResources().getDimensionPixelOffset(R.dimen.dimen_6);

            // 允许的最大宽度
            int widthMax = screenWidth - dimen60 + dimen6;

            // The view height keeps the image's aspect ratio at widthMax. For example, with
            // widthMax 558, an 800x600 image gives ceil(600 * 558 / 800) = ceil(418.5) = 419.
            int width = info.getWidth();
            int height = info.getHeight();

            int ivHeight = (int)Math.ceil((float)height * widthMax / width);
            String url = CommonUtils.getFsUrl(info.getFileUrl());
            mImageViewSingle.setData(widthMax,ivHeight,url, new OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(String url, Bitmap bitmap) {
                    // Each loaded bitmap is kept in WeakDataHolder under its URL.
                    WeakDataHolder.getInstance().saveData(url,bitmap);
                }
            });

            mImageViewSingle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The preview opens with the single image, its URL passed through getFsUrl
                    // first.
                    ImagePreviewActivity.actionStartImageItem(
                            getContext(), new ImageItem[]{generateImageItem(fileList.get(0).getFileUrl())});
                }
            });

        } else { // 多张图片
            mImageViewSingle.setVisibility(View.GONE);
            mImgRecyclerView.setVisibility(View.VISIBLE);

            // Only the URLs are handed to the grid adapter. A later detail load reuses the adapter
            // and swaps its list.
            List<String> tempList = new ArrayList<>();
            for (Info info : fileList) {
                tempList.add(info.getFileUrl());
            }

            if (mMultipleImageViewAdapter == null) {
                mMultipleImageViewAdapter = new MultipleImageViewAdapter(tempList);
                mImgRecyclerView.setAdapter(mMultipleImageViewAdapter);
            } else {
                mMultipleImageViewAdapter.setImageList(tempList);
            }
        }
    }

    /**
     * Only the first media entry is used, as the cover. Its URL serves as the share image, the
     * cover image and the widget's file URL all at once.
     */
    private void setVideo(List<Info> infoList) {
        String imgUrl = "";
        if (CollectionUtil.notEmpty(infoList)) {

            Info info = infoList.get(0);
            if (info != null) {
                mShareImgUrl = info.getFileUrl();
                imgUrl = info.getFileUrl();
                SingleVideoModel.FileListBean fileListBean = new SingleVideoModel.FileListBean();
                fileListBean.setWidth(info.getWidth());
                fileListBean.setHeight(info.getHeight());
                fileListBean.setImgUrl(imgUrl);
                fileListBean.setFileUrl(imgUrl);
                mVideoContentWidget.setData(fileListBean);
            }
        }

        // The player only opens when the detail has a video URL, and then starts with the captured
        // cover URL, which may be empty.
        String videoUrl = mDataBean.getVideoUrl();
        if (!TextUtils.isEmpty(videoUrl)) {
            String finalImgUrl = imgUrl;
            mVideoContentWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    XyVideoPlayActivity.start(mContext, videoUrl, finalImgUrl);
                }
            });
        }
    }

    /**
     * Turns the JSON array held in fileUrl into a list of Info. Malformed JSON yields an empty
     * list, while a null input makes Gson return null.
     */
    private List<Info> getImageInfo(String fileUrl) {
        List<Info> infoList = new ArrayList<>();
        try {
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            infoList = gson.fromJson(fileUrl, new TypeToken<List<Info>>() {
            }.getType());
        } catch (Exception e) {
            // malformed JSON: fall back to an empty list
        }

        return infoList;
    }

    private boolean isImageText() {
        // Only the exact type "image_essay" counts as an image post; every other type is shown as
        // a video.
        return TextUtils.equals(mResourceType, "image_essay");
    }

    private ImageItem generateImageItem(String bigUrl) {
        String imgUrl = CommonUtils.getFsUrl(bigUrl);
        ImageItem imageItem = new ImageItem(imgUrl);
        return imageItem;
    }

    /**
     * For image posts, both image views are made visible here, and setImages then hides whichever
     * one the image count does not use.
     */
    private void setImageOrVideoUi(boolean isImage) {
        if (isImage) {
            mImageViewSingle.setVisibility(View.VISIBLE);
            mImgRecyclerView.setVisibility(View.VISIBLE);
            mVideoContentWidget.setVisibility(View.GONE);
        } else {
            mImageViewSingle.setVisibility(View.GONE);
            mImgRecyclerView.setVisibility(View.GONE);
            mVideoContentWidget.setVisibility(View.VISIBLE);
        }
    }

    private void setCareState() {
        // Followed authors show the "cancel" label in a grey colour, and everyone else shows the
        // follow label in orange.
        mCareTextView.setText(mIsFollow ? R.string.cancel_care : R.string.care);
        mCareTextView.setTextColor(ContextCompat.getColor(mContext, mIsFollow ?
                R.color.text_80 : R.color.text_FF6600));
    }

    /**
     * Posts the new like state first, using the same "0"-means-liked encoding as the detail
     * response, so other screens match this one. It then updates the icon and the count.
     */
    private void setLikeState() {
        EventBus.getDefault().post(new RefreshLikeBtnStatusEvent(
                mResourceId, mIsStar ? "0" : "1", mStar));

        CommonUtils.setViewBackground(mLikeImageView, mIsStar ?
                R.drawable.icon_like_red : R.drawable.icon_like);

        // A count of zero hides the text with INVISIBLE, not GONE, so the layout keeps its space.
        if (mStar > 0) {
            mLikeTextView.setVisibility(View.VISIBLE);
            mLikeTextView.setText( FormatNumberUtil.getFormatNumber(mStar));
        } else {
            mLikeTextView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public void onRightClick(View view) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Only edits that leave non-empty text of at most 500 characters clear mLengthOver.
        // Clearing the box leaves the flag as it was, but the send check also refuses empty text.
        mCommentInfo = editable.toString();
        if (!TextUtils.isEmpty(mCommentInfo)) {
            if (mCommentInfo.length() <= 500) {
                mLengthOver = false;
            }
        }
    }

    /**
     * Shows two or more image URLs in a grid. It pads the slot count and inserts a hidden blank,
     * and maps each slot back to its image index.
     */
    class MultipleImageViewAdapter extends RecyclerView.Adapter<MultipleImageViewAdapter.MultipleImageViewViewHolder> {
        List<String> imageList;

        public MultipleImageViewAdapter(List<String> urlList) {
            this.imageList = urlList;
        }

        public void setImageList(List<String> imageList1) {
            this.imageList = imageList1;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public MultipleImageViewViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new MultipleImageViewViewHolder(new SquareImageViewWithBlankWidget(getContext()));
        }

        @Override
        public void onBindViewHolder(@NonNull MultipleImageViewViewHolder multipleImageViewViewHolder, int i) {
            multipleImageViewViewHolder.bindData(i);
        }

        /**
         * Slot count: fewer than 3 images gives 3 slots, 4 images gives 5 slots with a blank at
         * slot 2, and any other count gives one slot per image. For example, 2 images use 3 slots
         * and the last one is hidden.
         */
        @Override
        public int getItemCount() {
            if (CollectionUtil.isEmpty(imageList)) {
                return 0;
            } else {
                int realCount = imageList.size();
                if (realCount < 3) {
                    return  3;
                } else if (realCount == 4) {
                    return 5;
                } else {
                    return realCount;
                }
            }
        }

        class MultipleImageViewViewHolder extends RecyclerView.ViewHolder{
            final SquareImageViewWithBlankWidget squareImageViewWithBlankWidget;

            MultipleImageViewViewHolder(SquareImageViewWithBlankWidget squareImageViewWithBlankWidget) {
                super(squareImageViewWithBlankWidget);
                this.squareImageViewWithBlankWidget = squareImageViewWithBlankWidget;
            }

            /**
             * Hidden padding slots are made INVISIBLE and not clickable, so they hold their place
             * but do nothing. Visible slots load their URL and open the preview at their real
             * image index.
             */
            void bindData(int position) {
                if (isItemVisible(position)) {
                    squareImageViewWithBlankWidget.setVisibility(View.VISIBLE);
                    String url = getItemUrl(position);
                    squareImageViewWithBlankWidget.setData(url, new OnLoadCompleteListener() {
                        @Override
                        public void onLoadComplete(String url, Bitmap bitmap) {
                            WeakDataHolder.getInstance().saveData(url,bitmap);
                        }
                    });
                    squareImageViewWithBlankWidget.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ImagePreviewActivity.actionStart(getContext(), getRealPosition(position), imageList);
                        }
                    });
                } else {
                    squareImageViewWithBlankWidget.setVisibility(View.INVISIBLE);
                    squareImageViewWithBlankWidget.setClickable(false);
                }
            }

            /**
             * Converts a slot into an index in imageList. Only the padded case with 3 or more
             * images shifts anything: slots 0 and 1 stay, slot 2 gives -1, and later slots move
             * back by one. With 4 images, slots 3 and 4 map to images 2 and 3.
             */
            private int getRealPosition(int position) {
                int realCount = imageList.size();
                if (realCount < 3) {
                    return position;
                } else if (realCount == getItemCount()) {
                    return position;
                } else {
                    if (position < 2) {
                        return position;
                    } else if (position > 2) {
                        return position - 1;
                    } else {
                        return -1;
                    }
                }
            }

            /**
             * A negative real position means a blank slot, so null is returned for the blank.
             */
            private String getItemUrl(int position) {
                String url = null;
                int realPosition = getRealPosition(position);
                if (realPosition >= 0) {
                    url = imageList.get(realPosition);
                }
                return  url;
            }

            /**
             * Every slot is visible when no padding is used. With fewer than 3 images, only slots
             * below the image count are visible. In the 4-image layout, only slot 2 is hidden.
             */
            private boolean isItemVisible(int position) {
                int realCount = imageList.size();
                int itemCount = getItemCount();
                if (realCount == itemCount) {
                    return true;
                } else {
                    if (realCount < 3) {
                        return !(position >= realCount);
                    } else {
                        return position != 2;
                    }
                }
            }
        }
    }
    /**
     * Nothing is shared until the detail has loaded.
     */
    private void showBottomShareWidget() {

        if (mDataBean == null) {
            return;
        }
        String shareText = mDataBean.getText();
        String authorName = mDataBean.getAuthorName();
        // Posts without text get a default title. Otherwise the author name is put in front, so
        // author N with text T gives "N: T".
        if (TextUtils.isEmpty(shareText)) {
            shareText = getString(R.string.xsx_dong_tai);
        } else {
            if (!TextUtils.isEmpty(authorName)) {
                shareText = authorName + ": " + shareText;
            }
        }

        String description;
        // The description uses one string when there is no author, and the author name followed by
        // a second string when there is one.
        if (TextUtils.isEmpty(authorName)) {
             description = getString(R.string.share_description_no_author_1);
        } else {
            description = new StringBuilder()
                    .append(authorName).append(getString(R.string.share_description_has_author_2)).toString();
        }

        BottomShareWidget shareWidget = new BottomShareWidget(mContext);
        shareWidget.setWidgetData(mResourceType,mResourceId,shareText,description,
                mShareImgUrl,mUserId);
        BottomDialogFragment mDialogFragment = new BottomDialogFragment.Builder().setView(shareWidget).build();
        mDialogFragment.show(getSupportFragmentManager(),"ShortEssayDetailActivity");
        // The sheet is dismissed after any widget click. A successful share count change needs no
        // update here.
        shareWidget.setOnWidgetClickListener(new BottomShareWidget.OnWidgetClickListener() {
            @Override
            public void onWidgetClick() {
                mDialogFragment.dismiss();
            }

            @Override
            public void changeShareCountSuccess() {

            }
        });
    }

    /**
     * Stores the callback in mCallback. The callback declares onMultipleImageViewClicked.
     */
    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {
         void onMultipleImageViewClicked();
    }
}
