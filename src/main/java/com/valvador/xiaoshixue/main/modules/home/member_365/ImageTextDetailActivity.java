/*
 * Shows one image-text article. The launching intent supplies its id, and presenters load the
 * article detail, the author's recommendations and a paged comment list. The screen also handles
 * like, collect, follow-author, share, posting a comment and reporting a comment. Each action
 * builds its presenter when first needed and gets its result through a view callback implemented
 * here. The detail callback fills shared fields (resource id, author phone, column ids, flags and
 * counts) that later clicks read, so like, collect and follow are skipped until the detail has
 * arrived. Successful toggles flip local flags and counts instead of reloading. Paged results and
 * locally inserted new comments feed one list and one adapter.
 */
package com.valvador.xiaoshixue.main.modules.home.member_365;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.base.XShiBaseMvpActivity;
import com.valvador.xiaoshixue.common_event.Go2DetailColumnEvent;
import com.valvador.xiaoshixue.essay_detail.event.RefreshLikeBtnStatusEvent;
import com.valvador.xiaoshixue.main.modules.circle.Iview.IStarsView;
import com.valvador.xiaoshixue.main.modules.circle.model.response.StarsResponse;
import com.valvador.xiaoshixue.main.modules.circle.presenter.StarsPresenter;
import com.valvador.xiaoshixue.main.modules.home.member_365.adapter.ImageTextRecommendAdapter;
import com.valvador.xiaoshixue.main.modules.home.member_365.iview.IImageTextDetailView;
import com.valvador.xiaoshixue.main.modules.home.member_365.iview.IImageTextRecommendView;
import com.valvador.xiaoshixue.main.modules.home.member_365.iview.ISendCommentView;
import com.valvador.xiaoshixue.main.modules.home.member_365.model.response.ImageTextDetailResponse;
import com.valvador.xiaoshixue.main.modules.home.member_365.model.response.ImageTextRecommendResponse;
import com.valvador.xiaoshixue.main.modules.home.member_365.model.response.SendCommentResponse;
import com.valvador.xiaoshixue.main.modules.home.member_365.presenter.ImageTextDetailPresenter;
import com.valvador.xiaoshixue.main.modules.home.member_365.presenter.ImageTextRecommendPresenter;
import com.valvador.xiaoshixue.main.modules.home.member_365.presenter.SendCommentPresenter;
import com.valvador.xiaoshixue.main.modules.home.model.ConcernsChangeEvent;
import com.valvador.xiaoshixue.main.modules.home.model.Info;
import com.valvador.xiaoshixue.main.modules.mine.care.PersonHomePageActivity;
import com.valvador.xiaoshixue.main.modules.mine.iview.ICollectView;
import com.valvador.xiaoshixue.main.modules.mine.model.CollectResponse;
import com.valvador.xiaoshixue.main.modules.mine.model.DictTypeResponse;
import com.valvador.xiaoshixue.main.modules.mine.presenter.CollectPresenter;
import com.valvador.xiaoshixue.main.view.BottomShareWidget;
import com.valvador.xiaoshixue.utils.ImageHelp;
import com.valvador.xiaoshixue.video_play.adpter.CommentListAdapter;
import com.valvador.xiaoshixue.video_play.iview.ICommentListView;
import com.valvador.xiaoshixue.video_play.iview.IComplainCommentView;
import com.valvador.xiaoshixue.video_play.iview.IMyFollowView;
import com.valvador.xiaoshixue.video_play.model.CommentListResponse;
import com.valvador.xiaoshixue.video_play.model.ComplainCommentResponse;
import com.valvador.xiaoshixue.video_play.model.MyFollowResponse;
import com.valvador.xiaoshixue.video_play.presenter.CommentListPresenter;
import com.valvador.xiaoshixue.video_play.presenter.ComplainCommentPresenter;
import com.valvador.xiaoshixue.video_play.presenter.MyFollowPresenter;
import com.valvador.xiaoshixue.video_play.widget.ComplainWidget;
import com.ixtaro.lib_base.dialog.BottomDialogFragment;
import com.ixtaro.lib_base.header.LeftIconRightIconHeader;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.widget.WebViewEx;
import com.ixtaro.lib_base.ui.widget.header.BaseHeader;
import com.ixtaro.lib_db.db.entity.UserInfo;
import com.ixtaro.lib_db.db.table_manager.UserInfoManager;
import com.ixtaro.lib_util.CollectionUtil;
import com.ixtaro.lib_util.CommonUtils;
import com.ixtaro.lib_util.FormatNumberUtil;
import com.ixtaro.lib_util.MaxLengthFilter;
import com.ixtaro.lib_util.MyLogUtil;
import com.ixtaro.lib_util.disk_cache.DiskCacheManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Implements the view interface of each of its eight presenters, plus the click, title and text
 * listeners, so every network result and UI event ends up in a method of this one class.
 */
