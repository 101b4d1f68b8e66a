/*
 * Shows one video's detail page: it loads the detail, then recommended videos, then the first page
 * of comments, and shows a buy bar, a member-only hint or the player according to the purchase
 * flag. The detail request chain runs getVideoInfo → onInfoReturned → getRecommendVideo →
 * getComment, and each branch of the recommend callback ends in getComment, so comments load even
 * when recommendations fail. A tab index decides which of the comment list, recommendation list or
 * practice web page is shown, and paging of comments applies only to the comment tab. Pressing
 * back first reports the last played position and then closes the page from that request's
 * callbacks. A region-picker flow can update the user's province, city and district and then
 * reload the detail, and a content observer keeps the window brightness in step with the system
 * setting.
 */
package com.valvador.xiaoshixue.video_play;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerView;
import com.tencent.liteav.demo.play.controller.TCControllerWindow;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.base.XShiBaseMvpActivity;
import com.valvador.xiaoshixue.login.iview.IMobileEditView;
import com.valvador.xiaoshixue.login.presenter.MobileEditPresenter;
import com.valvador.xiaoshixue.login.vo.response.MobileEditResponse;
import com.valvador.xiaoshixue.main.modules.CloseMedia;
import com.valvador.xiaoshixue.main.modules.home.fragment.GoodLessonJumpManager;
import com.valvador.xiaoshixue.main.modules.live.LivePullActivity;
import com.valvador.xiaoshixue.main.modules.mine.iview.IGetAllDistrictView;
import com.valvador.xiaoshixue.main.modules.mine.model.DictTypeResponse;
import com.valvador.xiaoshixue.main.modules.mine.model.GetAllDistrictResponse;
import com.valvador.xiaoshixue.main.modules.mine.order.model.PaySuccessEvent;
import com.valvador.xiaoshixue.main.modules.mine.presenter.GetAllDistrictPresenter;
import com.valvador.xiaoshixue.pay_ali.PayWidget;
import com.valvador.xiaoshixue.picker_view.bean.JsonBean;
import com.valvador.xiaoshixue.picker_view.builder.OptionsPickerBuilder;
import com.valvador.xiaoshixue.picker_view.listener.OnOptionsSelectListener;
import com.valvador.xiaoshixue.picker_view.view.OptionsPickerView;
import com.valvador.xiaoshixue.utils.TouchEffectUtils;
import com.valvador.xiaoshixue.video_play.adpter.CommentListAdapter;
import com.valvador.xiaoshixue.video_play.adpter.RecommendVideoAdapter;
import com.valvador.xiaoshixue.video_play.dialog.ContactDialog;
import com.valvador.xiaoshixue.video_play.dialog.MemberWatchHintDialog;
import com.valvador.xiaoshixue.video_play.iview.ICommentListView;
import com.valvador.xiaoshixue.video_play.iview.IComplainCommentView;
import com.valvador.xiaoshixue.video_play.iview.IGetDeptInfoByLoginUserView;
import com.valvador.xiaoshixue.video_play.iview.IInfoView;
import com.valvador.xiaoshixue.video_play.iview.IRecommendVideoView;
import com.valvador.xiaoshixue.video_play.iview.ITimesView;
import com.valvador.xiaoshixue.video_play.model.CommentListResponse;
import com.valvador.xiaoshixue.video_play.model.ComplainCommentResponse;
import com.valvador.xiaoshixue.video_play.model.GetDeptInfoByLoginUserResponse;
import com.valvador.xiaoshixue.video_play.model.InfoResponse;
import com.valvador.xiaoshixue.video_play.model.RecommendVideoResponse;
import com.valvador.xiaoshixue.video_play.model.TimesResponse;
import com.valvador.xiaoshixue.video_play.presenter.CommentListPresenter;
import com.valvador.xiaoshixue.video_play.presenter.ComplainCommentPresenter;
import com.valvador.xiaoshixue.video_play.presenter.GetDeptInfoByLoginUserPresenter;
import com.valvador.xiaoshixue.video_play.presenter.InfoPresenter;
import com.valvador.xiaoshixue.video_play.presenter.RecommendVideoPresenter;
import com.valvador.xiaoshixue.video_play.presenter.TimesPresenter;
import com.valvador.xiaoshixue.video_play.widget.CommentAndGetLessonWidget;
import com.valvador.xiaoshixue.video_play.widget.ComplainWidget;
import com.valvador.xiaoshixue.video_play.widget.PersonInfoWidget;
import com.valvador.xiaoshixue.video_play.widget.VideoDetailWidget;
import com.ixtaro.lib_base.dialog.BottomDialogFragment;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.widget.WebViewEx;
import com.ixtaro.lib_db.db.entity.UserInfo;
import com.ixtaro.lib_db.db.table_manager.UserInfoManager;
import com.ixtaro.lib_util.CollectionUtil;
import com.ixtaro.lib_util.disk_cache.DiskCacheManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 视频播放
 */
