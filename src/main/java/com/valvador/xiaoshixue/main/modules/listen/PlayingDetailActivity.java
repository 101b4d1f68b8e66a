/*
 * Shows the detail screen for one audio track and drives its player, author card, like/collect
 * counters and paged comment list. Launch extras pick the track id, the recommend flag and a
 * one-time seek request, and initView then fires the detail request and the first comment page.
 * Each network action goes through a presenter that is created lazily and calls back into the
 * matching on...Start/Returned/Error method here. Those callbacks update shared fields such as
 * mIsFollow, mStar, mCollect and mResponseRows, and then call a set...State or setCommentData
 * method to redraw. When the player moves to another track, the detail and comments are requested
 * again, and leaving the screen decides whether a floating mini-player stays alive.
 */
package com.valvador.xiaoshixue.main.modules.listen;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.base.XShiBaseMvpActivity;
import com.valvador.xiaoshixue.main.modules.CloseMedia;
import com.valvador.xiaoshixue.main.modules.circle.Iview.IStarsView;
import com.valvador.xiaoshixue.main.modules.circle.model.response.StarsResponse;
import com.valvador.xiaoshixue.main.modules.circle.presenter.StarsPresenter;
import com.valvador.xiaoshixue.main.modules.home.listen.audioplayer.CustomAudioPlayerView;
import com.valvador.xiaoshixue.main.modules.home.listen.audioplayer.service.AudioPlayService;
import com.valvador.xiaoshixue.main.modules.home.listen.audioplayer.util.ICustomPlayerView;
import com.valvador.xiaoshixue.main.modules.home.member_365.iview.ISendCommentView;
import com.valvador.xiaoshixue.main.modules.home.member_365.model.response.SendCommentResponse;
import com.valvador.xiaoshixue.main.modules.home.member_365.presenter.SendCommentPresenter;
import com.valvador.xiaoshixue.main.modules.home.model.ConcernsChangeEvent;
import com.valvador.xiaoshixue.main.modules.listen.floatview.MusicFloatViewController;
import com.valvador.xiaoshixue.main.modules.listen.iview.IPlaylistInfoView;
import com.valvador.xiaoshixue.main.modules.listen.model.response.PlaylistInfoResponse;
import com.valvador.xiaoshixue.main.modules.listen.presenter.PlaylistInfoPresenter;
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
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_db.db.entity.UserInfo;
import com.ixtaro.lib_db.db.table_manager.UserInfoManager;
import com.ixtaro.lib_util.CollectionUtil;
import com.ixtaro.lib_util.CommonUtils;
import com.ixtaro.lib_util.FormatNumberUtil;
import com.ixtaro.lib_util.MaxLengthFilter;
import com.ixtaro.lib_util.MyLogUtil;
import com.ixtaro.lib_util.SoftKeyBoardListener;
import com.ixtaro.lib_util.disk_cache.DiskCacheManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * title: 播放界面
 */
