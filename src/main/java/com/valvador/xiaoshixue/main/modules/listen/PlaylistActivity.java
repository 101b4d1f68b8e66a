/*
 * Shows one audio album with its details, track list and a paged comment list. The user can switch
 * between the track and comment tabs, collect or uncollect the album, share it, report a comment
 * and open the author's page. Each request goes through a presenter that is created on first use
 * and again once it reports detached; the presenter answers through the matching start, returned
 * and error methods here. Those callbacks fill fields, such as the title, cover and author phone,
 * that later clicks reuse. A listener registered with the audio play service marks the track whose
 * id matches the service's current audio, and onDestroy removes that listener. An app-bar offset
 * listener swaps between two title bars as the header expands and collapses.
 */
package com.valvador.xiaoshixue.main.modules.listen;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.base.XShiBaseMvpActivity;
import com.valvador.xiaoshixue.main.modules.home.listen.audioplayer.entity.AudioPlayStatusBean;
import com.valvador.xiaoshixue.main.modules.home.listen.audioplayer.service.AudioPlayService;
import com.valvador.xiaoshixue.main.modules.home.listen.audioplayer.util.AbstractAudioCheckListener;
import com.valvador.xiaoshixue.main.modules.home.listen.audioplayer.util.AudioAppWidgetEntity;
import com.valvador.xiaoshixue.main.modules.listen.adapter.PlaylistAdapter;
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
import com.ixtaro.lib_util.disk_cache.DiskCacheManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the presenter view interfaces so one instance receives every request callback for
 * playlist info, comment pages, comment complaints and collecting; OnLoadMoreListener asks for the
 * next comment page.
 */
