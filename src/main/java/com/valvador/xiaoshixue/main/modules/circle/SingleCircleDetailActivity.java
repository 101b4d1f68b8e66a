/*
 * Shows one circle post (author, time, text, then either images or a video), its like and share
 * counts, and a paged comment list with an input box for posting and reporting comments. The
 * resource id and type come from the launch intent; initView wires the views and then loads the
 * current user, the post detail and the first comment page. Each request goes through a presenter
 * that is created on first use and again whenever it is detached, and its start, returned and
 * error callbacks update shared fields such as mStar, mIsStar, mCommentCount and mResponseRows
 * before refreshing the views. A sent comment that the server reports with display "0" is inserted
 * locally at the top of the list. The multi-image grid pads its item count with blank cells so
 * that two and four images lay out differently from other counts.
 */
package com.valvador.xiaoshixue.main.modules.circle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.base.XShiBaseMvpActivity;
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
import com.valvador.xiaoshixue.video_play.iview.IShowInfoView;
import com.valvador.xiaoshixue.video_play.model.CommentListResponse;
import com.valvador.xiaoshixue.video_play.model.ComplainCommentResponse;
import com.valvador.xiaoshixue.video_play.model.ShowInfoResponse;
import com.valvador.xiaoshixue.video_play.presenter.CommentListPresenter;
import com.valvador.xiaoshixue.video_play.presenter.ComplainCommentPresenter;
import com.valvador.xiaoshixue.video_play.presenter.ShowInfoPresenter;
import com.valvador.xiaoshixue.video_play.widget.ComplainWidget;
import com.ixtaro.lib_base.dialog.BottomDialogFragment;
import com.ixtaro.lib_base.header.LeftIconHeader;
import com.ixtaro.lib_base.helpers.TimeHelper;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.widget.header.BaseHeader;
import com.ixtaro.lib_base.util.WeakDataHolder;
import com.ixtaro.lib_db.db.entity.UserInfo;
import com.ixtaro.lib_db.db.table_manager.UserInfoManager;
import com.ixtaro.lib_util.CollectionUtil;
import com.ixtaro.lib_util.CommonUtils;
import com.ixtaro.lib_util.EmojiFilter;
import com.ixtaro.lib_util.FormatNumberUtil;
import com.ixtaro.lib_util.MaxLengthFilter;
import com.ixtaro.lib_util.SoftKeyBoardListener;
import com.ixtaro.lib_util.disk_cache.DiskCacheManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SingleCircleDetailActivity extends XShiBaseMvpActivity implements IShowInfoView,
        IStarsView, BaseHeader.OnTitleClickListener, View.OnClickListener, ICommentListView, IComplainCommentView,
        ISendCommentView, TextWatcher {
    /**
     * Intent extra keys; start writes them and initData reads them back, so both must use the same
     * constants.
     */
    private final static String EXTRA_RESOURCE_ID = "id";
    private final static String EXTRA_RESOURCE_TYPE = "entryType";
    /**
     * Comment length limit, enforced while typing by MaxLengthFilter and checked again in
     * afterTextChanged to clear mLengthOver.
     */
    private static final int MAX_ADD_COMMENT_LENGTH = 200;

    private Context mContext;
    private ImageView mHeadImageView;
    private TextView mAuthorNameTextView;
    private TextView mTimeTextView;
    private TextView mContentTextView;
    private ImageViewWithBlankWidget mImageViewSingle;
    private RecyclerView mImgRecyclerView;
    private CircleVideoContentWidget mVideoContentWidget;
    private SmartRefreshLayout mRefreshLayout;
    private TextView mCommentCountTextView;
    private RecyclerView mCommentRecyclerView;
    private EditText mEditText;
    private ViewGroup mLikeShareLayout;
    private ImageView mLikeImageView;
    private TextView mLikeTextView;
    private TextView mShareTextView;
    private TextView mSendTextView;
    private NestedScrollView mNestedScrollView;
    private LinearLayout mScrollLayout;
    /**
     * Created for the first post with more than one image and reused afterwards through
     * setImageList.
     */
    private MultipleImageViewAdapter mMultipleImageViewAdapter;
    private ViewGroup mCommentTextLayout;
    /**
     * Taken from the intent and used as the key for the detail, comment list, send, like and share
     * requests, and in the like event.
     */
    private String mResourceId;

    private CommentListPresenter mCommentListPresenter;
    private SendCommentPresenter mSendCommentPresenter;
    /**
     * All comment rows shown so far: every loaded page appended in order, plus locally inserted
     * new comments at index 0. It is handed to the comment adapter each time setCommentData runs.
     */
    private List<CommentListResponse.RowsBean> mResponseRows;
    /**
     * Page to request next, starting at 1; it only advances after a full page of 10 rows.
     */
    private int mCommentPageIndex = 1;
    /**
     * Latest text of the comment box, kept current by afterTextChanged; it is what gets sent and
     * copied into the local comment row.
     */
    private String mCommentInfo;
    private CommentListAdapter mCommentAdapter;
    /**
     * Decides the image or video layout through isImageText, and is sent with the detail and
     * comment requests.
     */
    private String mResourceType;
    private ShowInfoPresenter mInfoPresenter;
    private StarsPresenter mStarsPresenter;
    private ComplainCommentPresenter mComplainCommentPresenter;
    /**
     * Post detail from the last successful detail response; while it is null, the head click and
     * the share button do nothing.
     */
    private ShowInfoResponse.DataBean mDataBean;

    /**
     * The current user's fields below are filled by getUserInfo and used only to build the local
     * row for a newly sent comment.
     */
    private String mNickName;
    private String mUserName;
    private long mUserId;
    private String mHeadImage;
    /**
     * Stamped when the send button is tapped and used as the create time of the local comment row.
     */
    private long mCommentTime;

    /**
     * Starts from the server's comment count and is increased locally after each successful
     * visible post.
     */
    private int mCommentCount;
    /**
     * True when the server's isStar field is "0"; the icon is red while it is true, and it flips
     * after each successful like call.
     */
    private boolean mIsStar;
    /**
     * Like count, adjusted locally by one after each successful toggle instead of being reloaded.
     */
    private int mStar;

    /**
     * Set when MaxLengthFilter reports the limit was reached; it blocks sending until
     * afterTextChanged sees non-empty text within the limit.
     */
    private boolean mLengthOver;

    /**
     * Optional listener set through setCallback; it is told about every touch-up on the image
     * grid.
     */
    private Callback mCallback;

    /**
     * Server share count, increased when the share widget reports a successful share.
     */
    private int mShareCount;

    /**
     * While the soft keyboard is shown, the send button takes the place of the like and share row;
     * hiding the keyboard swaps them back.
     */
    private final SoftKeyBoardListener.OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener =
            new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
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
     * Opens this screen for one resource; both values end up as the intent extras that initData
     * reads.
     */
    public static void start(Context context, String resourceId, String resourceType) {
        Intent intent = new Intent(context, SingleCircleDetailActivity.class);
        intent.putExtra(EXTRA_RESOURCE_ID, resourceId);
        intent.putExtra(EXTRA_RESOURCE_TYPE, resourceType);
        context.startActivity(intent);
    }

    /**
     * Stores the listener that the image grid touch handler notifies.
     */
    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void initData() {
        // The activity itself serves as the context for presenters, toasts and image loading.
        mContext = this;
        Intent intent = getIntent();
        // Without an intent both fields stay null; starOrCancelStar then returns early, while the
        // other requests are still sent.
        if (intent != null) {
            mResourceId = intent.getStringExtra(EXTRA_RESOURCE_ID);
            mResourceType = intent.getStringExtra(EXTRA_RESOURCE_TYPE);
        }
    }

    @Override
    public int layoutId() {
        return R.layout.activity_layout_single_circle_detail;
    }

    @Override
    public void initView() {
        LeftIconHeader leftIconHeader = $(R.id.header);
        leftIconHeader.setOnTitleClickListener(this);

        // content
        mHeadImageView = $(R.id.iv_head);
        mAuthorNameTextView = $(R.id.tv_name);
        mTimeTextView = $(R.id.tv_time);
        mContentTextView = $(R.id.tv_content);
        mImageViewSingle = $(R.id.iv_single_pic);
        mRefreshLayout = $(R.id.smart_refresh_layout);
        mImgRecyclerView = $(R.id.image_view_multiple);
        mVideoContentWidget = $(R.id.iv_video);

        // comment
        mCommentCountTextView = $(R.id.comment_count);
        mCommentRecyclerView = $(R.id.comment_recycler);
        mEditText = $(R.id.comment_edit);

        mLikeShareLayout = $(R.id.like_share_layout);
        mLikeImageView = $(R.id.iv_like);
        mLikeTextView = $(R.id.tv_like);
        mShareTextView = $(R.id.tv_share);
        mSendTextView = $(R.id.send_tv);

        mNestedScrollView = $(R.id.nested_scroll_view);
        mScrollLayout = $(R.id.scroll_height_contain);
        mCommentTextLayout = $(R.id.comment_text_layout);

        mHeadImageView.setOnClickListener(this);
        mSendTextView.setOnClickListener(this);
        mLikeImageView.setOnClickListener(this);
        $(R.id.iv_share).setOnClickListener(this);

        // Pull-to-refresh is off, so the refresh layout is used only for load-more paging;
        // load-more may fire even when the comments do not fill the screen.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the page held in mCommentPageIndex, which onCommentListReturned
                // advances only after a full page.
                requestCommentListData();
            }
        });

        int itemSpace = getResources().getDimensionPixelSize(R.dimen.dimen_6);
        mImgRecyclerView.addItemDecoration(new SpacesItemDecoration(itemSpace, itemSpace, false));

        // The listener returns false, so touches still reach the grid and its cells; ACTION_UP
        // reports to the callback at the end of every gesture, including a scroll.
        mImgRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        if (mCallback != null) {
                            mCallback.onMultipleImageViewClicked();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        mEditText.addTextChangedListener(this);
        // setFilters replaces any existing filters, so emoji removal and the 200-character cap are
        // the only input rules on the box.
        mEditText.setFilters(new InputFilter[]{new EmojiFilter(),
                new MaxLengthFilter(mEditText, MAX_ADD_COMMENT_LENGTH,
                        new MaxLengthFilter.OnInputLengthReachMaxLengthListener() {
                            @Override
                            public void onReachMaxLength(int inputLength, int lengthMax) {
                                // Marks the text as over length; send is refused until
                                // afterTextChanged clears this flag.
                                mLengthOver = true;
                                ToastHelper.showCommonToast(mContext,
                                        getResources().getString(R.string.max_support_length_hint_str, lengthMax));
                            }
                        })});

        // Registers the keyboard listener that swaps the like/share row and the send button.
        SoftKeyBoardListener.setListener(this, onSoftKeyBoardChangeListener);

        // User info is read first so it is ready before any comment is sent; the post detail and
        // the first comment page are then both requested.
        getUserInfo();
        getResourceInfo();
        requestCommentListData();
    }


    /**
     * Resets all four fields to empty or zero first, so with no logged-in user the local comment
     * row gets those defaults.
     */
    private void getUserInfo() {
        // user info
        UserInfoManager userInfoManager = UserInfoManager.getInstance(mContext);
        UserInfo userInfo = userInfoManager.getCurrentLoginUser();
        mNickName = "";
        mUserName = "";
        mHeadImage = "";
        mUserId = 0;
        if (userInfo != null) {
            mNickName = userInfo.getNickName();
            mUserName = userInfo.getUsername();
            mUserId = userInfo.getUser_id();
            mHeadImage = userInfo.getHeadImage();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Opens the author's home page using the author phone field, but only once the detail has
        // loaded.
        if (id == R.id.iv_head) {
            if (mDataBean != null) {
                PersonHomePageActivity.start(mContext, mDataBean.getAuthorTel());
            }
        } else if (id == R.id.iv_like) {
            starOrCancelStar();
        } else if (id == R.id.iv_share) {
            showBottomShareWidget();
        } else if (id == R.id.send_tv) {
            // Sending needs non-empty text and no pending over-length flag; otherwise the tap is
            // ignored without a message.
            if (!TextUtils.isEmpty(mCommentInfo) && !mLengthOver) {
                mCommentTime = System.currentTimeMillis();
                beginSendComment();
            }
        }
    }

    /**
     * The presenter is reused unless it is missing or detached; the same pattern is used for every
     * presenter below.
     */
    private void getResourceInfo() {
        if (mInfoPresenter == null || mInfoPresenter.isDetached()) {
            mInfoPresenter = new ShowInfoPresenter(this);
        }
        mInfoPresenter.info(mContext, mResourceId, mResourceType);
    }

    private void requestCommentListData() {
        if (mCommentListPresenter == null || mCommentListPresenter.isDetached()) {
            mCommentListPresenter = new CommentListPresenter(this);
        }
        // Page size 10 matches the rows.size() >= 10 test that decides whether more pages exist.
        mCommentListPresenter.commentList(mContext, mResourceId, mCommentPageIndex, 10);
    }

    private void beginSendComment() {
        if (mSendCommentPresenter == null || mSendCommentPresenter.isDetached()) {
            mSendCommentPresenter = new SendCommentPresenter(this);
        }
        mSendCommentPresenter.sendComment(mResourceId, mResourceType, mCommentInfo);
    }

    private void complain(String id, String complainData) {
        if (mComplainCommentPresenter == null || mComplainCommentPresenter.isDetached()) {
            mComplainCommentPresenter = new ComplainCommentPresenter(this);
        }
        mComplainCommentPresenter.complainComment(mContext, id, complainData);
    }

    /**
     * Does nothing without a resource id; the request always passes the type "text", whatever
     * mResourceType holds.
     */
    private void starOrCancelStar() {
        if (TextUtils.isEmpty(mResourceId)) return;
        if (mStarsPresenter == null || mStarsPresenter.isDetached()) {
            mStarsPresenter = new StarsPresenter(this);
        }
        mStarsPresenter.likeOrNotLike(mContext, "text", mResourceId);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 获取单个详情结果
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onShowInfoStart() {
        // The loading dialog shown here is dismissed by both the returned and the error callbacks.
        showDefaultLoadingDialog(getString(R.string.loading_detail));
    }

    @Override
    public void onShowInfoReturned(ShowInfoResponse response) {
        dismissDefaultLoadingDialog();
        // A non-OK response only closes the dialog; views keep their previous contents.
        if (!response.isOK()) return;
        mDataBean = response.getData();
        if (mDataBean != null) {
            setActivityData();
        }
    }

    @Override
    public void onShowInfoError(ApiException e) {
        dismissDefaultLoadingDialog();
        ToastHelper.showCommonToast(mContext, e.getDisplayMessage());
    }

    ///////////////////////////////////////////////////////////////////////////
    // 点赞 取消点赞 结果
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onStarsStart() {
        showDefaultLoadingDialog(getString(R.string.changing_state));
    }

    @Override
    public void onStarsReturned(StarsResponse response) {
        dismissDefaultLoadingDialog();
        // On failure the server message is shown, or, if it is empty, a generic failure text
        // followed by the code.
        if (!response.isOK()) {
            int code = response.code;
            String msg = response.msg;
            if (TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(mContext, getString(R.string.loading_failed) + code);
            } else {
                ToastHelper.showCommonToast(mContext, msg);
            }
            return;
        }
        // The server is not asked for the new count; it is toggled locally. For example, mStar 5
        // with mIsStar true becomes 4 and false, and a second success gives back 5 and true.
        if (mIsStar) {
            mStar--;
        } else {
            mStar++;
        }
        mIsStar = !mIsStar;
        setLikeState();
    }

    @Override
    public void onStarsError(ApiException e) {
        dismissDefaultLoadingDialog();
        ToastHelper.showCommonToast(mContext, e.getDisplayMessage());
    }

    ///////////////////////////////////////////////////////////////////////////
    // 评论列表结果
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onCommentListStart() {
        // do nothing
    }

    @Override
    public void onCommentListReturned(CommentListResponse response) {
        // Load-more is finished before the OK check so the footer stops spinning even on a failed
        // response.
        if (mRefreshLayout.isLoading()) mRefreshLayout.finishLoadMore();
        if (!response.isOK()) {
            return;
        }

        List<CommentListResponse.RowsBean> rows = response.getRows();
        if (rows == null) rows = new ArrayList<>();

        // A full page means more may follow. For example, 10 rows keep load-more on and move to
        // page 2, while 7 rows turn load-more off and leave the index unchanged.
        boolean isLoadMoreEnable = rows.size() >= 10;
        mRefreshLayout.setEnableLoadMore(isLoadMoreEnable);
        if (isLoadMoreEnable) {
            mCommentPageIndex++;
        }

        if (mResponseRows == null) {
            mResponseRows = new ArrayList<>();
        }

        // New rows are appended after what is already shown, so locally inserted comments stay
        // above the paged rows.
        mResponseRows.addAll(rows);

        // The list is hidden only when nothing at all has been collected, not when a later page is
        // empty.
        if (CollectionUtil.isEmpty(mResponseRows)) {
            mCommentRecyclerView.setVisibility(View.GONE);
        } else {
            mCommentRecyclerView.setVisibility(View.VISIBLE);
            setCommentData();
        }
    }

    @Override
    public void onCommentListError(ApiException e) {
        if (mRefreshLayout.isLoading()) mRefreshLayout.finishLoadMore();
    }


    ///////////////////////////////////////////////////////////////////////////
    // 评论举报 结果
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onComplainCommentStart() {
        showDefaultLoadingDialog(getString(R.string.changing_state));
    }

    @Override
    public void onComplainCommentReturned(ComplainCommentResponse response) {
        dismissDefaultLoadingDialog();
        if (!response.isOK()) return;
        // Success only shows a toast; the reported comment stays in the list.
        ToastHelper.showCommonToast(mContext, getString(R.string.complain_success), 2);
    }


    @Override
    public void onComplainCommentError(ApiException e) {
        dismissDefaultLoadingDialog();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 发评论 结果
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onSendCommentStart() {
        showDefaultLoadingDialog(getString(R.string.changing_state));
    }

    @Override
    public void onSendCommentReturned(SendCommentResponse response) {
        dismissDefaultLoadingDialog();
        if (!response.isOK()) {
            int code = response.code;
            String msg = response.msg;
            if (TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(mContext, getString(R.string.loading_failed) + code);
            } else {
                ToastHelper.showCommonToast(mContext, msg);
            }
            return;
        }
        SendCommentResponse.DataBean data = response.getData();
        if (data != null) {
            // Only a display value of "0" leads to local insertion; any other value shows the
            // response message instead and leaves the list and count unchanged.
            if (TextUtils.equals(data.getDisplay(), "0")) {
                // The count goes up first so setCommentTextUi shows the comment header even when
                // this is the first comment.
                mCommentCount++;
                setCommentTextUi();
                initCurrentUserData();
                setCommentData();
                // Posted so the scroll runs after the new row has been laid out, to the top of the
                // comment list where the new row is.
                mNestedScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Both positions are read on screen, so their difference is the
                                // list's offset inside the scrolling content.
                                int[] listLocation = new int[2];
                                int[] layoutLocation = new int[2];
                                mCommentRecyclerView.getLocationOnScreen(listLocation);
                                mScrollLayout.getLocationOnScreen(layoutLocation);
                                // For example, a list top at y 900 and content top at y -200 gives
                                // scrollY 1100, which puts the list's top row (the new comment) at
                                // the top of the view.
                                mNestedScrollView.setScrollY(listLocation[1] - layoutLocation[1]);
                            }
                        }
                );
            } else {
                ToastHelper.showCommonToast(mContext, response.msg, 1);
            }
        }
    }

    @Override
    public void onSendCommentError(ApiException e) {
        dismissDefaultLoadingDialog();
        ToastHelper.showCommonToast(mContext, e.getDisplayMessage());
    }

    /**
     * 把刚发送的评论插入到本地列表顶部，并清空输入框
     */
    private void initCurrentUserData() {
        // The row's id is set to the resource id, not a server comment id, so reporting this row
        // sends the resource id.
        CommentListResponse.RowsBean newData = new CommentListResponse.RowsBean();
        newData.setId(mResourceId);
        // Falls back from nickname to a masked username; if both are empty the row gets no
        // nickname.
        if (!TextUtils.isEmpty(mNickName)) {
            newData.setNickName(mNickName);
        } else if (!TextUtils.isEmpty(mUserName)) {
            newData.setNickName(trimUserPhoneNumber(mUserName));
        }
        // The user id is stored on the row as an int, so values beyond the int range would wrap.
        newData.setUserId((int) mUserId);
        newData.setCreateTime(mCommentTime);
        newData.setHeadUrl(mHeadImage);
        newData.setInfo(mCommentInfo);

        if (mResponseRows == null) mResponseRows = new ArrayList<>();
        // Inserted at index 0 so the new comment appears first, above all loaded pages.
        mResponseRows.add(0, newData);
        // Clearing the box fires afterTextChanged, which sets mCommentInfo to empty, so the same
        // text cannot be sent twice.
        mEditText.setText(""); // 重置
    }

    /**
     * Only 11-character usernames are changed, and only when all 11 are digits; any other string
     * comes back unchanged.
     */
    private String trimUserPhoneNumber(String username) {
        if (username.length() != 11) return username;
        // Keeps the first three and last four digits. For example, 13812345678 becomes
        // 138****5678.
        return username.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    private void setActivityData() {
        // Fills the author header, text and media, then takes the comment, like and share counts
        // from the detail.
        ImageHelp.loadCircleImage(mContext, mDataBean.getAuthorHeadUrl(), mHeadImageView);
        mAuthorNameTextView.setText(mDataBean.getAuthorName());
        mTimeTextView.setText(TimeHelper.format(mDataBean.getCreateTime()));

        String text = mDataBean.getText();
        if (TextUtils.isEmpty(text)) {
            mContentTextView.setVisibility(View.GONE);
        } else {
            mContentTextView.setVisibility(View.VISIBLE);
            mContentTextView.setText(text);
        }

        // The resource type from the intent, not the detail's own type, picks between the image
        // and the video layout.
        boolean isImageText = isImageText();
        setImageOrVideoUi(isImageText);
        if (isImageText) {
            setImages();
        } else {
            setVideo();
        }
        mCommentCount = mDataBean.getComment();
        setCommentTextUi();

        // A server value of "0" counts as liked; setLikeState posts the same "0" or "1" convention
        // back out.
        mIsStar = TextUtils.equals(mDataBean.getIsStar(), "0");
        mStar = mDataBean.getStar();
        setLikeState();
        mShareCount = mDataBean.getShare();
        // A zero share count shows the plain share label instead of a number.
        if (mShareCount > 0) {
            mShareTextView.setText(FormatNumberUtil.getFormatNumber(mShareCount));
        } else {
            mShareTextView.setText(R.string.share_text);
        }
    }

    /**
     * Comment header, refresh layout and list are shown or hidden together, and only when their
     * visibility actually changes.
     */
    private void setCommentTextUi() {
        if (mCommentCount > 0) {
            if (mCommentTextLayout.getVisibility() != View.VISIBLE) {
                mCommentTextLayout.setVisibility(View.VISIBLE);
                mRefreshLayout.setVisibility(View.VISIBLE);
                mCommentRecyclerView.setVisibility(View.VISIBLE);
            }
            mCommentCountTextView.setText(getString(R.string.comment_count, mCommentCount));
        } else {
            if (mCommentTextLayout.getVisibility() == View.VISIBLE) {
                mCommentTextLayout.setVisibility(View.GONE);
                mRefreshLayout.setVisibility(View.GONE);
                mCommentRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Makes the list visible, then builds the adapter once or pushes the current rows and user id
     * into the existing one.
     */
    private void setCommentData() {
        if (mCommentRecyclerView.getVisibility() != View.VISIBLE) {
            mCommentRecyclerView.setVisibility(View.VISIBLE);
        }
        if (mCommentAdapter == null) {
            mCommentAdapter = new CommentListAdapter(mContext, mUserId, mResponseRows);
            mCommentRecyclerView.setAdapter(mCommentAdapter);
        } else {
            mCommentAdapter.updateCommentData(mUserId, mResponseRows);
        }

        // The listener is set again on every call, replacing the previous one on the same adapter.
        mCommentAdapter.setOnItemClickListener(new CommentListAdapter.OnItemClickListener() {
            @Override
            public void onContentComplain(CommentListResponse.RowsBean rowsBean) {
                showComplainDialog(rowsBean);
            }
        });
    }

    private void showComplainDialog(CommentListResponse.RowsBean rowsBean) {
        // Report reasons come from the disk cache; if they are missing or empty, no dialog opens
        // and the tap does nothing.
        DictTypeResponse dictTypeResponse = DiskCacheManager.getInstance().getCacheData(DictTypeResponse.class);
        if (dictTypeResponse == null) return;
        List<DictTypeResponse.DataBean> complainItems = dictTypeResponse.getData();
        if (CollectionUtil.isEmpty(complainItems)) return;
        // show dialog
        ComplainWidget complainWidget = new ComplainWidget(mContext);
        complainWidget.setData(complainItems);
        BottomDialogFragment bottomDialogFragment = new BottomDialogFragment.Builder().setView(complainWidget).build();
        bottomDialogFragment.show(getSupportFragmentManager(), "TenCentSuperVideoPlayActivity_Complain");

        complainWidget.setOnItemClickListener(new ComplainWidget.OnItemClickListener() {
            @Override
            public void onContentComplain(DictTypeResponse.DataBean data) {
                // Both the comment id and the reason label must be non-empty before a report is
                // sent; the dialog closes either way.
                String id = "";
                String complainData = "";
                if (rowsBean != null) {
                    id = rowsBean.getId();
                }
                if (data != null) {
                    complainData = data.getDictLabel();
                }
                if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(complainData)) {
                    complain(id, complainData);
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
     * Uses the single sized view for one file and the grid for two or more; an empty file list
     * changes nothing here.
     */
    private void setImages() {
        final List<ShowInfoResponse.DataBean.FileListBean> fileList = mDataBean.getFileList();
        if (CollectionUtil.notEmpty(fileList)) {
            int size = CollectionUtil.size(fileList);
            if (size == 1) {
                mImageViewSingle.setVisibility(View.VISIBLE);
                mImgRecyclerView.setVisibility(View.GONE);

                ShowInfoResponse.DataBean.FileListBean bean = fileList.get(0);

                // Sizing: cap the height at the view's max, raise it to the default minimum,
                // derive the width from the aspect ratio, and if the width exceeds the max, cap it
                // and scale the height. For example, with max height 800, minimum 600 and max
                // width 700, a 400x300 image gives height 600, width 800, then width 700 and
                // height ceil(525) = 525.
                int defaultHeight = getResources().getDimensionPixelSize(R.dimen.dimen_218);
                int realWidth = bean.getWidth();
                int realHeight = bean.getHeight();
                int displayWidth;
                int displayHeight;

                if (realHeight > mImageViewSingle.getMaxHeight()) displayHeight = mImageViewSingle.getMaxHeight();
                else displayHeight = realHeight;

                if (displayHeight < defaultHeight) displayHeight = defaultHeight;
                // Float division is used so the aspect ratio is not truncated; ceil rounds the
                // result up to whole pixels.
                displayWidth = (int) Math.ceil(displayHeight * (float) realWidth / (float) realHeight);

                if (displayWidth > mImageViewSingle.getMaxWidth()) {
                    displayWidth = mImageViewSingle.getMaxWidth();
                    displayHeight = (int) Math.ceil((float) realHeight * displayWidth / (float) realWidth);
                }
                // Handles a size of 0. With height 0 the width becomes infinite, is capped at the
                // max width, and the height comes out 0. With both 0 the width is NaN, which casts
                // to 0. These fallbacks then apply fixed dimensions.
                if (displayWidth == 0) displayWidth = getResources().getDimensionPixelOffset(R.dimen.dimen_300);
                if (displayHeight == 0) displayHeight = getResources().getDimensionPixelOffset(R.dimen.dimen_384);

                // The loader gets the server-prefixed URL; the preview click below rebuilds it
                // from the raw file URL through generateImageItem.
                String fileUrl = CommonUtils.getFsUrl(bean.getFileUrl());
                mImageViewSingle.setData(displayWidth, displayHeight, fileUrl, new OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(String url, Bitmap resource) {
                        // Each loaded bitmap is kept in WeakDataHolder under its URL.
                        WeakDataHolder.getInstance().saveData(url, resource);
                    }
                });

                mImageViewSingle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImagePreviewActivity.actionStartImageItem(getContext(),
                                new ImageItem[]{generateImageItem(fileList.get(0).getFileUrl())});
                    }
                });
            } else {
                mImageViewSingle.setVisibility(View.GONE);
                mImgRecyclerView.setVisibility(View.VISIBLE);
                // The grid and its preview receive the raw file URLs, not the getFsUrl form used
                // by the single view.
                List<String> imageList = new ArrayList<>();
                for (ShowInfoResponse.DataBean.FileListBean bean : fileList) {
                    imageList.add(bean.getFileUrl());
                }
                // The grid adapter is created once; later calls replace its list and trigger a
                // full refresh.
                if (mMultipleImageViewAdapter == null) {
                    mMultipleImageViewAdapter = new MultipleImageViewAdapter(imageList);
                    mImgRecyclerView.setAdapter(mMultipleImageViewAdapter);
                } else {
                    mMultipleImageViewAdapter.setImageList(imageList);
                }
            }
        }
    }

    /**
     * Only the first file is used; its size, cover and file URL are copied into the model that the
     * video widget takes, and tapping opens the player.
     */
    private void setVideo() {
        final List<ShowInfoResponse.DataBean.FileListBean> dataList = mDataBean.getFileList();
        if (CollectionUtil.notEmpty(dataList)) {
            final ShowInfoResponse.DataBean.FileListBean fileListBean = dataList.get(0);
            if (fileListBean != null) {
                SingleVideoModel.FileListBean singleVideoBean = new SingleVideoModel.FileListBean();
                singleVideoBean.setWidth(fileListBean.getWidth());
                singleVideoBean.setHeight(fileListBean.getHeight());
                singleVideoBean.setImgUrl(fileListBean.getImgUrl());
                singleVideoBean.setFileUrl(fileListBean.getFileUrl());

                mVideoContentWidget.setData(singleVideoBean);
                mVideoContentWidget.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 播放视频
                        XyVideoPlayActivity.start(mContext, fileListBean.getFileUrl(), fileListBean.getImgUrl());
                    }
                });
            }
        }
    }

    /**
     * The types "text", "show" and "showtext" get the image layout; any other value, including
     * null, gets the video layout.
     */
    private boolean isImageText() {
        return TextUtils.equals(mResourceType, "text")
                || TextUtils.equals(mResourceType, "show")
                || TextUtils.equals(mResourceType, "showtext");
    }

    private ImageItem generateImageItem(String fileUrl) {
        String imgUrl = CommonUtils.getFsUrl(fileUrl);
        return new ImageItem(imgUrl);
    }

    /**
     * For image posts both the single view and the grid are made visible here; setImages then
     * hides whichever one the file count does not use.
     */
    private void setImageOrVideoUi(boolean isImageText) {
        if (isImageText) {
            mImageViewSingle.setVisibility(View.VISIBLE);
            mImgRecyclerView.setVisibility(View.VISIBLE);
            mVideoContentWidget.setVisibility(View.GONE);
        } else {
            mImageViewSingle.setVisibility(View.GONE);
            mImgRecyclerView.setVisibility(View.GONE);
            mVideoContentWidget.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the share text from the detail, opens the share sheet and bumps the shown share count
     * when the widget reports success; it does nothing before the detail loads.
     */
    private void showBottomShareWidget() {
        if (mDataBean != null) {
            final List<ShowInfoResponse.DataBean.FileListBean> fileList = mDataBean.getFileList();
            String nickname = mDataBean.getAuthorName();
            String content = mDataBean.getText();

            boolean isEmptyNickName = TextUtils.isEmpty(nickname);
            // Empty text becomes the circle label whatever the author is; otherwise author X with
            // text Y becomes "X: Y", and the text stays as is when there is no author name.
            if (TextUtils.isEmpty(content)) content = getString(R.string.xiao_ying_circle);
            else if (!isEmptyNickName) content = nickname + ": " + content;

            // The description uses the author-free string when the name is empty, or else the name
            // followed by the has-author string.
            String description = isEmptyNickName ? getString(R.string.share_description_no_author) :
                    nickname + getString(R.string.share_description_has_author);

            String targetUrl = "";
            if (CollectionUtil.notEmpty(fileList)) {
                ShowInfoResponse.DataBean.FileListBean bean = fileList.get(0);
                if (bean != null) {
                    // The share target is the cover image for a "showvideo" detail type and the
                    // file URL for all others; with no files it stays empty.
                    String type = mDataBean.getType();
                    if (TextUtils.equals(type, "showvideo")) {
                        targetUrl = bean.getImgUrl();
                    } else {
                        targetUrl = bean.getFileUrl();
                    }
                }
            }
            BottomShareWidget bottomShareWidget = new BottomShareWidget(mContext);
            bottomShareWidget.setWidgetData("xyqshare", mResourceId, content, description, targetUrl, mUserId);
            final BottomDialogFragment bottomDialogFragment = new BottomDialogFragment.Builder().setView(bottomShareWidget).build();
            bottomDialogFragment.show(getSupportFragmentManager(), "ImageTextDetailActivity");

            bottomShareWidget.setOnWidgetClickListener(new BottomShareWidget.OnWidgetClickListener() {
                @Override
                public void onWidgetClick() {
                    bottomDialogFragment.dismiss();
                }

                @Override
                public void changeShareCountSuccess() {
                    // The count is raised locally after a successful share and always shown as a
                    // number from then on.
                    mShareCount++;
                    mShareTextView.setText(FormatNumberUtil.getFormatNumber(mShareCount));
                }
            });
        }
    }

    /**
     * Grid adapter whose item count can exceed the image count; the holder maps adapter positions
     * to list indexes and blanks the padding cells.
     */
    class MultipleImageViewAdapter extends RecyclerView.Adapter<MultipleImageViewAdapter.MultipleImageViewViewHolder> {

        List<String> imageList;

        public MultipleImageViewAdapter(List<String> imageList) {
            this.imageList = imageList;
        }

        /**
         * Replaces the list and redraws all cells, because the padded item count may change.
         */
        public void setImageList(List<String> imageList) {
            this.imageList = imageList;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public MultipleImageViewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            SquareImageViewWithBlankWidget squareImageViewWithBlankWidget = new SquareImageViewWithBlankWidget(getContext());
            return new MultipleImageViewViewHolder(squareImageViewWithBlankWidget);
        }

        @Override
        public void onBindViewHolder(@NonNull MultipleImageViewViewHolder holder, int position) {
            holder.bindData(position);
        }

        @Override
        public int getItemCount() {
            // Padding rules: fewer than 3 images give 3 cells with blanks at the end, and exactly
            // 4 images give 5 cells with a blank at position 2. Other counts map one to one, for
            // example 5 images give 5 cells.
            if (CollectionUtil.isEmpty(imageList)) return 0;
            int imageSize = imageList.size();
            if (imageSize < 3) return 3;
            else if (imageSize == 4) return 5;
            return imageSize;
        }

        class MultipleImageViewViewHolder extends RecyclerView.ViewHolder {

            final SquareImageViewWithBlankWidget squareImageViewWithBlankWidget;

            MultipleImageViewViewHolder(@NonNull SquareImageViewWithBlankWidget squareImageViewWithBlankWidget) {
                super(squareImageViewWithBlankWidget);
                this.squareImageViewWithBlankWidget = squareImageViewWithBlankWidget;
            }

            /**
             * Real cells get their URL, image loading and a preview click; blank cells are made
             * INVISIBLE so they still take their space, and are not clickable.
             */
            void bindData(final int index) {
                if (isItemVisible(index)) {
                    squareImageViewWithBlankWidget.setVisibility(View.VISIBLE);
                    String remoteUrl = getItemUrl(index);

                    squareImageViewWithBlankWidget.setData(remoteUrl, new OnLoadCompleteListener() {
                        @Override
                        public void onLoadComplete(String url, Bitmap resource) {
                            WeakDataHolder.getInstance().saveData(url, resource); // 缓存保存的bitmap
                        }
                    });

                    squareImageViewWithBlankWidget.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The preview opens at the real list index, so for 4 images adapter
                            // position 3 opens image 2.
                            ImagePreviewActivity.actionStart(getContext(), getRealPosition(index), imageList);
                        }
                    });

                } else {
                    squareImageViewWithBlankWidget.setVisibility(View.INVISIBLE);
                    squareImageViewWithBlankWidget.setClickable(false);
                }
            }

            /**
             * For 4 images, positions 0 and 1 map to 0 and 1, position 2 maps to -1 for the blank,
             * and positions 3 and 4 map to 2 and 3. With fewer than 3 images, positions past the
             * end are returned unchanged and isItemVisible hides them.
             */
            private int getRealPosition(int adapterPosition) {
                int listSize = imageList.size();
                if (listSize < 3) return adapterPosition;
                if (listSize == getItemCount()) return adapterPosition;
                if (adapterPosition < 2) return adapterPosition;
                if (adapterPosition > 2) return adapterPosition - 1;
                return -1;
            }

            /**
             * Returns null for the blank cell (-1) or a null entry; bindData only asks for visible
             * cells.
             */
            private String getItemUrl(int adapterPosition) {
                int realPosition = getRealPosition(adapterPosition);
                if (realPosition >= 0) {
                    String url = imageList.get(realPosition);
                    if (url != null) {
                        return url;
                    }
                }
                return null;
            }

            /**
             * A cell is visible when counts match, when it lies within a short list (2 images:
             * positions 0 and 1 shown, 2 blank), or, for 4 images, when it is not position 2.
             */
            private boolean isItemVisible(int adapterPosition) {
                int listSize = imageList.size();
                int itemCount = getItemCount();
                if (listSize == itemCount) return true;
                if (listSize < 3) return adapterPosition < listSize;
                else if (adapterPosition == 2) return false;
                return true;
            }
        }
    }

    @Override
    public void onRightClick(View view) {

    }

    /**
     * The header's left icon closes the screen.
     */
    @Override
    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Only afterTextChanged does any work; the other two watcher methods are empty.
     */
    @Override
    public void afterTextChanged(Editable s) {
        mCommentInfo = s.toString();
        // The over-length flag is cleared only for non-empty text within 200 characters; empty
        // text leaves it set, which does not matter since empty text cannot be sent.
        if (!TextUtils.isEmpty(mCommentInfo) && mCommentInfo.length() <= MAX_ADD_COMMENT_LENGTH) {
            mLengthOver = false;
        }
    }

    /**
     * Called both after the detail loads and after each successful toggle, so the like event is
     * also posted once when the screen first loads.
     */
    private void setLikeState() {
        // Posts "0" for liked and "1" for not liked, with the current count, so other screens
        // showing the same resource can update their like state.
        EventBus.getDefault().post(new RefreshLikeBtnStatusEvent(mResourceId, mIsStar ? "0" : "1", mStar));
        CommonUtils.setViewBackground(mLikeImageView, mIsStar ? R.drawable.icon_like_red : R.drawable.icon_like);
        if (mStar > 0) {
            mLikeTextView.setVisibility(View.VISIBLE);
            mLikeTextView.setText(FormatNumberUtil.getFormatNumber(mStar));
        } else {
            mLikeTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Set through setCallback and told about touch-ups on the multi-image grid.
     */
    public interface Callback {
        void onMultipleImageViewClicked();
    }

}