public class ImageTextDetailActivity extends XShiBaseMvpActivity implements View.OnClickListener, IImageTextDetailView, IMyFollowView, IStarsView, BaseHeader.OnTitleClickListener, ICollectView, IImageTextRecommendView, ICommentListView, TextWatcher, ISendCommentView, IComplainCommentView {
    /**
     * Used both as the log tag and as the fragment tag of the share dialog.
     */
    private static final String TAG = "ImageTextDetailActivity";
    /**
     * 跳转传值
     * 图文详情的id
     */
    private static final String EXTRA_PRODUCT_ID = "id";
    /**
     * Resource type sent with the detail, like, collect, send-comment and share requests.
     */
    private static final String TYPE_TEXT = "text";

    /**
     * Set in initData and used by initView, so initData must run before initView.
     */
    private Context mContext;
    private TextView mTitleTextView;
    /**
     * Filled from the detail response; it feeds the share widget and the stay-time record.
     */
    private String mTitle;
    private ImageView mHeadImageView;
    private TextView mNameTextView;
    private TextView mTimeTextView;
    /**
     * Its background shows the follow state, and a tap sends a follow request for mAuthorTel.
     */
    private ImageView mCareImageView;

    /**
     * Shows the article body after getHtmlData wraps it in a full HTML page.
     */
    private WebViewEx mWebViewContent;

    private ImageView mLikeImageView;
    private ImageView mCollectImageView;
    private TextView mLikeTextView;
    private TextView mCollectTextView;

    /**
     * Shows the read count followed by a localized suffix; it is hidden when the count is zero or
     * less.
     */
    private TextView mWatchCountText;

    private RecyclerView mRecommendRecycler;

    /* 评论列表中的一些属性以及控件属性 start */
    private RecyclerView mCommentRecycler;
    /**
     * Built on the first setCommentData call and updated in place after that, so there is only one
     * adapter over mResponseRows.
     */
    private CommentListAdapter mCommentAdapter;
    private SmartRefreshLayout mRefreshLayout;

    private EditText mEditText;
    private NestedScrollView mNestedScrollView;
    private LinearLayout mScrollLayout;
    private View mCommentBackView;


    /**
     * Mirrors the edit box on every afterTextChanged; it is the text sent as a comment and copied
     * into the locally inserted row.
     */
    private String mInfo;
    /**
     * Set by the length filter when input hits 500 characters, and cleared once the text is
     * non-empty and within 500 again; while it is set, the send button does nothing.
     */
    private boolean mLengthOver;
    /* 评论列表中的一些属性以及控件属性 end */

    private boolean mCanComment;
    /**
     * True when the server's isFollow value is "0". setCareState picks its icon from this flag,
     * and a successful follow call simply inverts it.
     */
    private boolean mIsFollow;
    /**
     * Author phone from the detail. It is needed by follow and by the head tap, and follow is
     * skipped while it is empty.
     */
    private String mAuthorTel;


    private String mNickName;
    private String mUserName;
    private String mHeadImage;
    /**
     * Stays 0 when no user is logged in. It is passed to the comment adapter and stored in the
     * local comment row.
     */
    private long mUserId;

    /**
     * Id taken from the detail data. Like, collect and send-comment use it, while detail,
     * recommend, comment paging and share use mProductId from the intent.
     */
    private String mResourcesId;
    /**
     * Time of the send tap, used as the create time of the comment row inserted locally.
     */
    private long mCommentTime;
    private boolean mIsStar;
    /**
     * Like count, adjusted by one locally after each successful toggle instead of being reloaded.
     */
    private int mStar;
    private boolean mIsCollect;
    private int mCollect;
    /**
     * Raw article body; it is loaded into the web view and also handed to the share widget.
     */
    private String mText;

    /* 网络请求 start */
    private MyFollowPresenter mMyFollowPresenter;
    /**
     * Each presenter below starts as null and is created, or re-created if detached, just before
     * its first request.
     */
    private ImageTextDetailPresenter mImageTextDetailPresenter;
    private StarsPresenter mStarsPresenter;
    private CollectPresenter mCollectPresenter;
    private ImageTextRecommendPresenter mImageTextRecommendPresenter;
    private CommentListPresenter mCommentListPresenter;
    private SendCommentPresenter mSendCommentPresenter;
    private ComplainCommentPresenter mComplainCommentPresenter;
    /* 网络请求 end */

    /**
     * 需要传入的参数
     *
     * @param context
     * @param productId
     */
    public static void start(Context context, String productId) {
        // Only the article id travels in the intent; everything else is fetched by the activity.
        Intent intent = new Intent(context, ImageTextDetailActivity.class);
        intent.putExtra(EXTRA_PRODUCT_ID, productId);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_image_text_detail;
    }

    @Override
    public void initData() {
        // initView later reads both this context and mProductId.
        mContext = this;
        Intent intent = this.getIntent();
        if (intent != null) {
            // mProductId stays null when the intent lacks the extra, and that null is then sent
            // with the requests.
            mProductId = intent.getStringExtra(EXTRA_PRODUCT_ID);
        }
    }