public class PlaylistActivity extends XShiBaseMvpActivity implements View.OnClickListener,
        IPlaylistInfoView, ICommentListView, OnLoadMoreListener, IComplainCommentView, ICollectView {

    /**
     * Extra keys shared by start and initData; if the two used different keys, initData would read
     * null and every request would carry a null album id.
     */
    private static final String ALBUM_ID = "album_id";
    private static final String ENTRY_TYPE = "entry_type";
    /**
     * States that AbstractAppBarStateChangeListener passes to onStateChanged; EXPANDED is also its
     * initial state.
     */
    private static final int EXPANDED = 0;
    private static final int COLLAPSED = 1;
    private static final int IDLE = 2;

    /**
     * albumId and entryType are stored as extras and later sent with the playlist request; albumId
     * is also the key for comments, collecting and sharing.
     */
    public static void start(Context context, String albumId, String entryType) {
        Intent intent = new Intent(context, PlaylistActivity.class);
        intent.putExtra(ALBUM_ID, albumId);
        intent.putExtra(ENTRY_TYPE, entryType);
        context.startActivity(intent);
    }

    private Context mContext;
    private String mAlbumId;
    private String mEntryType;

    private ViewGroup mFirstTitleLayout;
    private ViewGroup mSecondTitleLayout;
    private ImageView mCoverImageView;
    private TextView mFirstTitle;
    private TextView mSecondTitle;
    private ImageView mAuthorImageView;
    private TextView mNameTextView;
    private TextView mDescriptionTextView;
    private TextView mFirstCollection;
    private TextView mSecondCollection;
    private TextView mPlaylistText;
    private ImageView mPlaylistSplit;
    private TextView mCommentText;
    private TextView mCommentCountText;
    private ImageView mCommentSplit;
    private RecyclerView mPlaylistRecyclerView;
    private RecyclerView mCommentRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private ViewGroup mCommentLayout;
    private TextView mNoCommentTextView;

    private boolean mIsShowComment;    // 当前是否显示评论
    /**
     * 1-based number of the next comment page to request; setCommentData moves it on only after a
     * full page of 10 rows, so after a short last page it stays where it is.
     */
    private int mCommentPageIndex = 1;

    private CommentListAdapter mCommentAdapter;
    /**
     * Holds every comment row loaded so far; each returned page is appended, and the adapter is
     * always given this whole list.
     */
    private List<CommentListResponse.RowsBean> mResponseRows;
    private PlaylistAdapter mPlayListAdapter;
    /**
     * Track list from the last playlist response; changeData changes its beans in place to mark
     * play state before the adapter is refreshed.
     */
    private List<PlaylistInfoResponse.DataBean.VoListBean> mPlayListBeans;

    private PlaylistInfoPresenter mPlaylistInfoPresenter;
    private CommentListPresenter mCommentListPresenter;
    private ComplainCommentPresenter mComplainCommentPresenter;
    private CollectPresenter mCollectPresenter;

    /**
     * Saved by setActivityData for showBottomShareWidget; they are null until the playlist info
     * arrives.
     */
    private String mCoverUrl, mTitle, mInfo;
    /**
     * Passed to the author page when the avatar is tapped; null until the playlist info is loaded.
     */
    private String mAuthorTel;
    /**
     * Set from the playlist response, then flipped after each successful collect call; no state is
     * read back from the server.
     */
    private boolean mIsCollect;
    /**
     * 0 when no user is logged in; handed to the comment adapter with every page.
     */
    private long mUserId;
    /**
     * Last widget state accepted from the audio service; its audio id and playing flag drive each
     * track's play state, and it is used to drop repeated identical updates.
     */
    private AudioAppWidgetEntity mPrevWidgetEntity;

    /**
     * initView sends mAlbumId and mEntryType with its requests, so they must be read first; with
     * no intent, both stay null.
     */
    @Override
    public void initData() {
        mContext = this;

        Intent intent = getIntent();
        if (intent != null) {
            mAlbumId = intent.getStringExtra(ALBUM_ID);
            mEntryType = intent.getStringExtra(ENTRY_TYPE);
        }
    }

    @Override
    public int setStatusBarColorIfSupport() {
        return getResources().getColor(R.color.color_C29E6D);
    }

    @Override
    public void initView() {
        mFirstTitleLayout = $(R.id.first_title_layout);
        mSecondTitleLayout = $(R.id.second_title_layout);
        mCoverImageView = $(R.id.playlist_cover);
        mSecondTitle = $(R.id.second_title_text);
        mFirstTitle = $(R.id.playlist_title);
        mAuthorImageView = $(R.id.playlist_author_img);
        mNameTextView = $(R.id.playlist_author_description);
        mDescriptionTextView = $(R.id.playlist_description);
        mFirstCollection = $(R.id.playlist_collection);
        mSecondCollection = $(R.id.second_title_collection);
        mPlaylistText = $(R.id.playlist_title_text);
        mPlaylistSplit = $(R.id.playlist_split_view);
        mCommentText = $(R.id.comment_title_text);
        mCommentCountText = $(R.id.comment_title_count);
        mCommentSplit = $(R.id.comment_split_view);
        mPlaylistRecyclerView = $(R.id.playlist_recycler_view);
        mCommentRecyclerView = $(R.id.comment_recycler_view);
        mRefreshLayout = $(R.id.comment_smart_refresh);
        mCommentLayout = $(R.id.comment_layout);
        mNoCommentTextView = $(R.id.no_comment);

        // The listener reports a state only when it differs from the last one, so the title bars
        // are toggled once per change rather than on every scroll offset. IDLE, a partly collapsed
        // header, shows the same first title bar as EXPANDED.
        AppBarLayout mAppbarLayout = $(R.id.appbar_layout);
        mAppbarLayout.addOnOffsetChangedListener(new AbstractAppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, int state) {
                if (state == EXPANDED) {
                    mFirstTitleLayout.setVisibility(View.VISIBLE);
                    mSecondTitleLayout.setVisibility(View.GONE);
                } else if (state == COLLAPSED) {
                    mFirstTitleLayout.setVisibility(View.GONE);
                    mSecondTitleLayout.setVisibility(View.VISIBLE);
                } else {
                    mFirstTitleLayout.setVisibility(View.VISIBLE);
                    mSecondTitleLayout.setVisibility(View.GONE);
                }
            }
        });

        // Each title bar has its own back, share and collect views, so in onClick each pair maps
        // to the same action.
        $(R.id.first_title_back).setOnClickListener(this);
        $(R.id.second_title_back).setOnClickListener(this);
        $(R.id.first_title_share).setOnClickListener(this);
        $(R.id.second_title_share).setOnClickListener(this);
        $(R.id.tab_playlist_layout).setOnClickListener(this);
        $(R.id.tab_comment_layout).setOnClickListener(this);
        mAuthorImageView.setOnClickListener(this);
        mFirstCollection.setOnClickListener(this);
        mSecondCollection.setOnClickListener(this);

        // Pull-to-refresh is off because the layout is used only to page comments; load-more may
        // run even when the comments do not fill the screen.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        mRefreshLayout.setOnLoadMoreListener(this);

        // The listener is registered before the status query is sent, so any callback the service
        // makes for that query can reach this activity; the query goes out only when
        // judgeStartService returns true.
        AudioPlayService.addIAudioCheckListener(abstractAudioCheckListener);
        if (AudioPlayService.judgeStartService()) {
            AudioPlayService.getAudioPlayStatus(new AudioPlayStatusBean("ORIGINAL_PLAYLIST"));
        }

        // Starts on the track tab. The user id is read before the comment request because
        // setCommentData passes mUserId to the comment adapter.
        changeTabUi(true);
        getUserInfo();
        requestPlaylistInfo();
        requestCommentListData();
    }

    /**
     * Uses the same label as the status query. Only playOrPause and onUpdateAppWidget act; the
     * other callbacks are empty.
     */
    AbstractAudioCheckListener abstractAudioCheckListener = new AbstractAudioCheckListener("ORIGINAL_PLAYLIST") {
        @Override
        public void onPlayProgress(long position, long duration) {

        }

        @Override
        public void playOrPause(boolean isPlay) {
            // Ignored until a first widget entity has arrived, since changeData needs an audio id
            // to match. The stored entity is changed in place, then the list is redrawn.
            if (mPrevWidgetEntity != null) {
                mPrevWidgetEntity.setPlaying(isPlay);
                judgeShowPlayAnimation();
            }
        }

        @Override
        public void onNextAudio(PlaylistInfoResponse.DataBean entity, String code) {

        }

        @Override
        public void onPreAudio(PlaylistInfoResponse.DataBean entity) {

        }

        @Override
        public void onUpdateLastNextBtnStatus(boolean isLisLastAudio, boolean isCurrentLastAudio) {

        }

        @Override
        public void onUpdateAppWidget(AudioAppWidgetEntity appWidgetEntity) {
            // The isDestroyed check drops updates that reach the activity after it is destroyed
            // but before onDestroy has removed the listener.
            if (appWidgetEntity == null || isDestroyed()) {

                return;
            }

            // Drops an update with the same audio id and the same playing flag, so the list is
            // rebuilt only when the track or the play/pause state changes; two updates for id A,
            // both playing, cause one refresh.
            if (mPrevWidgetEntity != null
                    && TextUtils.equals(mPrevWidgetEntity.getAudioId(), appWidgetEntity.getAudioId())
                    && (mPrevWidgetEntity.isPlaying() == appWidgetEntity.isPlaying())) {
                return;
            }

            mPrevWidgetEntity = appWidgetEntity;
            judgeShowPlayAnimation();
        }

        @Override
        public void addForegroundBack(PlaylistInfoResponse.DataBean entity) {

        }

        @Override
        public void onError(String errorTitle, String errorContent) {

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.first_title_back:
            case R.id.second_title_back:
                onBackPressed();
                break;

            case R.id.first_title_share:
            case R.id.second_title_share:
                showBottomShareWidget();
                break;

            case R.id.playlist_author_img:
                // mAuthorTel is still null if the avatar is tapped before the playlist info has
                // arrived.
                PersonHomePageActivity.start(mContext, mAuthorTel);
                break;

            case R.id.playlist_collection:
            case R.id.second_title_collection:
                collectOrCancelCollect();
                break;

            case R.id.tab_playlist_layout:
                // A tab click acts only when it switches away from the tab shown, so tapping the
                // current tab again does nothing.
                if (mIsShowComment) {
                    changeTabUi(true);
                }
                break;

            case R.id.tab_comment_layout:
                if (!mIsShowComment) {
                    changeTabUi(false);
                }
                break;
        }
    }

    /**
     * true shows the track list and false shows the comments. It sets mIsShowComment, which
     * onClick reads, and moves the highlight colour, the larger text size and the underline
     * between the two tab labels. The comment count stays smaller than its label: 10 against 12 sp
     * when inactive, 13 against 16 sp when active.
     */
    private void changeTabUi(boolean isClickPlaylist) {
        if (isClickPlaylist) {   // 显示播放列表
            mIsShowComment = false;

            mPlaylistText.setTextColor(ContextCompat.getColor(mContext, R.color.title_1d1b1b));
            mPlaylistText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            mPlaylistSplit.setVisibility(View.VISIBLE);
            mPlaylistRecyclerView.setVisibility(View.VISIBLE);

            mCommentText.setTextColor(ContextCompat.getColor(mContext, R.color.text_60));
            mCommentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            mCommentCountText.setTextColor(ContextCompat.getColor(mContext, R.color.text_60));
            mCommentCountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            mCommentSplit.setVisibility(View.INVISIBLE);
            mCommentLayout.setVisibility(View.GONE);
        } else {   // 显示评论
            mIsShowComment = true;

            mPlaylistText.setTextColor(ContextCompat.getColor(mContext, R.color.text_60));
            mPlaylistText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            mPlaylistSplit.setVisibility(View.INVISIBLE);
            mPlaylistRecyclerView.setVisibility(View.GONE);

            mCommentText.setTextColor(ContextCompat.getColor(mContext, R.color.title_1d1b1b));
            mCommentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            mCommentCountText.setTextColor(ContextCompat.getColor(mContext, R.color.title_1d1b1b));
            mCommentCountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            mCommentSplit.setVisibility(View.VISIBLE);
            mCommentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * mUserId is reset to 0 first, so with no logged-in user it becomes 0 rather than keeping an
     * earlier id.
     */
    private void getUserInfo() {
        UserInfo userInfo = UserInfoManager.getInstance(mContext).getCurrentLoginUser();
        mUserId = 0;
        if (userInfo != null) {
            mUserId = userInfo.getUser_id();
        }
    }

    /**
     * A detached presenter is replaced rather than reused; complain and collectOrCancelCollect
     * follow the same pattern.
     */
    private void requestPlaylistInfo() {
        if (mPlaylistInfoPresenter == null || mPlaylistInfoPresenter.isDetached()) {
            mPlaylistInfoPresenter = new PlaylistInfoPresenter(this);
        }

        mPlaylistInfoPresenter.requestPlaylistInfo(mAlbumId, mEntryType, "audio_album");
    }

    /**
     * Asks for page mCommentPageIndex with 10 rows; this size must match the threshold of 10 in
     * setCommentData, which decides whether more pages exist.
     */
    private void requestCommentListData() {
        if (mCommentListPresenter == null || mCommentListPresenter.isDetached()) {
            mCommentListPresenter = new CommentListPresenter(this);
        }

        mCommentListPresenter.commentList(mContext, mAlbumId, mCommentPageIndex, 10);
    }

    private void complain(String commentId, String content) {
        if (mComplainCommentPresenter == null || mComplainCommentPresenter.isDetached()) {
            mComplainCommentPresenter = new ComplainCommentPresenter(this);
        }

        mComplainCommentPresenter.complainComment(mContext, commentId, content);
    }

    /**
     * Does nothing without an album id. The request carries no collect flag, so onCollectReturn
     * simply flips mIsCollect on success.
     */
    private void collectOrCancelCollect() {
        if (TextUtils.isEmpty(mAlbumId)) {
            return;
        }

        if (mCollectPresenter == null || mCollectPresenter.isDetached()) {
            mCollectPresenter = new CollectPresenter(this);
        }

        mCollectPresenter.authorInfo(mContext, "audio_album", mAlbumId);
    }

    @Override
    public void onPlaylistInfoStart() {
        showDefaultLoadingDialog(R.string.loading_data);
    }

    @Override
    public void onPlaylistInfoReturned(PlaylistInfoResponse response) {
        dismissDefaultLoadingDialog();

        // On failure, shows the server message, or the generic failure text with the numeric code
        // appended when the message is empty; the header stays as it was.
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

        setActivityData(response.getData());
    }

    @Override
    public void onPlaylistInfoError(ApiException e) {
        dismissDefaultLoadingDialog();
    }

    @Override
    public void onCommentListStart() {

    }

    @Override
    public void onCommentListReturned(CommentListResponse response) {
        // Load-more is finished on success and on error alike. A failed page leaves
        // mCommentPageIndex unchanged, so the next load-more asks for the same page again.
        if (mRefreshLayout.isLoading()) {
            mRefreshLayout.finishLoadMore();
        }

        if (!response.isOK()) {
            return;
        }

        setCommentData(response);
    }

    @Override
    public void onCommentListError(ApiException e) {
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

        ToastHelper.showCommonToast(mContext, getString(R.string.complain_success), 2);
    }

    @Override
    public void onComplainCommentError(ApiException e) {
        dismissDefaultLoadingDialog();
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

        mIsCollect = !mIsCollect;
        setCollectState();
    }

    @Override
    public void onCollectError(ApiException e) {
        dismissDefaultLoadingDialog();
        ToastHelper.showCommonToast(mContext, R.string.do_fail);
    }

    /**
     * Fills the header, saves the fields that sharing and the avatar click use, sets mIsCollect
     * and builds the track list. The adapter is created once and reused. changeData runs before
     * setAdapterData so that the current play state is applied to the new beans. With a null or
     * empty track list nothing is set; on a first load no adapter exists then, so
     * judgeShowPlayAnimation ignores later play updates.
     */
    private void setActivityData(PlaylistInfoResponse.DataBean data) {
        if (data == null) {
            return;
        }

        mCoverUrl = data.getImgUrl();
        ImageHelp.loadRectangleHasCorner(12, mContext, mCoverUrl, mCoverImageView);

        mTitle = data.getTitle();
        mFirstTitle.setText(mTitle);
        mSecondTitle.setText(mTitle);

        mAuthorTel = data.getAuthorTel();
        ImageHelp.loadCircleImage(mContext, data.getAuthorHeadUrl(), mAuthorImageView);
        mNameTextView.setText(data.getAuthor());

        mInfo = data.getInfo();
        if (TextUtils.isEmpty(mInfo)) {
            mDescriptionTextView.setVisibility(View.GONE);
        } else {
            mDescriptionTextView.setVisibility(View.VISIBLE);
            mDescriptionTextView.setText(data.getInfo());
        }

        // The code treats "0" as collected; any other value, null included, means not collected.
        mIsCollect = TextUtils.equals("0", data.getIsCollect());
        setCollectState();

        mPlayListBeans = data.getVoList();
        if (CollectionUtil.notEmpty(mPlayListBeans)) {
            if (mPlayListAdapter == null) {
                mPlayListAdapter = new PlaylistAdapter(mContext, mEntryType);
            }
            changeData();
            mPlayListAdapter.setAdapterData(mPlayListBeans);
            mPlaylistRecyclerView.setAdapter(mPlayListAdapter);
        }
    }

    /**
     * Both collect buttons are kept in step so the expanded and collapsed title bars show the same
     * state.
     */
    private void setCollectState() {
        if (mIsCollect) {
            mFirstCollection.setText(R.string.has_collection);
            mFirstCollection.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            mFirstCollection.setBackgroundResource(R.drawable.shape_33f_radius_25px);
            mSecondCollection.setText(R.string.has_collection);
            mSecondCollection.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            mSecondCollection.setBackgroundResource(R.drawable.shape_33f_radius_25px);
        } else {
            mFirstCollection.setText(R.string.to_collection);
            mFirstCollection.setTextColor(ContextCompat.getColor(mContext, R.color.color_6B400D));
            mFirstCollection.setBackgroundResource(R.drawable.shape_rectangle_white_25px);
            mSecondCollection.setText(R.string.to_collection);
            mSecondCollection.setTextColor(ContextCompat.getColor(mContext, R.color.color_6B400D));
            mSecondCollection.setBackgroundResource(R.drawable.shape_rectangle_white_25px);
        }
    }

    /**
     * Appends the page, decides whether paging goes on, and shows either the list or the empty
     * message. A page of 10 rows turns load-more on and moves the index from 1 to 2; a page of 7
     * turns it off and leaves the index, so no further page is requested.
     */
    private void setCommentData(CommentListResponse response) {
        List<CommentListResponse.RowsBean> rows = response.getRows();
        if (rows == null) {
            rows = new ArrayList<>();
        }

        boolean enableLoadMore = rows.size() >= 10;
        mRefreshLayout.setEnableLoadMore(enableLoadMore);
        if (enableLoadMore) {
            mCommentPageIndex++;
        }

        if (mResponseRows == null) {
            mResponseRows = new ArrayList<>();
        }
        mResponseRows.addAll(rows);

        int total = response.getTotal();
        if (total == 0) {
            // For a total of zero, the count label is blank and the no-comment text replaces the
            // list, which is made INVISIBLE rather than GONE.
            mCommentCountText.setText("");
        } else {
            mCommentCountText.setText("" + total);
        }

        if (total == 0) {
            mNoCommentTextView.setVisibility(View.VISIBLE);
            mCommentRecyclerView.setVisibility(View.INVISIBLE);
        } else {
            mNoCommentTextView.setVisibility(View.GONE);
            mCommentRecyclerView.setVisibility(View.VISIBLE);

            // The adapter is built once over mResponseRows; later pages hand it the same growing
            // list and refresh it in full.
            if (mCommentAdapter == null) {
                mCommentAdapter = new CommentListAdapter(mContext, mUserId, mResponseRows);
                mCommentRecyclerView.setAdapter(mCommentAdapter);
            } else {
                mCommentAdapter.updateCommentData(mUserId, mResponseRows);
                mCommentAdapter.notifyDataSetChanged();
            }

            // The item listener is set again for each page; it opens the complaint dialog for the
            // tapped row.
            mCommentAdapter.setOnItemClickListener(new CommentListAdapter.OnItemClickListener() {
                @Override
                public void onContentComplain(CommentListResponse.RowsBean rowsBean) {
                    showComplainDialog(rowsBean);
                }
            });
        }
    }

    /**
     * Complaint reasons come only from a cached DictTypeResponse; with no cached copy or no
     * entries, the tap does nothing.
     */
    private void showComplainDialog(CommentListResponse.RowsBean rowsBean) {
        DictTypeResponse response = DiskCacheManager.getInstance().getCacheData(DictTypeResponse.class);
        if (response == null) {
            return;
        }

        List<DictTypeResponse.DataBean> dictData = response.getData();
        if (CollectionUtil.isEmpty(dictData)) {
            return;
        }

        ComplainWidget complainWidget = new ComplainWidget(mContext);
        complainWidget.setData(dictData);
        BottomDialogFragment bottomDialogFragment = new BottomDialogFragment.Builder()
                .setView(complainWidget)
                .build();
        bottomDialogFragment.show(getSupportFragmentManager(), "PlaylistActivity_Complain");
        complainWidget.setOnItemClickListener(new ComplainWidget.OnItemClickListener() {
            @Override
            public void onContentComplain(DictTypeResponse.DataBean dictBean) {
                // A report is sent only when both the comment id and the chosen reason label are
                // non-empty; the dialog is closed either way.
                String commentId = "";
                String label = "";
                if (rowsBean != null) {
                    commentId = rowsBean.getId();
                }
                if (dictBean != null) {
                    label = dictBean.getDictLabel();
                }

                if (!TextUtils.isEmpty(commentId) && !TextUtils.isEmpty(label)) {
                    complain(commentId, label);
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
     * The share data uses fields saved by setActivityData, so sharing before the playlist info
     * arrives passes a null title, info and cover.
     */
    private void showBottomShareWidget() {
        BottomShareWidget bottomShareWidget = new BottomShareWidget(mContext);
        bottomShareWidget.setWidgetData("audio_album", mAlbumId, mTitle, mInfo, mCoverUrl);
        BottomDialogFragment bottomDialogFragment = new BottomDialogFragment.Builder()
                .setView(bottomShareWidget)
                .build();
        bottomDialogFragment.show(getSupportFragmentManager(), "PlaylistActivity");
        bottomShareWidget.setOnWidgetClickListener(new BottomShareWidget.OnWidgetClickListener() {
            @Override
            public void onWidgetClick() {
                bottomDialogFragment.dismiss();
            }

            @Override
            public void changeShareCountSuccess() {

            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        requestCommentListData();
    }

    @Override
    protected void onDestroy() {
        // Removes the listener added in initView so the audio service stops calling into this
        // activity.
        AudioPlayService.removeIAudioCheckListener(abstractAudioCheckListener);
        super.onDestroy();
    }

    /**
     * Marks play state again and hands the beans to the adapter with a full refresh. It needs a
     * widget entity, an adapter and a non-empty list, so updates that arrive before the playlist
     * loads are skipped until setActivityData runs changeData itself.
     */
    private void judgeShowPlayAnimation() {
        synchronized (this) {
            if (mPrevWidgetEntity != null && mPlayListAdapter != null && CollectionUtil.notEmpty(mPlayListBeans)) {
                changeData();
                mPlayListAdapter.setAdapterData(mPlayListBeans);
                mPlayListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Both callers check that mPlayListBeans is non-empty first. The bean whose id equals the
     * current audio id gets play state "0" when playing and "1" when paused, and every other bean
     * gets "2". Only when such a match exists does a second pass set isWatch to "1" on all other
     * beans. With ids A, B, C and B playing, B gets "0", while A and C get "2" and isWatch "1".
     * Null beans are skipped.
     */
    private void changeData() {
        if (mPrevWidgetEntity != null) {
            boolean hasIdEqualData = false;
            for (int i = 0; i < mPlayListBeans.size(); i ++) {
                PlaylistInfoResponse.DataBean.VoListBean dataBean = mPlayListBeans.get(i);
                if (dataBean != null) {
                    if (TextUtils.equals(dataBean.getId(), mPrevWidgetEntity.getAudioId())) {
                        hasIdEqualData = true;
                        dataBean.setPlayState(mPrevWidgetEntity.isPlaying() ? "0" : "1");
                    } else {
                        dataBean.setPlayState("2");
                    }
                }
            }

            if (hasIdEqualData) {
                for (int i = 0; i < mPlayListBeans.size(); i ++) {
                    PlaylistInfoResponse.DataBean.VoListBean dataBean = mPlayListBeans.get(i);
                    if (dataBean != null && !TextUtils.equals(dataBean.getId(), mPrevWidgetEntity.getAudioId())) {
                        dataBean.setIsWatch("1");
                    }
                }
            }
        }
    }

    @Override
    public int layoutId() {
        return R.layout.activity_playlist;
    }

    /**
     * Turns raw offsets into three states and calls onStateChanged only on a change: offset 0 is
     * EXPANDED, an absolute offset at or beyond the total scroll range is COLLAPSED, and anything
     * between is IDLE. With a range of 300, offsets 0, -150 and -300 give EXPANDED, IDLE and
     * COLLAPSED.
     */
    public abstract static class AbstractAppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

        /**
         * Starting as EXPANDED means a first offset of 0 fires no callback, so the layout's
         * initial title bar visibility is what shows until the header moves.
         */
        private int mCurrentState = EXPANDED;

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
            if (offset == 0) {
                if (mCurrentState != EXPANDED) {
                    onStateChanged(appBarLayout, EXPANDED);
                }
                mCurrentState = EXPANDED;
            } else if (Math.abs(offset) >= appBarLayout.getTotalScrollRange()) {
                if (mCurrentState != COLLAPSED) {
                    onStateChanged(appBarLayout, COLLAPSED);
                }
                mCurrentState = COLLAPSED;
            } else {
                if (mCurrentState != IDLE) {
                    onStateChanged(appBarLayout, IDLE);
                }
                mCurrentState = IDLE;
            }
        }

        public abstract void onStateChanged(AppBarLayout appBarLayout, int state);
    }
}