public class TenCentSuperVideoPlayActivity extends XShiBaseMvpActivity implements View.OnClickListener, IInfoView,
        IGetDeptInfoByLoginUserView, IGetAllDistrictView, IMobileEditView, IRecommendVideoView, ICommentListView,
        IComplainCommentView, ITimesView {

    /**
     * Intent extra keys shared by the start overloads; initView reads the same keys through
     * literal strings, so a renamed constant must be changed in both places.
     */
    private static final String EXTRA_VIDEO_RESOURCE_ID = "id";

    private static final String EXTRA_RESOURCE_TYPE = "resourceType";

    private static final String EXTRA_VIDEO_IS_FROM_XYQ = "isFromXyq";

    private static final String EXTRA_FROM_TYPE = "fromType";

    private static final String EXTRA_ALBUM_TYPE = "albumType";

    private static final String EXTRA_ALBUM_ID = "albumId";

    /**
     * Values of mCurrentSelectTab, compared in setViewStatus and in the load-more listener.
     */
    private static final int COMMENT_LIST = 0;

    private static final int RECOMMEND_VIDEO = 1;

    private static final int LESSON_LIST = 2;

    /**
     * Used both as the page size sent with each comment request and as the threshold that decides
     * whether another page may exist.
     */
    private static final int PAGE_SIZE = 10;

    // 当前选择的是哪个tab 0：评论 1：推荐列表 2：练习
    private int mCurrentSelectTab = COMMENT_LIST;

    // 用户信息
    private UserInfo mUserInfo;

    // 返回按钮
    private View mIvBack;
    // 视频播放容器
    private View mVideoPlayContainer;
    // 视频的封面
    private ImageView mImageThumb;
    // 播放器
    private SuperPlayerView mSuperPlayerView;
    // 页面滚动容器
    private NestedScrollView mNestScrollView;
    // 视频播放按钮容器
    private View mFramePlay;
    // 视频详情UI
    private VideoDetailWidget mVideoDetailWidget;
    // 用于展示购买信息
    private View mBuyContainer;
    // 联系我们部分所在的Container
    private View mContactContainer;
    // 联系我们
    private View mTvContact;
    // 视频标题
    private String mVideoTitle;
    // 价格
    private double mPrice;
    // 可以购买的时候，对应的价格
    private TextView mTvMoneyNum;
    /**
     * Shows the undiscounted price with a strike-through, visible only when the detail has a
     * discount price.
     */
    private TextView mTvOriginalPrice;
    // 去购买
    private TextView mTvBuy;

    // 评论
    private RecyclerView mRvComment;
    // 推荐信息
    private RecyclerView mRvRecommendVideo;

    /**
     * Comment tab title; it also shows the comment count set in showCommentView.
     */
    private TextView mTvCommentCount;
    /**
     * Underline indicator under the comment tab, VISIBLE only while that tab is selected.
     */
    private View mViewCommentCount;

    /**
     * Recommendation tab title and its underline indicator.
     */
    private TextView mTvRecommend;
    private View mViewRecommend;

    /**
     * Practice tab title and its underline indicator; the whole practice tab is hidden when the
     * detail has no work info.
     */
    private TextView mTvPractice;
    private View mViewPractice;

    // 评论部分的适配器
    private CommentListAdapter mCommentListAdapter;

    /**
     * Every comment shown so far: pages are appended by onCommentListReturned and the user's own
     * new comments are inserted at index 0; the same list is handed to the adapter.
     */
    private List<CommentListResponse.RowsBean> mResponseRows;

    // 练习的H5页面
    private WebViewEx mWebPractice;
    // 提交作品的入口
    private View mFrameSubmit;

    // 评论和要课件部分
    private CommentAndGetLessonWidget mCommentAndGetLessonWidget;

    // 视频的播放次数信息
    private int mPlayTimes;
    /**
     * Video length parsed from the detail's timeLength; setViewUrl compares it with mPlayTimes to
     * decide where playback starts.
     */
    private int mTotalTime;
    /**
     * Latest position reported by the player, used to detect that playback has reached the end.
     */
    private int mTempPlayTimes;

    /**
     * Resource id and type from the intent; mResourceId is later replaced by the id in the detail
     * response.
     */
    private String mResourceType;
    private String mResourceId;

    /**
     * Album type and id are optional extras; an empty album type selects the shorter info request.
     */
    private String mAlbumType;
    private String mAlbumId;

    /**
     * mIsBuy holds the purchase flag as a string: "0" lets the video play, "1" shows the buy bar,
     * "2" shows the member-only hint, and other values leave the views as they are.
     */
    private String mBuyType;
    private String mIsBuy;
    private String mRootColumnId;

    /**
     * Product fields passed to PayWidget when the buy bar is used; id and type are copied from the
     * detail response.
     */
    private String mProductId;
    private String mProductType;
    private String mProductName;

    /**
     * First holds the cover image url, then is replaced by the square image url when one exists,
     * before it is passed to the detail widget.
     */
    private String mImageUrl;

    private SmartRefreshLayout mSmartRefreshLayout;

    /**
     * Next comment page to request, starting at 1; it only advances after a full page arrives.
     */
    private int mPage = 1;

    private CommentListPresenter mCommentListPresenter;

    /**
     * Placeholder shown instead of the comment list while mResponseRows is empty.
     */
    private RelativeLayout emptyViewComment;

    private LinearLayout mLlCommentCourse;

    private PersonInfoWidget mPersonInfoWidget;

    private InfoPresenter mInfoPresenter;

    private GetDeptInfoByLoginUserPresenter mGetDeptInfoByLoginUserPresenter;

    private GetAllDistrictPresenter mGetAllDistrictPresenter;

    private MobileEditPresenter mMobileEditPresenter;

    /* 以下是需要上传的信息 */
    //  地区信息
    // 地市区
    private String mProvince;
    /**
     * City and district chosen in the picker, sent together with mProvince by saveOrModify.
     */
    private String mCity;
    private String mDistrict;

    /**
     * Department name, leader and image url from the department request, kept so the contact
     * dialog can be shown again when the picker is cancelled.
     */
    private String mDeptName;
    private String mLeader;
    private String mImgUrl;

    // 用于是否刷新的信息
    private boolean isRefresh = false;

    /**
     * Presenters are created lazily and recreated when detached, in the same pattern as the other
     * presenters here.
     */
    private RecommendVideoPresenter mRecommendVideoPresenter;
    private ComplainCommentPresenter mComplainCommentPresenter;
    private TimesPresenter mTimesPresenter;

    /**
     * Launches the page without album information, so the detail request falls back to the call
     * without album type.
     */
    public static void start(Context context, String id, String resourceType, boolean isFromXyq) {
        Intent starter = new Intent(context, TenCentSuperVideoPlayActivity.class);
        starter.putExtra(EXTRA_VIDEO_RESOURCE_ID, id);
        starter.putExtra(EXTRA_RESOURCE_TYPE, resourceType);
        starter.putExtra(EXTRA_VIDEO_IS_FROM_XYQ, isFromXyq);
        context.startActivity(starter);
    }

    /**
     * Launches the page with an album type, which makes getVideoInfo use the info request that
     * takes the album type.
     */
    public static void start(Context context, String id, String resourceType, boolean isFromXyq, String albumType) {
        Intent starter = new Intent(context, TenCentSuperVideoPlayActivity.class);
        starter.putExtra(EXTRA_VIDEO_RESOURCE_ID, id);
        starter.putExtra(EXTRA_RESOURCE_TYPE, resourceType);
        starter.putExtra(EXTRA_VIDEO_IS_FROM_XYQ, isFromXyq);
        starter.putExtra(EXTRA_ALBUM_TYPE, albumType);
        context.startActivity(starter);
    }

    /**
     * Launches the page with both album type and album id, the id also being passed on when a
     * related item is opened.
     */
    public static void start(Context context, String id, String resourceType, boolean isFromXyq, String
            albumType, String albumId) {
        Intent starter = new Intent(context, TenCentSuperVideoPlayActivity.class);
        starter.putExtra(EXTRA_VIDEO_RESOURCE_ID, id);
        starter.putExtra(EXTRA_RESOURCE_TYPE, resourceType);
        starter.putExtra(EXTRA_VIDEO_IS_FROM_XYQ, isFromXyq);
        starter.putExtra(EXTRA_ALBUM_TYPE, albumType);
        starter.putExtra(EXTRA_ALBUM_ID, albumId);
        context.startActivity(starter);
    }

    /**
     * Launches the page with only an id and a type, leaving the other extras absent.
     */
    private static void start(Context context, String id, String resourceType) {
        Intent starter = new Intent(context, TenCentSuperVideoPlayActivity.class);
        starter.putExtra(EXTRA_VIDEO_RESOURCE_ID, id);
        starter.putExtra(EXTRA_RESOURCE_TYPE, resourceType);
        context.startActivity(starter);
    }

    /**
     * Used by the recommendation list to open another video as a new instance of this page,
     * carrying that item's album id.
     */
    private static void start(Context context, String id, String resourceType, String albumId) {
        Intent starter = new Intent(context, TenCentSuperVideoPlayActivity.class);
        starter.putExtra(EXTRA_VIDEO_RESOURCE_ID, id);
        starter.putExtra(EXTRA_RESOURCE_TYPE, resourceType);
        starter.putExtra(EXTRA_ALBUM_ID, albumId);
        context.startActivity(starter);
    }

    /**
     * Pauses the player whenever the page leaves the foreground; the null check guards against
     * onDestroy having already released it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mSuperPlayerView != null) {
            mSuperPlayerView.onPause();
            TCControllerWindow tcControllerWindow = mSuperPlayerView.getControllerWindow();
            if (tcControllerWindow != null) {
                // When the play state is 1 the controller's pause button is clicked as well, so
                // the controller UI changes together with the player.
                if (mSuperPlayerView.getPlayState() == 1) {
                    tcControllerWindow.mIvPause.performClick();
                }
            }
        }
    }

    /**
     * Runs before the page loads: it stops any audio and live video playing elsewhere through
     * CloseMedia, so only this video plays.
     */
    @Override
    public void initData() {
        // 首先关闭音频播放
        CloseMedia closeMedia = new CloseMedia();
        closeMedia.closeAudio();
        closeMedia.closeLiveVideo();
    }

    /**
     * Registers the brightness observer, reads the intent extras, requests the detail and binds
     * the views; the detail request is started before the views are bound, so its results come
     * back to a fully set-up page.
     */
    @Override
    public void initView() {
        monitorBright();
        Intent intent = getIntent();
        if (intent != null) {
            // Keys match EXTRA_VIDEO_RESOURCE_ID and EXTRA_RESOURCE_TYPE; missing extras leave
            // these fields null.
            mResourceId = intent.getStringExtra("id");
            mResourceType = intent.getStringExtra("resourceType");

            // hasExtra keeps the album fields null when the launcher did not supply them, which
            // getVideoInfo treats as no album type.
            if (intent.hasExtra("albumType")) {
                mAlbumType = intent.getStringExtra("albumType");
            }

            if (intent.hasExtra("albumId")) {
                mAlbumId = intent.getStringExtra("albumId");
            }
        }

        // The current user is needed later for the author name and id of new comments and for the
        // comment adapter.
        mUserInfo = UserInfoManager.getInstance(this).getCurrentLoginUser();
        getVideoInfo();
        emptyViewComment = $(R.id.empty_view_comment);

        mIvBack = $(R.id.iv_back);
        mVideoPlayContainer = $(R.id.video_play);
        mImageThumb = $(R.id.iv_video_thumb);
        mSuperPlayerView = $(R.id.super_player_view);
        mPersonInfoWidget = $(R.id.person_info_widget);
        mVideoDetailWidget = $(R.id.video_content);
        mTvMoneyNum = $(R.id.tv_money_num);
        mTvOriginalPrice = $(R.id.tv_origin_price);
        mBuyContainer = $(R.id.buy_container);
        mContactContainer = $(R.id.contact_container);
        mTvContact = $(R.id.tv_contact);
        mTvBuy = $(R.id.tv_buy);
        // The cover and play button stay visible and the player stays hidden until playVideo swaps
        // them.
        mVideoPlayContainer.setVisibility(View.VISIBLE);
        mSuperPlayerView.setVisibility(View.GONE);

        mNestScrollView = $(R.id.nest_scroll);
        mFramePlay = $(R.id.frame_play);
        mSmartRefreshLayout = $(R.id.refresh_layout);
        mRvComment = $(R.id.rv_comment);
        mTvCommentCount = $(R.id.tv_comment_count);
        mCommentAndGetLessonWidget = $(R.id.comment_widget);
        // Pull-down refresh is off; only load-more at the bottom is used, and it may start even
        // when the content does not fill the screen.
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);

        // Load-more fetches the next comment page only on the comment tab; on the other tabs it
        // ends the loading state right away so the footer does not keep spinning.
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                switch (mCurrentSelectTab) {
                    case COMMENT_LIST:
                        getComment();
                        break;
                    default:
                        if (mSmartRefreshLayout.isLoading()) {
                            mSmartRefreshLayout.finishLoadMore();
                        }
                        break;

                }
            }
        });

        mRvRecommendVideo = $(R.id.rv_recommend_video);
        mViewCommentCount = $(R.id.view_comment_count);
        mTvRecommend = $(R.id.tv_recommend);
        mViewRecommend = $(R.id.view_recommend);
        mTvPractice = $(R.id.tv_practice);
        mViewPractice = $(R.id.view_practice);
        mWebPractice = $(R.id.web_practice);
        mFrameSubmit = $(R.id.frame_submit);
        mLlCommentCourse = $(R.id.ll_comment_courses);

        // Tab headers and the submit entry all go to onClick, which tells them apart by view id.
        $(R.id.comment_container).setOnClickListener(this);
        $(R.id.recommend_container).setOnClickListener(this);
        $(R.id.practice_container).setOnClickListener(this);
        mFrameSubmit.setOnClickListener(this);

        // 默认选择第0个item
        mCurrentSelectTab = COMMENT_LIST;
        setViewStatus();

    }

    /**
     * Wires clicks and the player, comment and detail widget callbacks; the player callbacks keep
     * the back button in step with full-screen mode and record the played position.
     */
    @Override
    public void initEvent() {
        TouchEffectUtils.setTouchEffect(mTvBuy);
        mIvBack.setOnClickListener(this);
        mFramePlay.setOnClickListener(this);
        mTvBuy.setOnClickListener(this);
        $(R.id.re_like).setOnClickListener(this);
        $(R.id.re_collect).setOnClickListener(this);
        mTvContact.setOnClickListener(this);

        // Full-screen start and stop hide and show the back button, and the small return button
        // goes through onBackPressed so the played position is still reported.
        mSuperPlayerView.setPlayerViewCallback(new SuperPlayerView.OnSuperPlayerViewCallback() {
            @Override
            public void onStartFullScreenPlay() {
                mIvBack.setVisibility(View.GONE);
            }

            @Override
            public void onStopFullScreenPlay() {
                mIvBack.setVisibility(View.VISIBLE);
            }

            @Override
            public void onClickFloatCloseBtn() {
            }

            @Override
            public void onClickSmallReturnBtn() {
                onBackPressed();
            }

            @Override
            public void onStartFloatWindowPlay() {
            }

            // Stores every reported position in mPlayTimes for onBackPressed; when the position
            // equals the total, for example 300 of 300, the next start time is reset to 0 while
            // mPlayTimes keeps 300.
            @Override
            public void onPlayedTime(int playedTime, int totalTime) {
                mTempPlayTimes = playedTime;
                mPlayTimes = mTempPlayTimes;
                if (mTempPlayTimes == totalTime) {
                    mTempPlayTimes = 0;
                    mSuperPlayerView.setStartPlayTime(mTempPlayTimes);
                }
            }

            @Override
            public void onEndPlay(int playedTime) {

            }
        });


        // Posting a comment shows a loading dialog; on success the returned text is inserted
        // locally by updateCommentData rather than by reloading the list.
        mCommentAndGetLessonWidget.setOnCommentListener(
                new CommentAndGetLessonWidget.OnCommentListener() {
                    @Override
                    public void commentStart() {
                        showDefaultLoadingDialog(getString(R.string.comment_Loading));
                    }

                    @Override
                    public void commentSuccess(String result) {
                        dismissDefaultLoadingDialog();
                        updateCommentData(result);
                    }

                    @Override
                    public void commentFailed() {
                        dismissDefaultLoadingDialog();
                    }
                });

        // Requesting course material only shows and hides a loading dialog; the widget itself
        // handles the result.
        mCommentAndGetLessonWidget.setOnGetLessonListener(
                new CommentAndGetLessonWidget.OnGetLessonListener() {
                    @Override
                    public void getLessonStart() {
                        showDefaultLoadingDialog(getString(R.string.get_lesson_loading));
                    }

                    @Override
                    public void getLessonSuccess() {
                        dismissDefaultLoadingDialog();
                    }

                    @Override
                    public void getLessonFailed() {
                        dismissDefaultLoadingDialog();
                    }
                });

        // Before jumping to a related item the player is paused in the same way as in onPause,
        // then GoodLessonJumpManager opens the item with this page's album id.
        mVideoDetailWidget.setOnItemClickListener(bean -> {
            if (mSuperPlayerView != null) {
                mSuperPlayerView.onPause();
                TCControllerWindow tcControllerWindow = mSuperPlayerView.getControllerWindow();
                if (tcControllerWindow != null) {
                    if (mSuperPlayerView.getPlayState() == 1) {
                        tcControllerWindow.mIvPause.performClick();
                    }
                }
            }
            GoodLessonJumpManager.jump(_this(), bean.getType(), bean.getId(), bean.getAlbumType(), mAlbumId);
        });
    }

    /**
     * Builds a comment row from the logged-in user and the posted text, puts it at the top of the
     * list and redraws, so the new comment shows without a network round trip.
     */
    private void updateCommentData(String result) {
        String nickName = mUserInfo.getNickName();
        long user_id = mUserInfo.getUser_id();
        String headImage = mUserInfo.getHeadImage();

        CommentListResponse.RowsBean rowsBean = new CommentListResponse.RowsBean();
        rowsBean.setCreateTime(System.currentTimeMillis());

        // Without a nickname the username is used; a username of at least 11 characters is masked,
        // for example "12345678901" becomes "123****8901", while shorter ones are used unchanged.
        if (TextUtils.isEmpty(nickName)) {
            String userName = mUserInfo.getUsername();
            // 11位手机号时隐藏中间四位
            if (!TextUtils.isEmpty(userName) && userName.length() >= 11) {
                nickName = userName.substring(0, 3) + "****" + userName.substring(7,
                        11);
            } else {
                nickName = userName;
            }
            rowsBean.setNickName(nickName);
        } else {
            rowsBean.setNickName(nickName);
        }

        rowsBean.setHeadUrl(headImage);
        rowsBean.setInfo(result);
        rowsBean.setUserId(user_id);
        // The list may still be null when a comment is posted before the first page has arrived.
        if (mResponseRows == null) {
            mResponseRows = new ArrayList<>();
        }
        mResponseRows.add(0, rowsBean);
        showCommentView();
        // Posted so it runs after the list has been laid out; scrolling by the detail widget's
        // height puts the top of the comment area, where the new row sits, in view.
        mNestScrollView.post(new Runnable() {
            @Override
            public void run() {
                mNestScrollView.setScrollY(mVideoDetailWidget.getHeight());
            }
        });
    }

    /**
     * Resets and releases the player and clears the field so later lifecycle calls skip it, and
     * unregisters the observer added in monitorBright before the base class finishes.
     */
    @Override
    protected void onDestroy() {
        if (mSuperPlayerView != null) {
            mSuperPlayerView.resetPlayer();
            mSuperPlayerView.release();
            mSuperPlayerView = null;
        }
        getContentResolver().unregisterContentObserver(BrightnessMode);
        super.onDestroy();

    }

    /**
     * Sends the detail request, choosing the overload by whether an album type is known; it is
     * also called again after the user's region is saved.
     */
    private void getVideoInfo() {
        if (mInfoPresenter == null || mInfoPresenter.isDetached()) {
            mInfoPresenter = new InfoPresenter(this);
        }
        if (TextUtils.isEmpty(mAlbumType)) {
            mInfoPresenter.info(_this(), mResourceId, mResourceType, mAlbumId);
        } else {
            mInfoPresenter.info(_this(), mResourceId, mResourceType, mAlbumType, mAlbumId);
        }
    }

    // 信息详情请求 开始
    @Override
    public void onInfoStart() {
        // This loading dialog is dismissed later by the comment callbacks, by the purchase-flag
        // "2" branch or by a detail error.
        showDefaultLoadingDialog(getString(R.string.loading_detail));
    }

    // 数据返回
    @Override
    public void onInfoReturned(InfoResponse response) {
        if (!response.isOK()) {
            dismissDefaultLoadingDialog();
            return;
        }

        InfoResponse.DataBean data = response.getData();
        if (data == null) {
            dismissDefaultLoadingDialog();
            return;
        }
        showDetail(data);
        generateStayTimeInfo(getClass().toString(), "", "detail", mVideoTitle, mResourceId, "video");
        getRecommendVideo();
    }

    /**
     * A failed detail request closes the page after showing the error message, since nothing on it
     * can be shown.
     */
    @Override
    public void onInfoError(ApiException e) {
        dismissDefaultLoadingDialog();
        ToastHelper.showCommonToast(_this(), e.getDisplayMessage());
        finish();
    }

    /**
     * Copies product and purchase fields, prepares the paused player and fills all widgets; with
     * no video url it stops right after reading the play position and length, leaving the rest of
     * the page unfilled.
     */
    private void showDetail(InfoResponse.DataBean data) {
        mResourceId = data.getId();

        mBuyType = data.getType();
        mIsBuy = data.getIsBuy();
        mRootColumnId = data.getRootColumnId();
        mProductId = data.getId();
        mProductType = data.getType();
        mProductName = data.getTitle();
        String videoUrl = data.getVideoUrl();
        mPlayTimes = data.getTimes();
        String timeLength = data.getTimeLength();
        // timeLength must be a plain integer string; when it is empty mTotalTime keeps its
        // previous value.
        if (!TextUtils.isEmpty(timeLength)) {
            mTotalTime = Integer.parseInt(timeLength);
        }
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }

        // The file url is used as the cover thumbnail here, before mImageUrl may be replaced by
        // the square image.
        mImageUrl = data.getFileUrl();
        if (!TextUtils.isEmpty(mImageUrl)) {
            Glide.with(_this()).load(mImageUrl).into(mImageThumb);
        }
        // The play position and total time read above must already be set, because setViewUrl uses
        // them to pick the start position.
        setViewUrl(videoUrl);

        mVideoTitle = data.getTitle();

        mCommentAndGetLessonWidget.setData(data.getIsComment(), data.getIsAttachment(), mResourceId, mResourceType,
                mVideoTitle, getSupportFragmentManager());
        //  个人信息更新
        mPersonInfoWidget.setData(data.getAuthorTel(),
                data.getIsFollow(),
                data.getAuthorName(),
                data.getAuthorHeadUrl(),
                data.getRemark(), data.getAuthentication());

        String squareUrl = data.getImgUrlSquare();
        if (!TextUtils.isEmpty(squareUrl)) {
            mImageUrl = squareUrl;
        }
        // 视频详情信息
        mVideoDetailWidget.setData(getSupportFragmentManager(), data.getId(), data.getAlbumId(), data.getType(),
                mVideoTitle, data.getText(), mImageUrl, data.getColumnName(),
                data.getWatchCount(), data.getCreateTime(), data.getIsStar(), data.getStar(),
                data.getIsCollect(), data.getCollect(), data.getChildren());

        // The practice tab exists only when work info is present; the HTML is wrapped by
        // getHtmlData and loaded without a base url.
        String workInfo = data.getWorkInfo();
        if (!TextUtils.isEmpty(workInfo)) {
            $(R.id.practice_container).setVisibility(View.VISIBLE);
            mWebPractice.loadDataWithBaseURL(null, getHtmlData(workInfo), "text/html", "utf-8", null);
        } else {
            $(R.id.practice_container).setVisibility(View.GONE);
        }

        mText = data.getText();
        // Prices matter only when the video must be bought; the discount price is preferred and
        // the normal price is used if reading the discount throws.
        if (TextUtils.equals(mIsBuy, "1")) {

            if (data.hasDiscountPrice()) {
                try {
                    mPrice = data.getDiscountPrice();
                } catch (Exception e) {
                    mPrice = data.getPrice();
                }
            } else {
                mPrice = data.getPrice();
            }
            mTvOriginalPrice.setVisibility(data.hasDiscountPrice() ? View.VISIBLE : View.GONE);
            // The strike-through flag marks the original price as replaced by the discount.
            mTvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            mTvOriginalPrice.setText(String.format("¥%s", data.getPrice()));
        }
        // Must run after mPrice is set, because the "1" branch of showIsBuy prints it.
        showIsBuy();

        // isRefresh is set after the region was saved; clicking the contact entry then reopens the
        // hint dialog for the reloaded detail.
        if (isRefresh) {
            mTvContact.performClick();
        }
    }

    /**
     * Switches the bottom area by purchase flag. "0" shows the comment widget and clicks play
     * after 300 ms, "1" shows the price with two decimals (19.9 becomes "19.90") and the buy bar,
     * and "2" hides all of it and shows the member hint.
     */
    private void showIsBuy() {
        switch (mIsBuy) {
            case "0":
                mBuyContainer.setVisibility(View.GONE);
                mContactContainer.setVisibility(View.GONE);
                mFramePlay.setVisibility(View.VISIBLE);
                mCommentAndGetLessonWidget.setVisibility(View.VISIBLE);
                // 默认自动播放
                mFramePlay.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mFramePlay.performClick();
                    }
                }, 300);
                break;
            case "1":
                mTvMoneyNum.setText(String.format("%.2f", mPrice));
                mFramePlay.setVisibility(View.VISIBLE);
                mCommentAndGetLessonWidget.setVisibility(View.GONE);
                mContactContainer.setVisibility(View.GONE);
                mBuyContainer.setVisibility(View.VISIBLE);
                break;
            case "2":
                // This branch dismisses the detail loading dialog here, before the hint dialog
                // opens.
                dismissDefaultLoadingDialog();
                mFramePlay.setVisibility(View.GONE);
                mCommentAndGetLessonWidget.setVisibility(View.GONE);
                mBuyContainer.setVisibility(View.GONE);
                mContactContainer.setVisibility(View.GONE);
                showMemberWatchHintDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Loads the url at the saved position, or at 0 when that position equals the total length,
     * then pauses right away, so the video waits until playVideo resumes it.
     */
    private void setViewUrl(String url) {
        SuperPlayerModel superPlayerModel = new SuperPlayerModel();
        superPlayerModel.url = url;
        mSuperPlayerView.playWithModel(superPlayerModel, mPlayTimes == mTotalTime ? 0 : mPlayTimes);
        mSuperPlayerView.onPause();
    }

    /**
     * Wraps the practice HTML in a page with a device-width viewport, padding, and images capped
     * at the page width, so server fragments fit the WebView.
     */
    private String getHtmlData(String bodyHTML) {
        String head =
                "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, " +
                        "user-scalable=no\"> " +
                        "<meta http-equiv=\"Content-Security-Policy\" content=\"upgrade-insecure-requests\">"
                        +
                        "<style>" +
                        "*{-webkit-max-logical-width:\u00a0100%;" +
                        "margin:0;" +
                        "padding:0;" +
                        "box-sizing:\u00a0border-box!important;" +
                        "-webkit-box-sizing:\u00a0border-box!important;" +
                        "word-wrap:\u00a0break-word!important;}" +
                        "body{" +
                        "-webkit-touch-callout:none;" +
                        "position:\u00a0absolute;" +
                        "\u00a0width:\u00a0100%;" +
                        "margin:\u00a00;" +
                        "padding:\u00a015px\u00a0!important;" +
                        "font-size:16px;" +
                        "overflow-x:hidden;" +
                        "font-family:'微软雅黑','Microsoft\u00a0YaHei',Arial,sans-serif;" +
                        "background-color:#FFF;" +
                        "line-height:inherit;" +
                        "height:100%;" +
                        "}" +
                        "p{" +
                        "clear:both;" +
                        "margin:0\u00a00;" +
                        "white-space:\u00a0normal;" +
                        "}" +
                        "img{" +
                        "*zoom:1;" +
                        "max-width:100%;" +
                        "*max-width:96%;" +
                        "height:auto\u00a0!important;" +
                        "}" +
                        "ul{padding-left:30px;}" +
                        "</style>" +
                        "</head><body>";
        String end = "</body></html>";
        return head + bodyHTML + end;
    }

    /**
     * Parses the HTML with Jsoup and sets style="width:100%" on every img element, returning the
     * whole re-serialised document.
     */
    public static String changeImgWidth(String content) {
        Document doc = Jsoup.parse(content);
        Elements elements = doc.getElementsByTag("img");
        if (elements.size() != 0) {
            for (Element info : elements) {
                info.attr("style", "width:100%");
            }
        }
        String s = doc.toString();
        return s;
    }

    // 获取推荐视频
    private void getRecommendVideo() {
        if (mRecommendVideoPresenter == null || mRecommendVideoPresenter.isDetached()) {
            mRecommendVideoPresenter = new RecommendVideoPresenter(this);
        }
        mRecommendVideoPresenter.recommendVideo(_this(), mResourceId);
    }
    // 推荐视频

    @Override
    public void onRecommendVideoStart() {

    }

    /**
     * A failed or empty response skips the list but still loads the comments, so the loading
     * dialog is dismissed by the comment callback.
     */
    @Override
    public void onRecommendVideoReturned(RecommendVideoResponse response) {
        if (!response.isOK()) {
            getComment();
            return;
        }

        List<RecommendVideoResponse.DataBean> data = response.getData();
        if (CollectionUtil.isEmpty(data)) {
            getComment();
            return;
        }

        showRecommendVideo(data);
        getComment();
    }

    @Override
    public void onRecommendVideoError(ApiException e) {
        ToastHelper.showCommonToast(_this(), e.getDisplayMessage());
        getComment();
    }

    /**
     * A new adapter is built for each result; clicking an item pauses this player first, then
     * opens a "video" item in a new instance of this page and any other type as a live room.
     */
    private void showRecommendVideo(List<RecommendVideoResponse.DataBean> data) {
        // 推荐列表
        RecommendVideoAdapter recommendVideoAdapter = new RecommendVideoAdapter(_this(), data);
        mRvRecommendVideo.setAdapter(recommendVideoAdapter);
        recommendVideoAdapter.setOnItemClickListener(new RecommendVideoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecommendVideoResponse.DataBean bean) {
                if (mSuperPlayerView != null) {
                    mSuperPlayerView.onPause();
                    TCControllerWindow tcControllerWindow = mSuperPlayerView.getControllerWindow();
                    if (tcControllerWindow != null) {
                        if (mSuperPlayerView.getPlayState() == 1) {
                            tcControllerWindow.mIvPause.performClick();
                        }
                    }
                }

                if (TextUtils.equals(bean.getType(), "video")) {
                    start(_this(), bean.getId(), bean.getType(), bean.getAlbumId());
                } else {
                    LivePullActivity.start(_this(), bean.getRoomId());
                }
            }
        });
    }

    /**
     * Requests page mPage with PAGE_SIZE rows for the current resource id; the same call serves
     * the first load and load-more.
     */
    private void getComment() {
        if (mCommentListPresenter == null || mCommentListPresenter.isDetached()) {
            mCommentListPresenter = new CommentListPresenter(this);
        }
        mCommentListPresenter.commentList(_this(), mResourceId, mPage, PAGE_SIZE);
    }

    @Override
    public void onCommentListStart() {
    }

    /**
     * Ends load-more if it was running, otherwise dismisses the detail loading dialog, since the
     * first comment page is the last step of the loading chain.
     */
    @Override
    public void onCommentListReturned(CommentListResponse response) {
        if (mSmartRefreshLayout.isLoading()) {
            mSmartRefreshLayout.finishLoadMore();
        } else {
            dismissDefaultLoadingDialog();
        }
        if (!response.isOK()) {
            return;
        }

        List<CommentListResponse.RowsBean> rows = response.getRows();
        if (rows == null) {
            rows = new ArrayList<>();
        }

        // A full page may be followed by more: 10 rows with PAGE_SIZE 10 enables load-more and
        // moves mPage from 1 to 2, while 7 rows disables it and keeps the page.
        boolean enableLoadMore = rows.size() >= PAGE_SIZE;
        mSmartRefreshLayout.setEnableLoadMore(enableLoadMore);

        if (enableLoadMore) {
            mPage++;
        }

        if (mResponseRows == null) {
            mResponseRows = new ArrayList<>();
        }
        // Rows are appended, never replaced, so repeated loads accumulate in mResponseRows.
        mResponseRows.addAll(rows);

        showCommentView();
    }

    /**
     * On error the same loading state is ended, and paging stays as it was so the same page is
     * requested again next time.
     */
    @Override
    public void onCommentListError(ApiException e) {
        if (mSmartRefreshLayout.isLoading()) {
            mSmartRefreshLayout.finishLoadMore();
        } else {
            dismissDefaultLoadingDialog();
        }
    }

    /**
     * Shows the list or the empty view and the count, then creates the adapter once or hands it
     * the current rows; the complaint listener is set again on every call.
     */
    private void showCommentView() {
        mRvComment.setVisibility(CollectionUtil.isEmpty(mResponseRows) ? View.GONE : View.VISIBLE);
        emptyViewComment.setVisibility(CollectionUtil.isEmpty(mResponseRows) ? View.VISIBLE : View.GONE);
        if (CollectionUtil.isEmpty(mResponseRows)) {
            mTvCommentCount.setText(getString(R.string.comment_count_zero_hint));
        } else {
            // The count is the number of rows held locally, including the user's own new comments,
            // not a total from the server.
            mTvCommentCount.setText(getString(R.string.comment_count_hint, CollectionUtil.size(mResponseRows)));
        }
        mLlCommentCourse.setVisibility(View.VISIBLE);

        // 评论列表的情况
        if (mCommentListAdapter == null) {
            mCommentListAdapter =
                    new CommentListAdapter(_this(), mUserInfo.getUser_id(), mResponseRows);
            mRvComment.setAdapter(mCommentListAdapter);
        } else {
            mCommentListAdapter.updateCommentData(mUserInfo.getUser_id(), mResponseRows);
        }

        mCommentListAdapter.setOnItemClickListener(new CommentListAdapter.OnItemClickListener() {
            @Override
            public void onContentComplain(CommentListResponse.RowsBean bean) {
                showComplainDialog(bean);
            }
        });
    }

    /**
     * Complaint reasons come from a dictionary held in the disk cache; if it is missing or empty
     * the dialog is not shown.
     */
    private void showComplainDialog(CommentListResponse.RowsBean bean) {
        DictTypeResponse diskResponse = DiskCacheManager.getInstance().getCacheData(DictTypeResponse.class);
        if (diskResponse == null) {
            return;
        }

        List<DictTypeResponse.DataBean> data = diskResponse.getData();
        if (CollectionUtil.isEmpty(data)) {
            return;
        }

        ComplainWidget complainWidget = new ComplainWidget(_this());
        complainWidget.setData(data);
        BottomDialogFragment dialogFragment = new BottomDialogFragment.Builder()
                .setView(complainWidget).build();
        dialogFragment.show(getSupportFragmentManager(), "TenCentSuperVideoPlayActivity_Complain");

        // Choosing a reason sends the complaint with that reason's label and closes the sheet;
        // cancel only closes it.
        complainWidget.setOnItemClickListener(new ComplainWidget.OnItemClickListener() {
            @Override
            public void onContentComplain(DictTypeResponse.DataBean bean2) {
                complain(bean, bean2);
                dialogFragment.dismiss();
            }

            @Override
            public void cancel() {
                dialogFragment.dismiss();
            }
        });

    }

    /**
     * Reports the comment by its id with the chosen dictionary label.
     */
    private void complain(CommentListResponse.RowsBean bean, DictTypeResponse.DataBean bean2) {
        if (mComplainCommentPresenter == null || mComplainCommentPresenter.isDetached()) {
            mComplainCommentPresenter = new ComplainCommentPresenter(this);
        }
        mComplainCommentPresenter.complainComment(_this(), bean.getId(), bean2.getDictLabel());
    }

    @Override
    public void onComplainCommentStart() {
        showDefaultLoadingDialog("");
    }

    /**
     * Only a successful response shows the success toast; the loading dialog is dismissed in every
     * case.
     */
    @Override
    public void onComplainCommentReturned(ComplainCommentResponse response) {
        dismissDefaultLoadingDialog();
        if (!response.isOK()) {
            return;
        }
        ToastHelper.showCommonToast(_this(), getString(R.string.complain_success), 2);
    }

    @Override
    public void onComplainCommentError(ApiException e) {
        dismissDefaultLoadingDialog();
        ToastHelper.showCommonToast(_this(), e.getDisplayMessage());
    }

    private String mText;

    /**
     * Back, play, the three tabs, buy and the contact entry are told apart by view id; the contact
     * entry opens the member hint dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.frame_play:
                playVideo();
                break;
            case R.id.comment_container:
                mCurrentSelectTab = COMMENT_LIST;
                setViewStatus();
                break;
            case R.id.recommend_container:
                mCurrentSelectTab = RECOMMEND_VIDEO;
                setViewStatus();
                break;
            case R.id.practice_container:
                mCurrentSelectTab = LESSON_LIST;
                setViewStatus();
                break;
            case R.id.tv_buy:
                showBottomBuyView();
                break;
            case R.id.tv_contact:// 联系我们
                showMemberWatchHintDialog();
                break;
        }
    }

    /**
     * The dialog cannot be dismissed by touching outside; its positive button leaves through
     * onBackPressed, which reports the played position first.
     */
    private void showMemberWatchHintDialog() {
        MemberWatchHintDialog memberWatchHintDialog = new MemberWatchHintDialog
                .Builder(this)
                .setMessage(getString(R.string.member_watch_video_hint))
                .setPositive(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                }).build();
        memberWatchHintDialog.setCanceledOnTouchOutside(false);
        memberWatchHintDialog.show();
    }

    /**
     * Applies the selected tab: bold and selected state for its title, a visible underline, and
     * only that tab's content visible.
     */
    private void setViewStatus() {
        if (mCurrentSelectTab == COMMENT_LIST) { // 评论
            mTvCommentCount.setSelected(true);
            mTvCommentCount.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mTvRecommend.setSelected(false);
            mTvRecommend.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mTvPractice.setSelected(false);
            mTvPractice.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            mViewCommentCount.setVisibility(View.VISIBLE);
            mViewRecommend.setVisibility(View.INVISIBLE);
            mRvRecommendVideo.setVisibility(View.GONE);

            mViewPractice.setVisibility(View.INVISIBLE);
            mWebPractice.setVisibility(View.INVISIBLE);
            mFrameSubmit.setVisibility(View.GONE);

            mRvComment.setVisibility(View.VISIBLE);
            // On the comment tab the empty view follows the list contents, and the comment widget
            // is restored only when the video is playable, i.e. flag "0".
            emptyViewComment.setVisibility(CollectionUtil.isEmpty(mResponseRows) ? View.VISIBLE : View.GONE);
            if (TextUtils.equals(mIsBuy, "0")) {
                mCommentAndGetLessonWidget.setVisibility(View.VISIBLE);
            }
        } else if (mCurrentSelectTab == RECOMMEND_VIDEO) { // 推荐
            mTvCommentCount.setSelected(false);
            mTvRecommend.setSelected(true);
            mTvPractice.setSelected(false);

            mTvRecommend.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mTvCommentCount.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mTvPractice.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            mViewCommentCount.setVisibility(View.INVISIBLE);
            mViewRecommend.setVisibility(View.VISIBLE);
            mRvRecommendVideo.setVisibility(View.VISIBLE);

            mRvComment.setVisibility(View.INVISIBLE);
            emptyViewComment.setVisibility(View.GONE);
            mCommentAndGetLessonWidget.setVisibility(View.GONE);
            mViewPractice.setVisibility(View.INVISIBLE);
            mWebPractice.setVisibility(View.INVISIBLE);
            mFrameSubmit.setVisibility(View.GONE);
        } else if (mCurrentSelectTab == LESSON_LIST) { // 练习
            mTvCommentCount.setSelected(false);
            mTvRecommend.setSelected(false);
            mTvPractice.setSelected(true);
            mTvPractice.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mTvCommentCount.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mTvRecommend.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            mViewCommentCount.setVisibility(View.INVISIBLE);
            mViewRecommend.setVisibility(View.INVISIBLE);
            mRvRecommendVideo.setVisibility(View.GONE);


            mRvComment.setVisibility(View.GONE);
            emptyViewComment.setVisibility(View.GONE);
            mCommentAndGetLessonWidget.setVisibility(View.GONE);

            mViewPractice.setVisibility(View.VISIBLE);
            mWebPractice.setVisibility(View.VISIBLE);
            mFrameSubmit.setVisibility(View.GONE);
        }

        // Posted so the scroll runs after the visibility changes above have been laid out, moving
        // the page back to its top.
        mNestScrollView.post(new Runnable() {
            @Override
            public void run() {
                mNestScrollView.scrollTo(0, -20);
            }
        });

    }

    /**
     * If any position was recorded, the activity only closes after the times request returns or
     * fails; with a position of 0 it closes at once.
     */
    @Override
    public void onBackPressed() {
        if (mPlayTimes != 0) {
            submitTime();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sends the last played position, in the units the player reported, as a string.
     */
    private void submitTime() {
        if (mTimesPresenter == null || mTimesPresenter.isDetached()) {
            mTimesPresenter = new TimesPresenter(this);
        }
        mTimesPresenter.times(_this(), mResourceId, mPlayTimes + "");
    }

    @Override
    public void onTimesStart() {

    }

    // 播放次数提交
    @Override
    public void onTimesReturned(TimesResponse response) {
        super.onBackPressed();
    }

    @Override
    public void onTimesError(ApiException e) {
        super.onBackPressed();
    }

    /**
     * 播放
     */
    private void playVideo() {
        if (TextUtils.equals(mIsBuy, "1")) {
            ToastHelper.showCommonToast(_this(), getString(R.string.should_be_bug_can_look_video));
            return;
        }

        mVideoPlayContainer.setVisibility(View.GONE);
        mSuperPlayerView.setVisibility(View.VISIBLE);
        mSuperPlayerView.onResume();
    }

    /**
     * Opens the payment sheet with a label for the product type ("column", "video_album" or
     * "video", empty for others) and the price as a string, e.g. 19.9 becomes "19.9".
     */
    private void showBottomBuyView() {
        PayWidget payWidget = new PayWidget(_this());
        String typeName2 = "";
        if (TextUtils.equals(mProductType, "column")) {
            typeName2 = getString(R.string.column_lesson);
        } else if (TextUtils.equals(mProductType, "video_album")) {
            typeName2 = getString(R.string.video_album);
        } else if (TextUtils.equals(mProductType, "video")) {
            typeName2 = getString(R.string.video_lesson);
        }

        payWidget.setWidgetData(mProductId, mProductType, typeName2, mProductName, mPrice + "");
        BottomDialogFragment dialogFragment = new BottomDialogFragment.Builder().setView(payWidget).build();
        dialogFragment.show(getSupportFragmentManager(), "Member365Activity");
        payWidget.setOnOnPayWidgetClickListener(new PayWidget.OnPayWidgetClickListener() {
            @Override
            public void onClickClose() {
                dialogFragment.dismiss();
            }

            // After a successful payment a PaySuccessEvent is posted for other screens, the flag
            // is set to "0", and showIsBuy plus setViewStatus unlock the player and comment
            // widget; a failed payment leaves the sheet open.
            @Override
            public void onPayFinalState(boolean paySuccess) {
                if (paySuccess) {
                    EventBus.getDefault().post(new PaySuccessEvent());
                    dialogFragment.dismiss();
                    mIsBuy = "0";
                    showIsBuy();
                    setViewStatus();
                }
            }
        });
    }

    /**
     * Requests the department details of the logged-in user; a successful reply opens the contact
     * dialog.
     */
    private void getDistrictUserInfo() {
        if (mGetDeptInfoByLoginUserPresenter == null || mGetDeptInfoByLoginUserPresenter.isDetached()) {
            mGetDeptInfoByLoginUserPresenter = new GetDeptInfoByLoginUserPresenter(this);
        }
        mGetDeptInfoByLoginUserPresenter.getDeptInfoByLoginUserView(_this());
    }

    @Override
    public void onGetDeptInfoByLoginUserStart() {

    }

    /**
     * Failed or empty replies are ignored; otherwise the fields are stored for reuse when the
     * region picker is cancelled.
     */
    @Override
    public void onGetDeptInfoByLoginUserReturned(GetDeptInfoByLoginUserResponse response) {
        if (!response.isOK()) {
            return;
        }

        GetDeptInfoByLoginUserResponse.DataBean data = response.getData();
        if (data == null) {
            return;
        }

        mLeader = data.getLeader();
        mDeptName = data.getDeptName();
        mImgUrl = data.getImgUrl();

        shContactDialog(mDeptName, mLeader, mImgUrl);
    }

    @Override
    public void onGetDeptInfoByLoginUserError(ApiException e) {
    }

    /**
     * Its modify button loads the region tree for the picker; isRefresh is cleared after showing,
     * so a later detail reload does not reopen dialogs.
     */
    private void shContactDialog(String mDeptName, String mLeader, String mImgUrl) {
        ContactDialog contactDialog = new ContactDialog
                .Builder(_this())
                .setErWeiUrl(mImgUrl)
                .setName(mDeptName + "  " + mLeader)
                .setModify(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getRegionData();
                    }
                }).build();
        contactDialog.show();

        isRefresh = false;
    }

    /**
     * Fetches the full province/city/district tree; the reply is converted in convertDataBeans and
     * then shown in the picker.
     */
    private void getRegionData() {
        if (mGetAllDistrictPresenter == null || mGetAllDistrictPresenter.isDetached()) {
            mGetAllDistrictPresenter = new GetAllDistrictPresenter(this);
        }
        mGetAllDistrictPresenter.getAllDistrict(_this());
    }

    @Override
    public void onGetAllDistrictStart() {
        showDefaultLoadingDialog(getString(R.string.getting_address));
    }

    @Override
    public void onGetAllDistrictReturned(GetAllDistrictResponse response) {
        dismissDefaultLoadingDialog();
        if (!response.isOK()) {
            return;
        }
        List<GetAllDistrictResponse.DataBean> data = response.getData();
        if (CollectionUtil.isEmpty(data)) {
            return;
        }
        convertDataBeans(data);
    }

    // 地区部分
    private List<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    /**
     * Turns the server tree into the picker's three lists; provinces without cities are left out,
     * and a null entry at any level is skipped.
     */
    private void convertDataBeans(List<GetAllDistrictResponse.DataBean> dataBeans) {
        // 重新加载时清空旧数据，避免重复
        options1Items.clear();
        options2Items.clear();
        options3Items.clear();

        int size = CollectionUtil.size(dataBeans);
        for (int i = 0; i < size; i++) {
            GetAllDistrictResponse.DataBean dataBean = dataBeans.get(i);
            if (dataBean == null) {
                continue;
            }

            JsonBean jsonBean = new JsonBean();
            jsonBean.setName(dataBean.getName());

            List<GetAllDistrictResponse.DataBean.ChildrenListBeanX> childrenListBeanXES = dataBean.getChildrenList();
            if (!CollectionUtil.isEmpty(childrenListBeanXES)) {
                List<JsonBean.CityBean> cityBeanList = new ArrayList<>();
                int size2 = CollectionUtil.size(childrenListBeanXES);
                for (int j = 0; j < size2; j++) {
                    GetAllDistrictResponse.DataBean.ChildrenListBeanX childrenListBeanX = childrenListBeanXES.get(j);
                    if (childrenListBeanX == null) {
                        continue;
                    }
                    JsonBean.CityBean cityBean = new JsonBean.CityBean();
                    cityBean.setName(childrenListBeanX.getName());
                    cityBeanList.add(cityBean);
                    // The same list object is set on every pass, so the province ends up holding
                    // all cities added so far.
                    jsonBean.setCityList(cityBeanList);
                    List<GetAllDistrictResponse.DataBean.ChildrenListBeanX.ChildrenListBean> childrenListBeans =
                            childrenListBeanX.getChildrenList();
                    if (!CollectionUtil.isEmpty(childrenListBeans)) {
                        List<String> areaNames = new ArrayList<>();
                        ArrayList<String> areaNames2 = new ArrayList<>();
                        int size3 = CollectionUtil.size(childrenListBeans);
                        for (int k = 0; k < size3; k++) {
                            GetAllDistrictResponse.DataBean.ChildrenListBeanX.ChildrenListBean childrenListBean =
                                    childrenListBeans.get(k);
                            if (childrenListBean == null) {
                                continue;
                            }
                            areaNames.add(childrenListBean.getName());
                            areaNames2.add(childrenListBean.getName());
                        }
                        cityBean.setArea(areaNames);
                    }
                }
                // Added only when the province has at least one child, which keeps picker indexes
                // matched to provinces that can be chosen.
                options1Items.add(jsonBean);
            }
        }

        /**
         * 添加城市数据
         */
        for (int i = 0; i < options1Items.size(); i++) {
            ArrayList<String> cityList = new ArrayList<>();//该省的城市列表
            ArrayList<ArrayList<String>> province_AreaList = new ArrayList<>();//该省的所有地区列表

            List<JsonBean.CityBean> cityList2 = options1Items.get(i).getCityList();
            if (CollectionUtil.isEmpty(cityList2)) {
                continue;
            }
            for (int j = 0; j < cityList2.size(); j++) {
                JsonBean.CityBean cityName = cityList2.get(j);
                if (cityName == null) {
                    continue;
                }
                cityList.add(cityName.getName());//添加城市

                ArrayList<String> city_AreaList = new ArrayList<>();//该城市的所有地区列表

                List<String> area = cityName.getArea();
                if (CollectionUtil.notEmpty(area)) {
                    city_AreaList.addAll(area);
                }

                province_AreaList.add(city_AreaList);//添加该省所有地区数据
            }
            options2Items.add(cityList);
            options3Items.add(province_AreaList);
        }
        showSelectDressView();
    }

    @Override
    public void onGetAllDistrictError(ApiException e) {
        dismissDefaultLoadingDialog();
    }

    /**
     * The picker returns three indexes, and each level is read only when the lists it needs are
     * non-empty, using "" otherwise; cancelling shows the contact dialog again.
     */
    private void showSelectDressView() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                mProvince = options1Items.size() > 0 ? options1Items.get(options1).getPickerViewText() : "";
                // With indexes (2, 1, 0) the city is options2Items[2][1] and the district
                // options3Items[2][1][0].
                mCity =
                        options2Items.size() > 0 && options2Items.get(options1).size() > 0 ?
                                options2Items.get(options1).get(options2) : "";

                mDistrict =
                        options2Items.size() > 0 && options3Items.get(options1).size() > 0
                                && options3Items.get(options1).get(options2).size() > 0 ?
                                options3Items.get(options1).get(options2).get(options3) : "";

                // The choice is saved at once; the reply reloads the detail.
                saveOrModify();
            }
        })
                .setTitleText(_this().getString(R.string.your_address))
                .setDividerColor(getResources().getColor(R.color.text_a3a3a3))
                .setTextColorCenter(getResources().getColor(R.color.title_1d1b1b))
                .setContentTextSize(20)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isRefresh = false;
                        shContactDialog(mDeptName, mLeader, mImgUrl);
                    }
                })
                .build();

        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }

    /**
     * Sends only province, district and city, in that argument order, with every other field as an
     * empty string.
     */
    private void saveOrModify() {

        if (mMobileEditPresenter == null || mMobileEditPresenter.isDetached()) {
            mMobileEditPresenter = new MobileEditPresenter(this);
        }
        mMobileEditPresenter.mobileEdit(_this(), "",
                "",
                "",
                "",
                "",
                "",
                mProvince, mDistrict, mCity,
                "",
                "",
                "");
    }

    @Override
    public void onMobileEditStart() {

    }

    /**
     * On success it sets isRefresh and reloads the detail, whose showDetail then clicks the
     * contact entry; a failure clears isRefresh so no reload acts on it.
     */
    @Override
    public void onMobileEditReturned(MobileEditResponse response) {
        dismissDefaultLoadingDialog();
        if (!response.isOK()) {
            return;
        }
        ToastHelper.showCommonToast(_this(), getString(R.string.saving_success), 2);
        isRefresh = true;
        getVideoInfo();
    }

    @Override
    public void onMobileEditError(ApiException e) {
        dismissDefaultLoadingDialog();
        ToastHelper.showCommonToast(_this(), e.getDisplayMessage());
        isRefresh = false;
    }


    @Override
    public int layoutId() {
        return R.layout.activity_ten_cent_super_video_play;
    }


    /**
     * 亮度监听
     */
    private void monitorBright() {
        try {
            getContentResolver().registerContentObserver(Settings.System.
                    getUriFor(Settings.System.SCREEN_BRIGHTNESS), true, BrightnessMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Its Handler is created while the activity is constructed, so changes are delivered on that
     * thread and the window can be changed directly.
     */
    private ContentObserver BrightnessMode = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            try {
                // Only manual mode is synced; in other modes the window keeps its current
                // brightness.
                int mode = BrightnessTools.getBrightnessMode(_this().getContentResolver());
                if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
                    //系统为手动调节时同步亮度
                    int brightness = BrightnessTools.getScreenBrightness(_this());
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    // The 0–255 setting becomes a window ratio, for example 128 gives about 0.50;
                    // it is clamped to 0.01–1.0, so 0 gives 0.01 instead of a black screen.
                    float brightnessRatio = brightness * 1.0f / 255f;
                    lp.screenBrightness = Math.min(Math.max(brightnessRatio, 0.01f), 1.0f);
                    getWindow().setAttributes(lp);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


}