public class PlayingDetailActivity extends XShiBaseMvpActivity implements IPlaylistInfoView, View.OnClickListener,
		OnLoadMoreListener, ICommentListView, IComplainCommentView, TextWatcher, ISendCommentView, IMyFollowView, IStarsView, ICollectView, TextView.OnEditorActionListener {
	/**
	 * Intent extra key for the track id; it is read back in initData and replaced later by the id
	 * in each detail response.
	 */
	private static final String MUSIC_ID = "music_id";
	/**
	 * Intent extra key for the recommend flag; only startFromFloat writes it, and start() leaves
	 * it to be derived from ENTRY_TYPE.
	 */
	private static final String IS_RECOMMEND = "is_recommend";
	/**
	 * 来源入口类型："0" 为推荐；"2" 需要跳转到播放位置
	 */
	private static final String ENTRY_TYPE = "entry_type";
	private TextView mTitleTextView;
	private TextView mNameTextView;
	private TextView mRemarkTextView;
	private TextView mDescriptionText;
	private TextView mFollowTextView;
	private TextView mSendTextView;
	private ImageView mCoverImageView;
	private ImageView mHeadImageView;
	private ImageView mNoFollowImageView;
	private PlaylistInfoPresenter mPlaylistInfoPresenter;
	private SmartRefreshLayout mRefreshLayout;
	private RecyclerView mCommentRecyclerView;
	private TextView mNoCommentTextView;
	private CommentListPresenter mCommentListPresenter;
	private CommentListAdapter mCommentAdapter;
	/**
	 * 1-based page number for the comment list; it advances only after a full page of 10 rows and
	 * resets to 1 when the player switches track.
	 */
	private int mCommentPageIndex = 1;
	private ComplainCommentPresenter mComplainCommentPresenter;
	private EditText mEditText;
	private ViewGroup mLikeShareLayout;
	private NestedScrollView mNestedScrollView;
	private ViewGroup mScrollLayout;
	/**
	 * Whether the current user follows the author; it is set from the detail response and flipped
	 * locally after each successful follow request.
	 */
	private boolean mIsFollow;
	/**
	 * Comment total shown in the count label; it comes from the server total and is bumped by one
	 * for each comment posted from this screen.
	 */
	private int mCurrentCommentCount;
	/**
	 * Latest text of the comment box, refreshed on every edit; the send paths refuse to post when
	 * it is empty.
	 */
	private String mCommentInfo;
	/**
	 * Set when the 500-character filter trips, and cleared only by an edit that leaves 1 to 500
	 * characters; while it is set, sending is blocked.
	 */
	private boolean mLengthOver;
	private String mNickName;
	private String mUserName;
	private String mHeadImage;
	private long mUserId;
	private CustomAudioPlayerView mAudioPlayerView;
	/**
	 * Recommend flag passed with every detail request; it comes from the IS_RECOMMEND extra or,
	 * failing that, from ENTRY_TYPE "0".
	 */
	private boolean mIsRecommend;
	/**
	 * One-shot request to resume at the saved position; setActivityData consumes it on the first
	 * detail response only.
	 */
	private boolean isSeekToPosition = false;
	private Context mContext;
	/**
	 * All comment rows loaded so far, in page order, with locally posted comments put in front;
	 * the adapter is handed this same list.
	 */
	private List<CommentListResponse.RowsBean> mResponseRows;
	private MusicFloatViewController mFloatViewController;
	private MyFollowPresenter mMyFollowPresenter;
	/**
	 * Author identifier from the detail response, used both for the follow request and for opening
	 * the author's home page.
	 */
	private String mAuthorTel;
	private String mInfo;
	private SendCommentPresenter mSendCommentPresenter;
	/**
	 * Time, in epoch milliseconds, taken when the user sends; it becomes the create time of the
	 * local row added on success.
	 */
	private long mCommentTime;
	private String mCoverUrl;
	private String mMusicId;
	private String mRemark;
	private StarsPresenter mStarsPresenter;
	/**
	 * Like count paired with mIsStar; both change only after a successful like request and are
	 * drawn by setLikeState.
	 */
	private int mStar;
	private boolean mIsStar;
	private ImageView mLikeImageView;
	private TextView mLikeTextView;
	private ImageView mCollectImageView;
	private TextView mCollectTextView;
	private TextView mCommentCountText;
	private boolean mIsCollect;
	private String mTitle;
	private CollectPresenter mCollectPresenter;
	/**
	 * Collect count paired with mIsCollect; it is adjusted by one after each successful collect
	 * toggle.
	 */
	private int mCollect;

	/**
	 * Opens the screen from inside the app; IS_RECOMMEND is not set here, so initData derives the
	 * flag from entryType, and "0" means recommended.
	 */
	public static void start(Context context, String musicId, String entryType) {
		Intent intent = new Intent(context, PlayingDetailActivity.class);
		intent.putExtra(MUSIC_ID, musicId);
		intent.putExtra(ENTRY_TYPE, entryType);
		context.startActivity(intent);
	}

	/**
	 * Opens the screen from the floating player; FLAG_ACTIVITY_NEW_TASK lets a non-Activity
	 * context start it, and since no entry type is passed, no seek happens.
	 */
	public static void startFromFloat(Context context, String musicId, boolean isRecommend) {
		Intent intent = new Intent(context, PlayingDetailActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(MUSIC_ID, musicId);
		intent.putExtra(IS_RECOMMEND, isRecommend);
		context.startActivity(intent);
	}

	@Override
	public int layoutId() {
		return R.layout.activity_playing_detail;
	}

	@Override
	public int setStatusBarColorIfSupport() {
		// Status bar tint for this screen, taken from a color resource.
		return getResources().getColor(R.color.color_C29E6D);
	}

	@Override
	public void initData() {
		// Takes over from any floating mini-player: it disables the small window and removes it
		// while this full screen is showing.
		mFloatViewController = MusicFloatViewController.getInstance();
		mFloatViewController.setShowSmallWindow(false);
		mFloatViewController.remove();
		mContext = this;
		Intent intent = getIntent();
		if (intent != null) {
			mMusicId = intent.getStringExtra(MUSIC_ID);
			String entryType = intent.getStringExtra(ENTRY_TYPE);
			// The explicit IS_RECOMMEND extra wins; when it is absent the default comes from
			// entryType, so start(ctx, id, "0") gives true and startFromFloat(ctx, id, false)
			// gives false.
			mIsRecommend = intent.getBooleanExtra(IS_RECOMMEND, TextUtils.equals("0", entryType));
			// Only entry type "2" asks for a seek; the null entry type from startFromFloat gives
			// false.
			isSeekToPosition = TextUtils.equals(entryType, "2");
		}
	}

	@Override
	public void initView() {
		// The player view must be bound before the detail request, because setActivityData hands
		// the response to it.
		mAudioPlayerView = $(R.id.audioPlayerView);
		//绑定引用
		mAudioPlayerView.setViewManager(getSupportFragmentManager(), iCustomPlayerView, getClass().toString());

		mTitleTextView = $(R.id.playing_detail_title);
		mCoverImageView = $(R.id.playing_detail_cover);
		mHeadImageView = $(R.id.playing_detail_author_head);
		mNameTextView = $(R.id.playing_detail_author_name);
		mRemarkTextView = $(R.id.playing_detail_author_description);
		mNoFollowImageView = $(R.id.playing_detail_no_follow);
		mFollowTextView = $(R.id.playing_detail_follow);
		mDescriptionText = $(R.id.playing_detail_description);
		mCommentCountText = $(R.id.playing_detail_comment_count);
		mRefreshLayout = $(R.id.playing_detail_smart_refresh);
		mCommentRecyclerView = $(R.id.playing_detail_recycler_view);
		mNoCommentTextView = $(R.id.no_comment);
		mEditText = $(R.id.comment_edit);
		mSendTextView = $(R.id.send_tv);

		mLikeShareLayout = $(R.id.like_share_layout);
		mNestedScrollView = $(R.id.nested_scroll_view);
		mScrollLayout = $(R.id.scroll_height_contain);
		mLikeImageView = $(R.id.iv_like);
		mLikeTextView = $(R.id.tv_like);
		mCollectImageView = $(R.id.iv_collect);
		mCollectTextView = $(R.id.tv_collect_num);

		mHeadImageView.setOnClickListener(this);
		$(R.id.first_title_back).setOnClickListener(this);
		$(R.id.first_title_share).setOnClickListener(this);
		$(R.id.playing_detail_no_follow).setOnClickListener(this);
		$(R.id.playing_detail_follow).setOnClickListener(this);
		$(R.id.like_layout).setOnClickListener(this);
		$(R.id.collect_layout).setOnClickListener(this);
		mSendTextView.setOnClickListener(this);
		// Selecting the title lets a marquee-style TextView scroll long titles.
		mTitleTextView.setSelected(true);
		// Pull-to-refresh is off and only load-more is used; loading more still works when the
		// first page does not fill the screen.
		mRefreshLayout.setEnableRefresh(false);
		mRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);
		mRefreshLayout.setOnLoadMoreListener(this);
		mEditText.setImeOptions(EditorInfo.IME_ACTION_SEND);
		mEditText.addTextChangedListener(this);
		mEditText.setOnEditorActionListener(this);
		// Caps the comment at 500 characters; when an edit would go past the cap, the listener
		// marks the length as over and shows a toast with the attempted length.
		mEditText.setFilters(new InputFilter[]{new MaxLengthFilter(mEditText, 500, new MaxLengthFilter.OnInputLengthReachMaxLengthListener() {
			@Override
			public void onReachMaxLength(int maxLength, int currentLength) {
				mLengthOver = true;
				ToastHelper.showCommonToast(mContext, getResources().getString(R.string.max_support_length_hint_str, currentLength));
			}
		})});
		// Swaps the like/share bar for the send button while the soft keyboard is open; see
		// onSoftKeyBoardChangeListener.
		SoftKeyBoardListener.setListener(this, onSoftKeyBoardChangeListener);

		closeLiveVideo();
		// User info is loaded before the comment request, so mUserId is set when the adapter is
		// first built and can mark the user's own rows.
		getUserInfo();
		// First detail load with auto-play on; the comment list is requested in parallel for the
		// same launch id.
		requestPlaylistInfo(mMusicId, true);
		requestCommentListData();
	}

	/**
	 * 关闭正在播放的直播
	 */
	private void closeLiveVideo() {
		//关闭视频直播
		new CloseMedia().closeLiveVideo();
	}

	@Override
	public void onClick(View v) {
		// Routes every click registered in initView; the follow and unfollow views share one
		// handler because the request toggles on the server.
		switch (v.getId()) {
			case R.id.first_title_back:
				onBackPressed();
				break;
			case R.id.like_layout:
				starOrCancelStar();
				break;
			case R.id.collect_layout:
				collectOrCancelCollect();
				break;
			case R.id.first_title_share:
				showBottomShareWidget();
				break;
			case R.id.playing_detail_author_head:
				PersonHomePageActivity.start(mContext, mAuthorTel);
				break;
			case R.id.playing_detail_follow:
			case R.id.playing_detail_no_follow:
				requestFollowState();
				break;
			case R.id.send_tv:
				// Same guard as onEditorAction: an empty or over-long comment is silently ignored.
				if (TextUtils.isEmpty(mCommentInfo) || mLengthOver) {
					return;
				}
				// The send time is captured before the request so the locally inserted row shows
				// when the user pressed send.
				mCommentTime = System.currentTimeMillis();
				beginSendComment();
				break;
		}
	}

	/**
	 * Shares the current track as type "audio", using title, info and cover cached by
	 * setActivityData; before the first detail response these are still null.
	 */
	private void showBottomShareWidget() {
		BottomShareWidget bottomShareWidget = new BottomShareWidget(mContext);
		bottomShareWidget.setWidgetData("audio", mMusicId, mTitle, mInfo, mCoverUrl);
		BottomDialogFragment dialogFragment = new BottomDialogFragment.Builder()
				.setView(bottomShareWidget)
				.build();
		dialogFragment.show(getSupportFragmentManager(), "PlayingDetailActivity");
		bottomShareWidget.setOnWidgetClickListener(new BottomShareWidget.OnWidgetClickListener() {
			@Override
			public void onWidgetClick() {
				// The share dialog closes after any option is clicked.
				dialogFragment.dismiss();
			}

			@Override
			public void changeShareCountSuccess() {

			}
		});
	}

	/**
	 * Copies the logged-in user's profile into fields used to build a local comment row; without a
	 * login the name, image and id fall back to "" and 0, and mRemark is left as it was.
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
			// Remark is the organisation and job joined with no separator, for example "Org" and
			// "Job" give "OrgJob".
			mRemark = String.format("%s%s", currentLoginUser.getOrg(), currentLoginUser.getJob());
		}
	}

	/**
	 * 请求评论列表数据
	 */
	private void requestCommentListData() {
		// The same pattern is used for every presenter: a new one is created when there is none or
		// the old one was detached, so requests survive a detach.
		if (mCommentListPresenter == null || mCommentListPresenter.isDetached()) {
			mCommentListPresenter = new CommentListPresenter(this);
		}
		// Asks for page mCommentPageIndex with a fixed size of 10; onCommentListReturned uses that
		// same 10 to decide whether more pages exist.
		mCommentListPresenter.commentList(mContext, mMusicId, mCommentPageIndex, 10);
	}

	/**
	 * 举报评论
	 */
	private void complain(String commentId, String type) {
		if (mComplainCommentPresenter == null || mComplainCommentPresenter.isDetached()) {
			mComplainCommentPresenter = new ComplainCommentPresenter(this);
		}
		mComplainCommentPresenter.complainComment(mContext, commentId, type);
	}

	/**
	 * 开始发送评论
	 */
	private void beginSendComment() {
		if (mSendCommentPresenter == null || mSendCommentPresenter.isDetached()) {
			mSendCommentPresenter = new SendCommentPresenter(this);
		}
		// Posts the current text as a comment of type "audio" on the current track id.
		mSendCommentPresenter.sendComment(mMusicId, "audio", mCommentInfo);
	}

	/**
	 * 关注或取消关注作者
	 */
	private void requestFollowState() {
		// The author id arrives only with the detail response, so taps before that do nothing.
		if (TextUtils.isEmpty(mAuthorTel)) {
			return;
		}
		if (mMyFollowPresenter == null || mMyFollowPresenter.isDetached()) {
			mMyFollowPresenter = new MyFollowPresenter(this);
		}
		mMyFollowPresenter.myFollow(mContext, mAuthorTel);
	}

	/**
	 * 点赞或取消点赞
	 */
	private void starOrCancelStar() {
		if (TextUtils.isEmpty(mMusicId)) {
			return;
		}
		if (mStarsPresenter == null || mStarsPresenter.isDetached()) {
			mStarsPresenter = new StarsPresenter(this);
		}
		// A single toggle call; the new state is worked out locally in onStarsReturned.
		mStarsPresenter.likeOrNotLike(mContext, "audio", mMusicId);
	}

	/**
	 * 收藏或取消收藏
	 */
	private void collectOrCancelCollect() {
		if (TextUtils.isEmpty(mMusicId)) {
			return;
		}
		if (mCollectPresenter == null || mCollectPresenter.isDetached()) {
			mCollectPresenter = new CollectPresenter(this);
		}
		// Toggles collection for the current track; the count and icon are updated in
		// onCollectReturn.
		mCollectPresenter.authorInfo(mContext, "audio", mMusicId);
	}

	private SoftKeyBoardListener.OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener = new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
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
	 * 请求音频详情信息
	 */
	private void requestPlaylistInfo(String musicId, boolean isAutoPlay) {
		// Used for the first load and for every track change from the player callbacks.
		if (mPlaylistInfoPresenter == null || mPlaylistInfoPresenter.isDetached()) {
			mPlaylistInfoPresenter = new PlaylistInfoPresenter(this);
		}
		// The second boolean goes to the presenter as the auto-play flag; the content type is
		// fixed to "audio".
		mPlaylistInfoPresenter.requestPlaylistInfo(musicId, mIsRecommend,"audio", isAutoPlay);
	}

	@Override
	public void onPlaylistInfoStart() {
		showDefaultLoadingDialog(R.string.loading_data);
	}

	@Override
	public void onPlaylistInfoReturned(PlaylistInfoResponse response) {
		dismissDefaultLoadingDialog();
		// On a failed response the server message is shown, or a generic failure text followed by
		// the status code when there is no message, and the screen keeps its old data.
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
		PlaylistInfoResponse.DataBean data = response.getData();
		setActivityData(data);
	}

	@Override
	public void onPlaylistInfoError(ApiException e) {
		dismissDefaultLoadingDialog();
	}

	@Override
	public void onLoadMore(RefreshLayout refreshLayout) {
		// Load-more just asks for the page that mCommentPageIndex already points to.
		requestCommentListData();
	}

	@Override
	public void onCommentListStart() {

	}

	@Override
	public void onCommentListReturned(CommentListResponse response) {
		// The load-more spinner stops before the result check, so it also stops when the response
		// is not OK.
		if (mRefreshLayout.isLoading()) {
			mRefreshLayout.finishLoadMore();
		}
		if (!response.isOK()) {
			return;
		}
		List<CommentListResponse.RowsBean> rowsBeanList = response.getRows();
		if (rowsBeanList == null) {
			rowsBeanList = new ArrayList<>();
		}
		// A full page of 10 rows means there may be more; for example, 10 rows on page 1 move the
		// index to 2, while 7 rows turn load-more off and keep the index.
		boolean loadMore = rowsBeanList.size() >= 10;
		mRefreshLayout.setEnableLoadMore(loadMore);
		if (loadMore) {
			mCommentPageIndex++;
		}
		if (mResponseRows == null) {
			mResponseRows = new ArrayList<>();
		}
		// Rows are appended, so mResponseRows grows page by page until addForegroundBack resets
		// it.
		mResponseRows.addAll(rowsBeanList);
		mCurrentCommentCount = response.getTotal();
		// A total of 0 shows an empty label instead of "0".
		mCommentCountText.setText(mCurrentCommentCount == 0 ? "" : "" + mCurrentCommentCount);
		// Empty results show the no-comment text; otherwise the list is shown and the adapter gets
		// the merged rows.
		if (CollectionUtil.isEmpty(mResponseRows)) {
			mCommentRecyclerView.setVisibility(View.GONE);
			mNoCommentTextView.setVisibility(View.VISIBLE);
		} else {
			mNoCommentTextView.setVisibility(View.GONE);
			mCommentRecyclerView.setVisibility(View.VISIBLE);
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
	public void onSendCommentStart() {
		showDefaultLoadingDialog(getString(R.string.send_comment));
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
			// Only display "0" counts as published; any other value shows the server message in a
			// toast and adds no local row.
			boolean isSuccess = TextUtils.equals(data.getDisplay(), "0");
			if (isSuccess) {
				//设置当前评论内容
				initCurrentUserData();
				mNoCommentTextView.setVisibility(View.GONE);
				setCommentData();
				// Posted so the list top is read after the layout pass that includes the new row.
				mNestedScrollView.post(new Runnable() {
					@Override
					public void run() {
						int[] listLocation = new int[2];
						int[] layoutLocation = new int[2];
						mCommentRecyclerView.getLocationOnScreen(listLocation);
						mScrollLayout.getLocationOnScreen(layoutLocation);
						// The difference of the two screen positions is the list's offset inside
						// the scroll content, whatever the current scroll. For example, a list at
						// y 900 under a container at y -200 gives a scrollY of 1100, so the new
						// comment sits at the top.
						mNestedScrollView.setScrollY(listLocation[1] - layoutLocation[1]);
					}
				});
			} else {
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
		if (!response.isOK()) {
			return;
		}
		// Reports success only; a failed report is dropped without a message.
		ToastHelper.showCommonToast(mContext, getString(R.string.complain_success), 2);
	}

	@Override
	public void onComplainCommentError(ApiException e) {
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
		// The follow flag is flipped locally rather than read from the response, so it stays right
		// only if each request toggles exactly once.
		mIsFollow = !mIsFollow;
		setCareState();
		//发送关注变化事件通知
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
		// The count moves with the old state: for example, 5 likes while not liked become 6 and
		// liked, and 6 while liked become 5 and not liked.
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
		// Same toggle arithmetic as likes: remove one when already collected, add one otherwise,
		// then flip the flag.
		if (mIsCollect) {
			mCollect--;
		} else {
			mCollect++;
		}
		mIsCollect = !mIsCollect;
		setCollectState();
	}

	@Override
	public void onCollectError(ApiException e) {
		dismissDefaultLoadingDialog();
		ToastHelper.showCommonToast(mContext, R.string.do_fail);
	}

	private void setActivityData(PlaylistInfoResponse.DataBean data) {
		if (data == null) {
			return;
		}
		// The seek request is put on the first response and then cleared, so later tracks loaded
		// through prev/next start normally.
		if (isSeekToPosition) {
			isSeekToPosition = false;
			data.setSeekToPosition(true);
		}
		// The id from the response replaces the launch id, so later like, collect, share and
		// comment actions target the track now shown.
		mMusicId = data.getId();
		mAuthorTel = data.getAuthorTel();
		mTitle = data.getTitle();
		mTitleTextView.setText(mTitle);
		mCoverUrl = data.getImgUrl();
		// The cover uses a rounded corner radius of 12; the author head is cropped to a circle.
		ImageHelp.loadRectangleHasCorner(12, mContext, mCoverUrl, mCoverImageView);
		ImageHelp.loadCircleImage(mContext, data.getAuthorHeadUrl(), mHeadImageView);
		mNameTextView.setText(data.getAuthor());
		mRemarkTextView.setText(data.getRemark());
		// The server marks followed, liked and collected with "0"; any other value, null included,
		// means false.
		mIsFollow = TextUtils.equals("0", data.getIsFollow());
		setCareState();
		mInfo = data.getInfo();
		if (TextUtils.isEmpty(mInfo)) {
			mDescriptionText.setVisibility(View.GONE);
		} else {
			mDescriptionText.setText(mInfo);
			mDescriptionText.setVisibility(View.VISIBLE);
		}
		mIsStar = TextUtils.equals(data.getIsStar(), "0");
		mStar = data.getStar();
		setLikeState();
		mIsCollect = TextUtils.equals(data.getIsCollect(), "0");
		mCollect = data.getCollect();
		setCollectState();
		// The player is handed the detail last, after all labels and counters are set.
		preLoadPlayAudio(data);
	}

	/**
	 * 预加载播放音频
	 */
	private void preLoadPlayAudio(PlaylistInfoResponse.DataBean data){
		mAudioPlayerView.preLoadPlayAudio(data);
		mAudioPlayerView.setButtonClickableStatus();
	}
	/**
	 * 设置评论数据
	 */
	private void setCommentData() {
		// Also reached from onSendCommentReturned when the list may still be hidden, so visibility
		// is forced here.
		if (mCommentRecyclerView.getVisibility() != View.VISIBLE) {
			mCommentRecyclerView.setVisibility(View.VISIBLE);
		}
		if (mCommentAdapter == null) {
			// The adapter is built once with the current user id; later calls pass the current
			// user id and row list.
			mCommentAdapter = new CommentListAdapter(mContext, mUserId, mResponseRows);
			mCommentRecyclerView.setAdapter(mCommentAdapter);
		} else {
			mCommentAdapter.updateCommentData(mUserId, mResponseRows);
		}
		// The report listener is set again on each refresh; it opens the report-reason dialog for
		// the tapped row.
		mCommentAdapter.setOnItemClickListener(new CommentListAdapter.OnItemClickListener() {
			@Override
			public void onContentComplain(CommentListResponse.RowsBean data) {
				showComplainDialog(data);
			}
		});
	}

	/**
	 * 显示举报对话框
	 */
	private void showComplainDialog(CommentListResponse.RowsBean rowsBean) {
		// Report reasons come only from the disk cache; with no cached or empty list, tapping
		// report does nothing.
		DictTypeResponse dictTypeResponse = DiskCacheManager.getInstance().getCacheData(DictTypeResponse.class);
		if (dictTypeResponse == null) {
			return;
		}
		List<DictTypeResponse.DataBean> data = dictTypeResponse.getData();
		if (CollectionUtil.isEmpty(data)) {
			return;
		}
		ComplainWidget complainWidget = new ComplainWidget(mContext);
		complainWidget.setData(data);
		BottomDialogFragment bottomDialogFragment = new BottomDialogFragment.Builder().setView(complainWidget).build();
		bottomDialogFragment.show(getSupportFragmentManager(), "PlayingDetailActivity_Complain");
		complainWidget.setOnItemClickListener(new ComplainWidget.OnItemClickListener() {
			@Override
			public void onContentComplain(DictTypeResponse.DataBean bean) {
				String commentId = "";
				String type = "";
				if (rowsBean != null) {
					commentId = rowsBean.getId();
				}
				if (bean != null) {
					type = bean.getDictLabel();
				}
				// The report is sent only when both the comment id and the reason label are
				// non-empty; the dialog closes either way.
				if (!TextUtils.isEmpty(commentId) && !TextUtils.isEmpty(type)) {
					complain(commentId, type);
				}
				bottomDialogFragment.dismiss();
			}

			@Override
			public void cancel() {
				bottomDialogFragment.dismiss();
			}
		});
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// The text is stored on every edit; an edit that leaves 1 to 500 characters clears
		// mLengthOver.
		mCommentInfo = s.toString();
		if (!TextUtils.isEmpty(mCommentInfo) && mCommentInfo.length() <= 500) {
			mLengthOver = false;
		}
	}

	/**
	 * 初始化当前用户评论数据
	 */
	private void initCurrentUserData() {
		// Builds a local row for the comment just posted, from the cached user profile, so it
		// shows without reloading the list.
		CommentListResponse.RowsBean bean = new CommentListResponse.RowsBean();
		bean.setId(mMusicId);
		// Nickname first; otherwise the username with its middle digits masked by
		// trimUserPhoneNumber.
		if (!TextUtils.isEmpty(mNickName)) {
			bean.setNickName(mNickName);
		} else if (!TextUtils.isEmpty(mUserName)) {
			bean.setNickName(trimUserPhoneNumber(mUserName));
		}
		bean.setRemark(mRemark);
		// The user id is cast from long to int to fit the row model.
		bean.setUserId((int) mUserId);
		bean.setCreateTime(mCommentTime);
		bean.setHeadUrl(mHeadImage);
		bean.setInfo(mCommentInfo);
		if (mResponseRows == null) {
			mResponseRows = new ArrayList<>();
		}
		// Inserted at index 0 so the newest comment shows first, above the loaded pages.
		mResponseRows.add(0, bean);
		// Pre-increment: a count of 4 becomes 5 and shows "5".
		mCommentCountText.setText(String.format("%s", ++mCurrentCommentCount));
		// Clearing the box fires afterTextChanged, which sets mCommentInfo to "" and so blocks an
		// accidental second send.
		mEditText.setText("");
	}

	/**
	 * 设置关注状态
	 */
	private void setCareState() {
		// Only one of the two follow views shows at a time: the text when followed, the icon when
		// not.
		if (mIsFollow) {
			mFollowTextView.setVisibility(View.VISIBLE);
			mNoFollowImageView.setVisibility(View.GONE);
		} else {
			mFollowTextView.setVisibility(View.GONE);
			mNoFollowImageView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置点赞状态
	 */
	private void setLikeState() {
		// The heart picture follows mIsStar; a zero or negative count is made INVISIBLE, which
		// keeps its layout space.
		CommonUtils.setViewBackground(mLikeImageView, mIsStar ? R.drawable.icon_like_red : R.drawable.icon_like);
		if (mStar > 0) {
			mLikeTextView.setVisibility(View.VISIBLE);
			mLikeTextView.setText(FormatNumberUtil.getFormatNumber(mStar));
		} else {
			mLikeTextView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 设置收藏状态
	 */
	private void setCollectState() {
		// Same rule as likes: the icon follows the collect flag and the count shows only when it
		// is above zero.
		CommonUtils.setViewBackground(mCollectImageView, mIsCollect ? R.drawable.icon_btn_collect_yellow : R.drawable.icon_collect);
		if (mCollect > 0) {
			mCollectTextView.setVisibility(View.VISIBLE);
			mCollectTextView.setText(FormatNumberUtil.getFormatNumber(mCollect));
		} else {
			mCollectTextView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 电话号码脱敏
	 */
	private String trimUserPhoneNumber(String phone) {
		// Only 11-character values are masked; anything else is returned unchanged.
		if (phone.length() != 11) {
			return phone;
		}
		// Keeps the first 3 and last 4 digits, so "12345678901" becomes "123****8901"; an
		// 11-character value that is not all digits does not match and stays as it is.
		return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
	}

	@Override
	public void onDestroy() {
		// Releases the player view before the Activity tears down.
		if (mAudioPlayerView != null) {
			mAudioPlayerView.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Decides whether playback goes on in the floating window before the screen is finished.
		judgeShowAudioFloatView();
		finish();
	}

	/**
	 * 判断是否显示音频浮窗
	 */
	private void judgeShowAudioFloatView() {
		if (mAudioPlayerView == null) {
			return;
		}
		// When nothing is playing, the player, the floating window and the play service are all
		// shut down; otherwise the floating window is allowed to show for the playing track.
		boolean isPlaying = mAudioPlayerView.judgeIsPlaying();
		if (!isPlaying) {
			mAudioPlayerView.onDestroy();
			//隐藏浮窗不再显示
			mFloatViewController.setShowSmallWindow(false);
			//停止播放服务
			AudioPlayService.stopPlayService();
		} else {
			mFloatViewController.setShowSmallWindow(true);
		}
	}

	/**
	 * 音频播放器对外暴露的接口，用于前后台操作具体逻辑
	 */
	private ICustomPlayerView iCustomPlayerView = new ICustomPlayerView() {
		// Callbacks from the player view; the previous/next handlers load another track's detail,
		// and an empty id means there is no such track.
		@Override
		public void onPrevAudio(String playMusicId, boolean isRecommend) {
			if (TextUtils.isEmpty(playMusicId)) {
				Log.e(TAG, "已是第一首");
				if (mAudioPlayerView != null) {
					// At the start of the list the previous button is made unclickable and no
					// request is made.
					mAudioPlayerView.showPreviousUnClickable();
				}
				return;
			}
			requestPlaylistInfo(playMusicId, isRecommend);
		}

		@Override
		public void onNextAudio(String playMusicId, boolean isRecommend, String playStatus) {
			if (TextUtils.isEmpty(playMusicId)) {
				Log.e(TAG, "音频列表播放完");
				if (mAudioPlayerView != null) {
					mAudioPlayerView.showNextUnClickable();
				}
				// The service is told the list has ended only when playback finished on its own,
				// reported as "playOver".
				if ("playOver".equals(playStatus)) {
					AudioPlayService.setAudioListPlayEnd();
				}
				return;
			}
			requestPlaylistInfo(playMusicId, isRecommend);
		}

		@Override
		public void onUpdateAppWidget(String playMusicId, String playTitle, String playIcon) {
		}

		@Override
		public void addForegroundBack(PlaylistInfoResponse.DataBean audioData) {
			// Fired when the player changes track; a null track is ignored.
			if (audioData == null) {
				return;
			}
			MyLogUtil.e(TAG, "前台更新");
			//根据当前音频重新请求详情
			requestPlaylistInfo(audioData.getId(), false);
			//根据音频变化重新请求评论
			mMusicId = audioData.getId();
			// Comment paging restarts from page 1 with an empty row list, so the new track's
			// comments do not mix with the old ones.
			mCommentPageIndex = 1;
			mResponseRows = null;
			requestCommentListData();
		}
	};

	/**
	 * 点击键盘的发送操作
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returning false leaves the editor action to the default handling when the text is empty
		// or too long; true means the send was handled here.
		if (TextUtils.isEmpty(mCommentInfo) || mLengthOver) {
			return false;
		}
		mCommentTime = System.currentTimeMillis();
		beginSendComment();
		return true;
	}
}