    @Override
    public void initView() {
        // The right icon opens the same share sheet as the share button, and the left icon goes
        // back.
        LeftIconRightIconHeader leftIconRightIconHeader = $(R.id.header);
        leftIconRightIconHeader.setTitle(mContext.getString(R.string.app_name));
        leftIconRightIconHeader.getIvRight().setImageResource(R.drawable.icon_share_black);
        leftIconRightIconHeader.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            @Override
            public void onLeftClick(View view) {
                onBackPressed();
            }

            @Override
            public void onRightClick(View view) {
                //分享
                showBottomShareWidget();
            }
        });
        mTitleTextView = $(R.id.album_image_detail_title);
        mHeadImageView = $(R.id.album_image_detail_head);
        mNameTextView = $(R.id.album_image_detail_name);
        mTimeTextView = $(R.id.album_image_detail_time);
        mCareImageView = $(R.id.album_image_detail_care);
        mLikeImageView = $(R.id.like_img);
        mCollectImageView = $(R.id.collect_img);
        mLikeTextView = $(R.id.like_text);
        mCollectTextView = $(R.id.collect_text);

        mWebViewContent = $(R.id.webView);
        mWatchCountText = $(R.id.album_image_detail_read_count);

        mRecommendRecycler = $(R.id.image_detail_recommend_recycler);

        mCommentRecycler = $(R.id.image_detail_comment_recycler);
        mRefreshLayout = $(R.id.image_detail_comment_refresh);
        mTvLanMu = $(R.id.tv_lan_mu);
        mEditText = $(R.id.image_detail_comment_edit);
        mCommentBackView = $(R.id.comment_back_view);

        mNestedScrollView = $(R.id.nested_scroll_view);
        mScrollLayout = $(R.id.scroll_height_contain);

        // Pull-to-refresh is off; only load-more is used, and it requests the next page of
        // comments.
        mRefreshLayout.setEnableRefresh(false);
        // Lets load-more trigger even when the first page does not fill the screen.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Uses mCommentPageIndex, which onCommentListReturned advances only after a full
                // page.
                requestImageTextComment();
            }
        });

        mEditText.addTextChangedListener(this);

        // Caps the comment at 500 characters, the same limit afterTextChanged checks before
        // clearing mLengthOver.
        MaxLengthFilter maxLengthFilter = new MaxLengthFilter(mEditText, 500, new MaxLengthFilter.OnInputLengthReachMaxLengthListener() {
            @Override
            public void onReachMaxLength(int oldLength, int length) {
                mLengthOver = true;
                ToastHelper.showCommonToast(mContext, getResources().getString(R.string.max_support_length_hint_str, length));
            }
        });
        // Replaces any filters the layout set on the edit box, leaving this one as the only
        // filter.
        mEditText.setFilters(new InputFilter[]{maxLengthFilter});

        // Both lists sit inside the NestedScrollView, so their own nested scrolling is off and the
        // outer view scrolls them.
        mRecommendRecycler.setNestedScrollingEnabled(false);
        mCommentRecycler.setNestedScrollingEnabled(false);

        $(R.id.like_layout).setOnClickListener(this);
        $(R.id.collect_layout).setOnClickListener(this);
        $(R.id.share_layout).setOnClickListener(this);
        $(R.id.image_detail_comment_send).setOnClickListener(this);

        mCareImageView.setOnClickListener(this);
        mHeadImageView.setOnClickListener(this);
        mTvLanMu.setOnClickListener(this);

        // User data is read first so that the locally inserted comment row and the adapter have
        // the login identity.
        getUserInfo();

        // The detail and the first comment page are requested at the same time; recommendations
        // wait for the detail because they need the author phone.
        requestImageTextDetail();

        requestImageTextComment();
    }

    private void getUserInfo() {
        // Fields are reset to empty defaults first, so a logged-out user leaves empty strings and
        // id 0; mRemark stays untouched in that case.
        UserInfo userInfo = UserInfoManager.getInstance(mContext).getCurrentLoginUser();
        mNickName = "";
        mUserName = "";
        mUserId = 0L;
        mHeadImage = "";
        if (userInfo != null) {
            mNickName = userInfo.getNickName();
            mUserName = userInfo.getUsername();
            mUserId = userInfo.getUser_id();
            mHeadImage = userInfo.getHeadImage();
            // The remark is organization and job joined with no separator.
            mRemark = userInfo.getOrg() + userInfo.getJob();
        }
    }

    @Override
    public void onClick(View v) {
        // The comment overlay also registers this listener, but no case here matches it, so its
        // taps run no action.
        switch (v.getId()) {
            case R.id.like_layout:
                /* 点赞 start */
                starOrCancelStar();
                break;

            case R.id.collect_layout:
                /* 收藏 start */
                collectOrCancelCollect();
                break;

            case R.id.share_layout:
                /* 分享 start */
                showBottomShareWidget();
                break;

            case R.id.album_image_detail_care:
                /* 关注 start */
                requestCare();
                break;

            case R.id.tv_lan_mu:
                // 跳转返回的栏目详情页面
                EventBus.getDefault().post(new Go2DetailColumnEvent(mColumnId, mRootColumnId, mRootColumnName));
                break;

            case R.id.album_image_detail_head:
                // 跳转到个人主页
                PersonHomePageActivity.start(mContext, mAuthorTel);
                break;

            case R.id.image_detail_comment_send:
                // 发表评论
                if (!TextUtils.isEmpty(mInfo) && !mLengthOver) {
                    mCommentTime = System.currentTimeMillis();
                    beginSendComment();
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit updates mInfo, including clearing the box after a successful send.
        mInfo = s.toString();
        // An empty box does not clear mLengthOver, but the send check rejects empty text anyway.
        if (!TextUtils.isEmpty(mInfo) && mInfo.length() <= 500) {
            mLengthOver = false;
        }
    }

    private void showBottomShareWidget() {
        BottomShareWidget bottomShareWidget = new BottomShareWidget(mContext);
        // Share uses the intent id, the title and body, and the cover image chosen in
        // setActivityData; before the detail loads, these are null.
        bottomShareWidget.setWidgetData(TYPE_TEXT, mProductId, mTitle, mText, mImageUrl);
        BottomDialogFragment bottomDialogFragment = new BottomDialogFragment.Builder().setView(bottomShareWidget).build();
        bottomDialogFragment.show(getSupportFragmentManager(), TAG);
        bottomShareWidget.setOnWidgetClickListener(new BottomShareWidget.OnWidgetClickListener() {
            @Override
            public void changeShareCountSuccess() {

            }

            //取消分享
            @Override
            public void onWidgetClick() {
                // Only the cancel callback closes the sheet here; the share-count callback does
                // nothing.
                bottomDialogFragment.dismiss();
            }
        });
    }

    /**
     * 图文详情
     */
    private void requestImageTextDetail() {
        // A detached presenter is replaced so that results always reach this activity.
        if (mImageTextDetailPresenter == null || mImageTextDetailPresenter.isDetached()) {
            mImageTextDetailPresenter = new ImageTextDetailPresenter(this);
        }
        mImageTextDetailPresenter.requestImageTextDetail(mProductId, TYPE_TEXT);
    }

    /**
     * 获取图文推荐
     *
     * @param authorTel
     */
    private void requestImageTextRecommend(String authorTel) {
        if (mImageTextRecommendPresenter == null || mImageTextRecommendPresenter.isDetached()) {
            mImageTextRecommendPresenter = new ImageTextRecommendPresenter(this);
        }
        // Sends the intent id together with the author phone that the detail returned.
        mImageTextRecommendPresenter.requestImageTextRecommend(mProductId, authorTel);
    }

    /**
     * 获取评论列表
     */
    private void requestImageTextComment() {
        if (mCommentListPresenter == null || mCommentListPresenter.isDetached()) {
            mCommentListPresenter = new CommentListPresenter(this);
        }
        // Page size 10 matches the hasMore threshold in onCommentListReturned; change both
        // together.
        mCommentListPresenter.commentList(mContext, mProductId, mCommentPageIndex, 10);
    }

    /**
     * 关注
     */
    private void requestCare() {
        // Follow is skipped until the detail has supplied the author phone.
        if (!TextUtils.isEmpty(mAuthorTel)) {
            if (mMyFollowPresenter == null || mMyFollowPresenter.isDetached()) {
                mMyFollowPresenter = new MyFollowPresenter(this);
            }
            mMyFollowPresenter.myFollow(mContext, mAuthorTel);
        }
    }

    private void starOrCancelStar() {
        // Like is skipped until the detail has supplied mResourcesId.
        if (!TextUtils.isEmpty(mResourcesId)) {
            if (mStarsPresenter == null || mStarsPresenter.isDetached()) {
                mStarsPresenter = new StarsPresenter(this);
            }
            mStarsPresenter.likeOrNotLike(mContext, TYPE_TEXT, mResourcesId);
        }
    }

    private void collectOrCancelCollect() {
        if (!TextUtils.isEmpty(mResourcesId)) {
            if (mCollectPresenter == null || mCollectPresenter.isDetached()) {
                mCollectPresenter = new CollectPresenter(this);
            }
            // The same call serves both collecting and uncollecting; the result handler decides
            // the direction from mIsCollect.
            mCollectPresenter.authorInfo(mContext, TYPE_TEXT, mResourcesId);
        }
    }

    /**
     * 开始发送评论
     */
    private void beginSendComment() {
        if (mSendCommentPresenter == null || mSendCommentPresenter.isDetached()) {
            mSendCommentPresenter = new SendCommentPresenter(this);
        }
        // Sent with mResourcesId, not mProductId, and with the text held in mInfo.
        mSendCommentPresenter.sendComment(mResourcesId, TYPE_TEXT, mInfo);
    }

    /**
     * 开始投诉
     *
     * @param commentId
     * @param label
     */
    private void complain(String commentId, String label) {
        if (mComplainCommentPresenter == null || mComplainCommentPresenter.isDetached()) {
            mComplainCommentPresenter = new ComplainCommentPresenter(this);
        }
        // The label is the dictionary label the user picked in the report dialog.
        mComplainCommentPresenter.complainComment(mContext, commentId, label);
    }

    @Override
    public void onRightClick(View view) {

    }

    @Override
    public void onLeftClick(View view) {
        // Closes the screen directly, without going through onBackPressed.
        finish();
    }

    @Override
    public void onImageTextDetailStart() {
        // A loading dialog blocks the screen until the returned or error callback dismisses it.
        showDefaultLoadingDialog(getString(R.string.loading_data));
    }

    @Override
    public void onImageTextDetailReturned(ImageTextDetailResponse response) {
        dismissDefaultLoadingDialog();
        // On failure, the server message is shown if present; otherwise the generic failure text
        // has the code appended, e.g. code 500 gives that text followed by "500".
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
        // All display and shared state is filled only after a successful response.
        setActivityData(response);
    }

    @Override
    public void onImageTextDetailError(ApiException e) {
        dismissDefaultLoadingDialog();
    }

    @Override
    public void onMyFollowStart() {
        showDefaultLoadingDialog(getString(R.string.changing_state));
    }

    @Override
    public void onMyFollowReturned(MyFollowResponse response) {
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
        // The new state is inferred by inverting the local flag, so it stays correct only if the
        // flag matched the server before the request.
        mIsFollow = !mIsFollow;
        setCareState();
        // Posted sticky so that screens created later still receive the follow change.
        EventBus.getDefault().postSticky(new ConcernsChangeEvent());
    }

    @Override
    public void onMyFollowError(ApiException e) {
        dismissDefaultLoadingDialog();
        ToastHelper.showCommonToast(mContext, R.string.do_fail);
    }

    @Override
    public void onStarsStart() {
        showDefaultLoadingDialog(getString(R.string.changing_state));
    }

    @Override
    public void onStarsReturned(StarsResponse response) {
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
        // The count moves in the direction of the toggle before the flag flips, e.g. 5 likes with
        // mIsStar false becomes 6 with mIsStar true.
        if (mIsStar) {
            -- mStar;
        } else {
            ++ mStar;
        }
        mIsStar = !mIsStar;
        setLikeState();
    }

    @Override
    public void onStarsError(ApiException e) {
        dismissDefaultLoadingDialog();
        ToastHelper.showCommonToast(mContext, R.string.do_fail);
    }

    @Override
    public void onCollectStart() {
        showDefaultLoadingDialog(getString(R.string.changing_state));
    }

    @Override
    public void onCollectReturn(CollectResponse response) {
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
        // Same local toggle as likes: a collected item loses one from the count, an uncollected
        // one gains one.
        if (mIsCollect) {
            -- mCollect;
        } else {
            ++ mCollect;
        }
        mIsCollect = !mIsCollect;
        setCollectState();
    }

    @Override
    public void onCollectError(ApiException e) {
        dismissDefaultLoadingDialog();
        ToastHelper.showCommonToast(mContext, R.string.do_fail);
    }

    @Override
    public void onImageTextRecommendStart() {
        //nothing to do
    }

    @Override
    public void onImageTextRecommendReturned(ImageTextRecommendResponse response) {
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
        // Failures only toast; the recommend list keeps whatever adapter it had.
        setRecommendData(response);
    }

    @Override
    public void onImageTextRecommendError(ApiException e) {
        //nothing to do
    }

    /**
     * 当前评论列表页
     */
    private int mCommentPageIndex = 1;
    /**
     * All comments shown so far: pages are appended, and newly posted comments are inserted at
     * index 0.
     */
    private List<CommentListResponse.RowsBean> mResponseRows;
    /**
     * Built in getUserInfo and copied into the locally inserted comment row.
     */
    private String mRemark;
    @Override
    public void onCommentListStart() {

    }

    @Override
    public void onCommentListReturned(CommentListResponse response) {
        // Load-more is ended before the response is checked, so the spinner stops even on failure.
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
        // A full page enables load-more and moves to the next page; e.g. 10 rows move the index
        // from 1 to 2, while 7 rows leave it and disable load-more.
        boolean hasMore = rows.size() >= 10;
        mRefreshLayout.setEnableLoadMore(hasMore);
        if (hasMore) {
            ++ mCommentPageIndex;
        }
        if (mResponseRows == null) {
            mResponseRows = new ArrayList<>();
        }
        // Rows are appended without removing duplicates, so reloading a page index would repeat
        // its rows.
        mResponseRows.addAll(rows);
        // The list is hidden only while nothing at all has been collected.
        if (CollectionUtil.isEmpty(mResponseRows)) {
            mCommentRecycler.setVisibility(View.GONE);
        } else {
            mCommentRecycler.setVisibility(View.VISIBLE);
            setCommentData();
        }
    }

    @Override
    public void onCommentListError(ApiException e) {
        if (mRefreshLayout.isLoading()) {
            mRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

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

        // A successful response with null data changes nothing, and the edit text keeps its
        // content.
        SendCommentResponse.DataBean data = response.getData();

        if (data != null) {
            String display = data.getDisplay();
            // "0" means show the comment at once: it is inserted locally, the box is cleared and
            // the list refreshed. Any other value only toasts the server message.
            if (TextUtils.equals(display, "0")) {
                //显示
                initCurrentUserData();
                setCommentData();
                //评论成功后滚动到评论列表顶部
                mNestedScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs after the list is laid out. The difference between the screen tops
                        // of the list and of the scroll content is the list's offset, e.g. 1400
                        // minus 200 scrolls to 1200.
                        int[] listLocation = new int[2];
                        int[] layoutLocation = new int[2];
                        mCommentRecycler.getLocationOnScreen(listLocation);
                        mScrollLayout.getLocationOnScreen(layoutLocation);
                        mNestedScrollView.setScrollY(listLocation[1] - layoutLocation[1]);
                    }
                });
            } else {
                // The comment is not added, and the box keeps its text.
                ToastHelper.showCommonToast(mContext, response.msg, 1);
            }
        }
    }

    @Override
    public void onSendCommentError(ApiException e) {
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
        // A failed report shows nothing; only success toasts.
        if (!response.isOK()) {
            return;
        }
        ToastHelper.showCommonToast(_this(), getString(R.string.complain_success), 2);
    }

    @Override
    public void onComplainCommentError(ApiException e) {
        dismissDefaultLoadingDialog();
    }

    private void initCurrentUserData() {
        CommentListResponse.RowsBean rowsBean = new CommentListResponse.RowsBean();
        rowsBean.setId(mResourcesId);

        // Prefers the nickname and otherwise falls back to the username with its middle digits
        // masked; with both empty, the row has no name.
        if (!TextUtils.isEmpty(mNickName)) {
            rowsBean.setNickName(mNickName);
        } else if (!TextUtils.isEmpty(mUserName)) {
            rowsBean.setNickName(trimUserPhoneNumber(mUserName));
        }

        rowsBean.setRemark(mRemark);
        rowsBean.setUserId((int) mUserId);
        rowsBean.setCreateTime(mCommentTime);
        rowsBean.setHeadUrl(mHeadImage);
        rowsBean.setInfo(mInfo);
        if (mResponseRows == null) {
            mResponseRows = new ArrayList<>();
        }
        // Inserted at the top to match the scroll-to-top that follows. mCommentPageIndex is not
        // changed by this.
        mResponseRows.add(0, rowsBean);

        // Clearing the box triggers afterTextChanged, which sets mInfo to empty after the row has
        // already copied the text.
        mEditText.setText("");
    }

    private String trimUserPhoneNumber(String content) {
        // Only 11-character strings are masked; anything else is returned unchanged.
        if (content.length() != 11) {
            return content;
        }
        // Keeps the first three and last four digits and stars the middle four, e.g. 12345678901
        // becomes 123****8901. An 11-character string that is not all digits does not match and
        // stays as it is.
        String regex = "(\\d{3})\\d{4}(\\d{4})";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(content);
        content = matcher.replaceAll("$1****$2");
        return content;
    }

    /*  开始展示数据 start */
    private String mImageUrl;
    /**
     * 当前图文栏目id
     */
    private String mColumnId;
    private String mRootColumnId;
    private String mRootColumnName;
    private TextView mTvLanMu;

    private String mProductId;

    private void setActivityData(ImageTextDetailResponse response) {
        ImageTextDetailResponse.DataBean dataBean = response.getData();
        // Without data nothing is filled in, so mResourcesId and mAuthorTel stay null and like,
        // collect and follow remain skipped.
        if (dataBean == null) {
            return;
        }

        String authorTel = dataBean.getAuthorTel();
        // Recommendations are fetched only when the detail names an author phone.
        if (!TextUtils.isEmpty(authorTel)) {
            requestImageTextRecommend(authorTel);
        }

        mColumnId = dataBean.getColumnId();
        mRootColumnId = dataBean.getRootColumnId();
        mRootColumnName = dataBean.getRootColumnName();
        mTvLanMu.setText(dataBean.getColumnName());

        // 标题
        mTitle = dataBean.getTitle();
        // 图片
        String imgUrlSquare = dataBean.getImgUrlSquare();
        // The square image is preferred; otherwise the first entry of the JSON file list is used,
        // or an empty string if there is none.
        if (TextUtils.isEmpty(imgUrlSquare)) {
            String fileUrl = dataBean.getFileUrl();
            mImageUrl = getImageInfo(fileUrl);
        } else {
            mImageUrl = imgUrlSquare;
        }

        if (TextUtils.isEmpty(mTitle)) {
            // 标题
            mTitleTextView.setVisibility(View.GONE);
        } else {
            // 标题
            mTitleTextView.setVisibility(View.VISIBLE);
            mTitleTextView.setText(mTitle);
            // A stay-time record is started only for articles that have a title.
            this.generateStayTimeInfo(getClass().toString(), "", "detail", mTitle, mProductId, TYPE_TEXT);
        }

        // 头像
        ImageHelp.loadRectangleHasCorner(10, mContext, dataBean.getAuthorHeadUrl(), mHeadImageView);

        // 姓名
        String authorName = dataBean.getAuthorName();
        if (TextUtils.isEmpty(authorName)) {
            mNameTextView.setVisibility(View.GONE);
        } else {
            mNameTextView.setVisibility(View.VISIBLE);
            mNameTextView.setText(authorName);
        }

        // 时间
        String createTime = dataBean.getCreateTime();
        if (TextUtils.isEmpty(createTime)) {
            mTimeTextView.setVisibility(View.GONE);
        } else {
            mTimeTextView.setVisibility(View.VISIBLE);
            mTimeTextView.setText(createTime);
        }

        //关注状态 0未关注 1为关注
        String isFollow = dataBean.getIsFollow();
        // "0" sets the flag, which setCareState turns into its icon choice.
        mIsFollow = TextUtils.equals(isFollow, "0");

        setCareState();

        //文章内容
        mText = dataBean.getText();
        if (!TextUtils.isEmpty(mText)) {
            // No base URL is given, so relative links in the body have nothing to resolve against.
            mWebViewContent.loadDataWithBaseURL(null, getHtmlData(mText), "text/html", "utf-8", null);
        }

        // From this point like and collect can send requests.
        mResourcesId = dataBean.getId();
        //是否点赞
        String isLike = dataBean.getIsStar();
        // "0" marks the article as liked here, the same encoding setLikeState posts back in its
        // event.
        mIsStar = TextUtils.equals(isLike, "0");
        // setLikeState is called here as well, so the like-status event is also posted on every
        // detail load.
        mStar = dataBean.getStar();
        setLikeState();

        //是否收藏
        String isCollect = dataBean.getIsCollect();
        mIsCollect = TextUtils.equals(isCollect, "0");
        mCollect = dataBean.getCollect();
        setCollectState();

        mAuthorTel = dataBean.getAuthorTel();

        //阅读总数
        int watchCount = dataBean.getWatchCount();
        if (watchCount > 0) {
            mWatchCountText.setVisibility(View.VISIBLE);
            String format = watchCount + mContext.getString(R.string.read);
            mWatchCountText.setText(format);
        } else {
            mWatchCountText.setVisibility(View.GONE);
        }

        //是否可评论  0 可评论 1 不可
        String isComment = dataBean.getIsComment();
        mCanComment = TextUtils.equals(isComment, "0");

        // The hint tells the user whether commenting is allowed for this article.
        mEditText.setHint(mCanComment ? mContext.getString(R.string.comment_default_text) : mContext.getString(R.string.comment_no_permission_default_text));

        // When commenting is not allowed, the overlay covers the input and takes the taps.
        if (mCanComment) {
            mCommentBackView.setVisibility(View.GONE);
        } else {
            mCommentBackView.setVisibility(View.VISIBLE);
            mCommentBackView.setOnClickListener(this);
        }
    }

    /**
     * Turns the detail's file field, a JSON array of Info objects, into the first entry's file
     * URL.
     */
    private String getImageInfo(String fileUrl) {
        if (!TextUtils.isEmpty(fileUrl)) {
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            // Parsed with a type token so that Gson builds Info elements rather than generic maps.
            List<Info> infoList = gson.fromJson(fileUrl, new TypeToken<List<Info>>() {
            }.getType());
            if (CollectionUtil.notEmpty(infoList)) {
                Info info = infoList.get(0);
                if (info != null) {
                    String fileUrl1 = info.getFileUrl();
                    return fileUrl1;
                }
            }
        }
        // An empty string, not null, is returned when the field is empty, the list is empty or the
        // first entry is null.
        return "";
    }

    /**
     * Wraps the body fragment in a complete page so that the web view applies mobile sizing.
     */
    private String getHtmlData(String bodyHTML) {
        // The viewport fixes the width to the device with zoom disabled; the styles add 15px
        // padding, set 16px text, hide horizontal overflow and keep images no wider than the page.
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <meta http-equiv=\"Content-Security-Policy\" content=\"upgrade-insecure-requests\"><style>*{-webkit-max-logical-width:\u00a0100%;margin:0;padding:0;box-sizing:\u00a0border-box!important;-webkit-box-sizing:\u00a0border-box!important;word-wrap:\u00a0break-word!important;}body{-webkit-touch-callout:none;position:\u00a0absolute;\u00a0width:\u00a0100%;margin:\u00a00;padding:\u00a015px\u00a0!important;font-size:16px;overflow-x:hidden;font-family:'\u5fae\u8f6f\u96c5\u9ed1','Microsoft\u00a0YaHei',Arial,sans-serif;background-color:#FFF;line-height:inherit;height:100%;}p{clear:both;margin:0\u00a00;white-space:\u00a0normal;}img{*zoom:1;max-width:100%;*max-width:96%;height:auto\u00a0!important;}ul{padding-left:30px;}" +
                "</style></head><body>";
        String foot = "</body></html>";
        return head + bodyHTML + foot;
    }

    /**
     * Parses the HTML with Jsoup and gives every img an inline width of 100%, replacing any style
     * it already had.
     */
    public static String changeImgWidth(String htmlData) {
        Document doc = Jsoup.parse(htmlData);
        Elements img = doc.getElementsByTag("img");
        if (img.size() != 0) {
            for (Element element : img
            ) {
                element.attr("style", "width:100%");
            }
        }
        // Jsoup.parse wraps a fragment in html, head and body elements, so the result is always a
        // full document.
        return doc.toString();
    }

    private void setRecommendData(ImageTextRecommendResponse response) {
        List<ImageTextRecommendResponse.DataBean> data = response.getData();
        // An empty or null list leaves the recommend list without an adapter.
        if (CollectionUtil.notEmpty(data)) {
            ImageTextRecommendAdapter adapter = new ImageTextRecommendAdapter(mContext);
            adapter.setAdapterData(data);
            mRecommendRecycler.setAdapter(adapter);
        }
    }

    private void setCommentData() {
        // Also called right after a local insert, when the list may still be hidden because
        // nothing had loaded before.
        if (mCommentRecycler.getVisibility() != View.VISIBLE) {
            mCommentRecycler.setVisibility(View.VISIBLE);
        }
        // Both the first build and later updates pass the current user id so the adapter can
        // compare it with row owners.
        if (mCommentAdapter == null) {
            mCommentAdapter = new CommentListAdapter(mContext, mUserId, mResponseRows);
            mCommentRecycler.setAdapter(mCommentAdapter);
        } else {
            mCommentAdapter.updateCommentData(mUserId, mResponseRows);
        }
        // The report listener is attached again on each call; it opens the reason dialog for the
        // chosen row.
        mCommentAdapter.setOnItemClickListener(new CommentListAdapter.OnItemClickListener() {
            @Override
            public void onContentComplain(CommentListResponse.RowsBean rowsBean) {
                //显示投诉dialog
                showComplainDialog(rowsBean);
            }
        });
    }

    private void showComplainDialog(CommentListResponse.RowsBean rowsBean) {
        // Report reasons come only from the disk cache; with no cached dictionary or an empty one,
        // no dialog appears.
        DictTypeResponse dictTypeResponse = DiskCacheManager.getInstance().getCacheData(DictTypeResponse.class);
        if (dictTypeResponse == null) {
            return;
        }
        List<DictTypeResponse.DataBean> dataBean = dictTypeResponse.getData();
        if (CollectionUtil.isEmpty(dataBean)) {
            return;
        }
        ComplainWidget complainWidget = new ComplainWidget(_this());
        complainWidget.setData(dataBean);

        BottomDialogFragment bottomDialogFragment = new BottomDialogFragment.Builder().setView(complainWidget).build();
        bottomDialogFragment.show(getSupportFragmentManager(), "TenCentSuperVideoPlayActivity_Complain");
        complainWidget.setOnItemClickListener(new ComplainWidget.OnItemClickListener() {
            @Override
            public void onContentComplain(DictTypeResponse.DataBean dataBean) {
                String commentId = "";
                String contentStr = "";
                if (rowsBean != null) {
                    commentId = rowsBean.getId();
                }
                if (dataBean != null) {
                    contentStr = dataBean.getDictLabel();
                }
                // A report is sent only when both the comment id and the chosen label are
                // non-empty; the dialog closes either way.
                if (!TextUtils.isEmpty(commentId) && !TextUtils.isEmpty(contentStr)) {
                    //投诉
                    complain(commentId, contentStr);
                }
                bottomDialogFragment.dismiss();
            }

            @Override
            public void cancel() {
                bottomDialogFragment.dismiss();
            }
        });
    }

    private void setCareState() {
        // True shows the to-follow icon and false the followed icon.
        CommonUtils.setViewBackground(mCareImageView, mIsFollow ? R.drawable.icon_to_concern : R.drawable.icon_has_concern);
    }

    private void setLikeState() {
        //do post
        EventBus.getDefault().post(new RefreshLikeBtnStatusEvent(mResourcesId, (mIsStar ? "0" : "1"), mStar));
        // The event carries "0" for liked and "1" otherwise, plus the current count, and is posted
        // before the icon is changed.
        CommonUtils.setViewBackground(mLikeImageView, mIsStar ? R.drawable.icon_like_red : R.drawable.icon_like);
        // A count of zero or less hides the label instead of showing 0.
        if (mStar > 0) {
            mLikeTextView.setVisibility(View.VISIBLE);
            mLikeTextView.setText(FormatNumberUtil.getFormatNumber(mStar));
        } else {
            mLikeTextView.setVisibility(View.GONE);
        }
    }

    private void setCollectState() {
        CommonUtils.setViewBackground(mCollectImageView, mIsCollect ? R.drawable.icon_btn_collect_yellow : R.drawable.icon_collect);
        // Same rule as likes: the count label is hidden at zero or below.
        if (mCollect > 0) {
            mCollectTextView.setVisibility(View.VISIBLE);
            mCollectTextView.setText(FormatNumberUtil.getFormatNumber(mCollect));
        } else {
            mCollectTextView.setVisibility(View.GONE);
        }
    }

    /*  开始展示数据 end */

    @Override
    protected void onDestroy() {
        // These lifecycle overrides call the base class and then only write a log line.
        super.onDestroy();
        MyLogUtil.e(TAG, "onDestroy");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyLogUtil.e(TAG, "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyLogUtil.e(TAG, "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        MyLogUtil.e(TAG, "onStop");
    }
}
