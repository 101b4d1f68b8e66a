/*
 * Builds the daily-recommendation tab of the home page from seven sections: top banner, icons,
 * image banners, live rooms, a dated "daily must-learn" section, a featured-audio card and "guess
 * you like". On the first view load, setFragmentData fires one presenter request per section. Each
 * presenter callback stores its result in a field and calls the matching set...Data method, which
 * hides the section when the list is empty or binds it to an adapter created on first use. When
 * mHasLoaded is already set, the sections are rebuilt from those cached fields with no new
 * requests. The fragment also routes banner clicks to detail screens and mirrors the audio
 * service's playback state onto the featured-audio list.
 */
package com.valvador.xiaoshixue.main.modules.home.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.essay_detail.ShortEssayDetailActivity;
import com.valvador.xiaoshixue.main.modules.CloseMedia;
import com.valvador.xiaoshixue.main.modules.ask.AnswerListActivity;
import com.valvador.xiaoshixue.main.modules.home.adapter.DailyRecommendIconAdapter;
import com.valvador.xiaoshixue.main.modules.home.adapter.GuessLikeAdapter;
import com.valvador.xiaoshixue.main.modules.home.adapter.NewBannerAdapter;
import com.valvador.xiaoshixue.main.modules.home.adapter.RecommendLiveAdapter;
import com.valvador.xiaoshixue.main.modules.home.adapter.RecommendMusicAdapter;
import com.valvador.xiaoshixue.main.modules.home.adapter.RecommendPointAdapter;
import com.valvador.xiaoshixue.main.modules.home.enterprise.iview.IColumnDetailView;
import com.valvador.xiaoshixue.main.modules.home.enterprise.model.response.ColumnResponse;
import com.valvador.xiaoshixue.main.modules.home.enterprise.presenter.ColumnDetailPresenter;
import com.valvador.xiaoshixue.main.modules.home.event.NeedChangeRedPointEvent;
import com.valvador.xiaoshixue.main.modules.home.iview.IDailyRecommendIconInfoView;
import com.valvador.xiaoshixue.main.modules.home.iview.IGuessYouLikeView;
import com.valvador.xiaoshixue.main.modules.home.iview.IHomepageBannerInfoView;
import com.valvador.xiaoshixue.main.modules.home.iview.INewBannerInfoView;
import com.valvador.xiaoshixue.main.modules.home.iview.IPointRecommendView;
import com.valvador.xiaoshixue.main.modules.home.iview.IRecommendLiveView;
import com.valvador.xiaoshixue.main.modules.home.listen.audioplayer.entity.AudioPlayStatusBean;
import com.valvador.xiaoshixue.main.modules.home.listen.audioplayer.service.AudioPlayService;
import com.valvador.xiaoshixue.main.modules.home.listen.audioplayer.util.AbstractAudioCheckListener;
import com.valvador.xiaoshixue.main.modules.home.listen.audioplayer.util.AudioAppWidgetEntity;
import com.valvador.xiaoshixue.main.modules.home.member_365.ImageTextDetailActivity;
import com.valvador.xiaoshixue.main.modules.home.model.response.BannerResponse;
import com.valvador.xiaoshixue.main.modules.home.model.response.DailyRecommendIconInfoResponse;
import com.valvador.xiaoshixue.main.modules.home.model.response.GuessLikeResponse;
import com.valvador.xiaoshixue.main.modules.home.model.response.PointRecommendResponse;
import com.valvador.xiaoshixue.main.modules.home.model.response.RecommendLiveResponse;
import com.valvador.xiaoshixue.main.modules.home.presenter.BannerInfoPresenter;
import com.valvador.xiaoshixue.main.modules.home.presenter.DailyRecommendIconInfoPresenter;
import com.valvador.xiaoshixue.main.modules.home.presenter.GuessYouLikePresenter;
import com.valvador.xiaoshixue.main.modules.home.presenter.NewBannerInfoPresenter;
import com.valvador.xiaoshixue.main.modules.home.presenter.PointRecommendPresenter;
import com.valvador.xiaoshixue.main.modules.home.presenter.RecommendLivePresenter;
import com.valvador.xiaoshixue.main.modules.home.special_edition.SpecialEditionActivity;
import com.valvador.xiaoshixue.main.modules.home.view.BannerWidget;
import com.valvador.xiaoshixue.main.modules.listen.model.ShowMusicFloatViewEvent;
import com.valvador.xiaoshixue.main.modules.listen.model.response.PlaylistInfoResponse;
import com.valvador.xiaoshixue.main.modules.live.LivePullActivity;
import com.valvador.xiaoshixue.main.modules.live.LivePullLandscapeActivity;
import com.valvador.xiaoshixue.video_play.TenCentSuperVideoPlayActivity;
import com.ixtaro.lib_base.helpers.TimeHelper;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.fragment.LazyBaseMvpFragment;
import com.ixtaro.lib_util.CollectionUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页->每日推荐二级菜单（列表页）
 */
public class DailyRecommend2Fragment extends LazyBaseMvpFragment implements OnRefreshListener, IHomepageBannerInfoView,
        IDailyRecommendIconInfoView, BannerWidget.ClickCallBackListener, INewBannerInfoView, IRecommendLiveView,
        IPointRecommendView, IColumnDetailView, View.OnClickListener, IGuessYouLikeView,
        NewBannerAdapter.OnNewBannerClickListener {
    /**
     * Bundle key shared by newInstance, which writes the username, and initData, which reads it
     * back.
     */
    private static final String USER_NAME = "user_name";
    // 点击间隔
    private static final int FAST_CLICK_DELAY_TIME = 300;
    private static final String UM_PUSH_TYPE = "um_push_type";  //首页小红点
    /**
     * Time in milliseconds of the last banner click that passed the debounce in dealBannerClick.
     * Because it starts at 0, the first click always passes.
     */
    private long lastClickTime = 0;

    private Context mContext;
    private String mUsername;
    private SmartRefreshLayout mRefreshLayout;

    private RecyclerView mIconRecyclerView;
    private BannerWidget mBannerWidget;
    private RecyclerView mImgRecyclerView;
    private ViewGroup mLiveLayout;
    private RecyclerView mLiveRecyclerView;
    private RecyclerView mMusicRecyclerView;
    private ViewGroup mPointLayout;
    private TextView mTimeTextView;
    private RecyclerView mPointRecyclerView;
    private GuessYouLikePresenter mGuessYouLikePresenter;
    private DailyRecommendIconInfoPresenter mDailyRecommendIconInfoPresenter;
    private DailyRecommendIconAdapter mDailyRecommendIconAdapter;
    private BannerInfoPresenter mBannerInfoPresenter;
    private NewBannerInfoPresenter mNewBannerInfoPresenter;
    private RecommendLivePresenter mRecommendLivePresenter;
    private PointRecommendPresenter mPointRecommendPresenter;
    private ColumnDetailPresenter mColumnDetailPresenter;
    private GuessLikeAdapter mGuessLikeAdapter;
    private RecommendLiveAdapter mRecommendLiveAdapter;
    private NewBannerAdapter mNewBannerAdapter;
    private View mSplitView;
    private ViewGroup mUpLayout;
    private ViewGroup mNextLayout;
    private RecommendMusicAdapter mRecommendMusicAdapter;

    /**
     * Date whose daily must-learn content is shown and requested. It starts as today and is moved
     * one day at a time by the previous and next buttons.
     */
    private String mCurrentDate;
    /**
     * Fixed when the view loads and never moved afterwards. setRecommendPointData compares it with
     * mCurrentDate to hide the "next" button on the current day.
     */
    private String mToday;

    private List<DailyRecommendIconInfoResponse.RowsBean> mIconRowsBeans;
    /**
     * Cached section data. Each list is replaced only by a response that passes isOK(), so a
     * failed or rejected request leaves the previous list in place for the cached rebuild in
     * setFragmentData.
     */
    private List<BannerResponse.DataBean> mBannerDataBeans, mNewBannerBeans;
    private List<RecommendLiveResponse.DataBean> mLiveBeans;
    private PointRecommendResponse.DataBean mPointRecommendDataBean;
    private List<ColumnResponse.DataBean> mRecommendMusicBeans;
    private ViewGroup mLikeLayout;
    private RecyclerView mLikeRecyclerView;
    private List<GuessLikeResponse.DataBean> mGuessLikeBeans;
    private List<PointRecommendResponse.DataBean.InfoBean> mRecommendPointBeans;
    private CardView mMusicCardView;
    private RecommendPointAdapter mRecommendPointAdapter;
    /**
     * Set by the first setFragmentData call. After that, setFragmentData rebinds cached data
     * instead of requesting it, and playMusic skips updateNotificationList.
     */
    private boolean mHasLoaded;
    /**
     * Last playback state received from the audio service. onUpdateAppWidget uses it to drop
     * repeated updates, and changeData uses it to mark the matching featured-audio item as playing
     * or not.
     */
    private AudioAppWidgetEntity mPrevWidgetEntity;

    public DailyRecommend2Fragment() {
    }

    /**
     * Only way the username reaches the fragment. If the fragment is created without arguments,
     * initData leaves mUsername null.
     */
    public static DailyRecommend2Fragment newInstance(String username) {
        Bundle args = new Bundle();
        DailyRecommend2Fragment fragment = new DailyRecommend2Fragment();
        args.putString(USER_NAME, username);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        // mContext is captured once and reused by adapters, activity starts and SharedPreferences
        // access.
        mContext = getContext();
        Bundle arguments = getArguments();
        if (arguments != null) {
            mUsername = arguments.getString(USER_NAME);
        }
    }

    @Override
    protected void onRealViewLoaded() {
        // Every view reference must be bound here before setRecommendPointTime and setFragmentData
        // run, because both write to these views.
        mRefreshLayout = $(R.id.smart_refresh_layout);
        mBannerWidget = $(R.id.banner_widget);
        mIconRecyclerView = $(R.id.daily_recommend_icon_recycler);
        mImgRecyclerView = $(R.id.daily_recommend_img_recycler);
        mLiveLayout = $(R.id.daily_recommend_live);
        mLiveRecyclerView = $(R.id.daily_recommend_live_recycler);
        mPointLayout = $(R.id.daily_recommend_layout);
        mTimeTextView = $(R.id.daily_recommend_time);
        mPointRecyclerView = $(R.id.daily_recommend_recycler);
        mUpLayout = $(R.id.daily_recommend_up_layout);
        mSplitView = $(R.id.daily_recommend_split);
        mNextLayout = $(R.id.daily_recommend_next_layout);
        mMusicCardView = $(R.id.daily_recommend_music);
        mMusicRecyclerView = $(R.id.daily_recommend_music_recycler);
        mLikeLayout = $(R.id.daily_recommend_like_layout);
        mLikeRecyclerView = $(R.id.daily_recommend_you_like_recycler);

        mUpLayout.setOnClickListener(this);
        mNextLayout.setOnClickListener(this);
        mBannerWidget.setOnClickCallBackListener(this);
        $(R.id.daily_recommend_music_play).setOnClickListener(this);
        $(R.id.daily_recommend_change_batch).setOnClickListener(this);

        // Load-more is turned off, so this layout is used only for pull-to-refresh, which calls
        // onRefresh.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableLoadMore(false);
        // mToday and mCurrentDate begin with the same string. This makes the first daily
        // must-learn request ask for today and hides the "next" button.
        mCurrentDate = TimeHelper.formatTimeYmd(System.currentTimeMillis());
        mToday = mCurrentDate;
        setRecommendPointTime();
        setFragmentData();
    }

    @Override
    public void initEvent() {
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_daily_recommend2;
    }

    @Override
    public void onClick(View v) {
        // The previous and next cases move mCurrentDate before requesting, so
        // requestPointRecommend sends the new date. The loading dialog opened here is closed by
        // the point-recommend or guess-like callback.
        switch (v.getId()) {
            // 上一篇
            case R.id.daily_recommend_up_layout:
                showDefaultLoadingDialog(getString(R.string.loading_data));
                // The label is updated at once, before the response arrives. If the request fails,
                // the label shows the new date while the section is hidden.
                mCurrentDate = getSpecifiedDayBefore();
                setRecommendPointTime();
                requestPointRecommend();
                break;

            // 下一篇
            case R.id.daily_recommend_next_layout:
                showDefaultLoadingDialog(getString(R.string.loading_data));
                mCurrentDate = getSpecifiedDayAfter();
                setRecommendPointTime();
                requestPointRecommend();
                break;

            // 换一批
            case R.id.daily_recommend_change_batch:
                // Only the guess-you-like section is requested again; the other sections keep
                // their data.
                showDefaultLoadingDialog(getString(R.string.loading_data));
                requestGuessYouLike();
                break;

            // 听音频
            case R.id.daily_recommend_music_play:
                playMusic();
                break;
        }
    }

    /**
     * Plays only the first featured item. Any live video is closed first so the two do not play at
     * the same time. Nothing happens if the list is empty or its first entry is null.
     */
    private void playMusic() {
        closeLiveVideo();
        if (CollectionUtil.notEmpty(mRecommendMusicBeans)) {
            ColumnResponse.DataBean data = mRecommendMusicBeans.get(0);
            if (data != null) {
                PlaylistInfoResponse.DataBean dataBean = new PlaylistInfoResponse.DataBean();
                dataBean.setTitle(data.getTitle());
                dataBean.setAuthor(data.getAuthor());
                // The featured item's video URL is passed to the player as the audio URL.
                dataBean.setAudioUrl(data.getVideoUrl());
                dataBean.setImgUrl(data.getImgUrl());
                dataBean.setId(data.getId());
                dataBean.setRecommend(false);
                dataBean.setAutoPlay(true);
                // The service is set up before the item is handed to preLoadPlayAudio. autoPlay is
                // true, so playback starts once loading finishes.
                AudioPlayService.newInstance(mContext);
                AudioPlayService.preLoadPlayAudio(dataBean);
                EventBus.getDefault().post(new ShowMusicFloatViewEvent(true));
                // mHasLoaded is set during the first view load, so this branch runs only if
                // playMusic is reached before then.
                if (!mHasLoaded) {
                    AudioPlayService.updateNotificationList(dataBean);
                }
            }
        }
    }

    /**
     * Stops live-room playback through CloseMedia before audio starts.
     */
    private void closeLiveVideo() {
        CloseMedia closeMedia = new CloseMedia();
        closeMedia.closeLiveVideo();
    }

    /**
     * 获取指定日期的前一天
     */
    @SuppressLint("SimpleDateFormat")
    public String getSpecifiedDayBefore() {
        // Parses mCurrentDate, steps back one calendar day, and returns the result in yyyy-MM-dd
        // form, which is the form mCurrentDate keeps after any navigation.
        Calendar c = Calendar.getInstance();
        Date date = null;
        try {
            // If parsing throws, the exception is only printed and date stays null when it reaches
            // c.setTime.
            date = new SimpleDateFormat("yy-MM-dd").parse(mCurrentDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.setTime(date);
        int day = c.get(Calendar.DATE);
        // Calendar is lenient by default, so setting day 0 rolls back into the previous month. For
        // example, 2024-03-01 gives day 0, which becomes 2024-02-29.
        c.set(Calendar.DATE, day - 1);
        String dayBefore = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        return dayBefore;
    }


    /**
     * 获取指定日期的后一天
     */
    @SuppressLint("SimpleDateFormat")
    public String getSpecifiedDayAfter() {
        // Mirror of getSpecifiedDayBefore that steps forward one day.
        Calendar c = Calendar.getInstance();
        Date date = null;
        try {
            date = new SimpleDateFormat("yy-MM-dd").parse(mCurrentDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.setTime(date);
        int day = c.get(Calendar.DATE);
        // Lenient rollover also works forward: 2024-01-31 gives day 32, which becomes 2024-02-01.
        c.set(Calendar.DATE, day + 1);

        String dayAfter = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        return dayAfter;
    }

    /**
     * 设置点睛-每日必学的时间
     */
    private void setRecommendPointTime() {
        // Turns a dash-separated date into a month.day label, for example "2024-05-09" split into
        // ["2024","05","09"] gives "05.09". A string with fewer than three parts leaves the label
        // unchanged.
        if (!TextUtils.isEmpty(mCurrentDate) && mCurrentDate.contains("-")) {
            String[] strings = mCurrentDate.split("-");
            if (strings.length > 2) {
                String time = strings[1] + "." + strings[2];
                mTimeTextView.setText(time);
            }
        }
    }

    /**
     * 顶部的Banner
     */
    private void setBannerData() {
        // An empty or null list hides the widget. Otherwise the widget receives the whole list
        // each time it is called.
        if (CollectionUtil.isEmpty(mBannerDataBeans)) {
            mBannerWidget.setVisibility(View.GONE);
        } else {
            mBannerWidget.setVisibility(View.VISIBLE);
            mBannerWidget.setImageValues(mContext, mBannerDataBeans);
        }
    }

    /**
     * 首页的几个图标
     */
    private void setIconsData() {
        if (CollectionUtil.isEmpty(mIconRowsBeans)) {
            mIconRecyclerView.setVisibility(View.GONE);
        } else {
            mIconRecyclerView.setVisibility(View.VISIBLE);

            // 创建适配器
            if (mDailyRecommendIconAdapter == null) {
                // The adapter is created once and then reused. Each call hands it the latest list
                // and sets it on the RecyclerView again.
                mDailyRecommendIconAdapter = new DailyRecommendIconAdapter(mContext);
            }
            mDailyRecommendIconAdapter.setAdapterData(mIconRowsBeans);
            mIconRecyclerView.setAdapter(mDailyRecommendIconAdapter);
        }
    }

    /**
     * 首页的Banner
     */
    private void setNewBannerData() {
        // Same hide-or-bind pattern as setIconsData, for the image-banner list.
        if (CollectionUtil.isEmpty(mNewBannerBeans)) {
            mImgRecyclerView.setVisibility(View.GONE);
        } else {
            mImgRecyclerView.setVisibility(View.VISIBLE);
            if (mNewBannerAdapter == null) {
                mNewBannerAdapter = new NewBannerAdapter(mContext);
            }
            mNewBannerAdapter.setAdapterData(mNewBannerBeans);
            mImgRecyclerView.setAdapter(mNewBannerAdapter);
        }
    }

    /**
     * 首页直播
     */
    private void setLiveData() {
        // Same hide-or-bind pattern, for the live-room list.
        if (CollectionUtil.isEmpty(mLiveBeans)) {
            mLiveLayout.setVisibility(View.GONE);
        } else {
            mLiveLayout.setVisibility(View.VISIBLE);
            if (mRecommendLiveAdapter == null) {
                mRecommendLiveAdapter = new RecommendLiveAdapter();
            }
            mRecommendLiveAdapter.setAdapterData(mLiveBeans);
            mLiveRecyclerView.setAdapter(mRecommendLiveAdapter);
        }
    }

    /**
     * 点睛台-每日必学内容部分。加载完数据后设置数据源
     */
    private void setRecommendPointData() {
        // 只有不是最后一条数据时，才显示上一条。
        boolean isLast = mPointRecommendDataBean.getIsLast() == 0 ? true : false;
        // The "previous" button shows only when getIsLast() returns 0. Any other value hides it,
        // so the user cannot go back past the oldest entry.
        mUpLayout.setVisibility(isLast ? View.VISIBLE : View.GONE);

        // 当天，上一条样式不需要和下一条样式一起出现
        boolean isToday = TextUtils.equals(mToday, mCurrentDate);
        // The divider appears only when both buttons show. For example, on today with getIsLast()
        // equal to 0, "previous" is visible, "next" is hidden and so is the divider. On an earlier
        // day, both buttons and the divider are visible.
        mSplitView.setVisibility((isLast && !isToday) ? View.VISIBLE : View.GONE);
        mNextLayout.setVisibility(isToday ? View.GONE : View.VISIBLE);

        // When the item list is empty, the button visibility above still changes, but the adapter
        // keeps its old items. Callers hide the whole section in that case.
        if (CollectionUtil.notEmpty(mRecommendPointBeans)) {
            if (mRecommendPointAdapter == null) {
                mRecommendPointAdapter = new RecommendPointAdapter(mContext);
            }
            mRecommendPointAdapter.setAdapterData(mRecommendPointBeans);
            mPointRecyclerView.setAdapter(mRecommendPointAdapter);
        }
    }

    /**
     * 本期精品-策展。请求完数据后，加载数据源到页面上
     */
    private void setMusicData() {
        // Hide-or-bind for the featured-audio card. playMusic and the playback listener read the
        // same mRecommendMusicBeans list.
        if (CollectionUtil.isEmpty(mRecommendMusicBeans)) {
            mMusicCardView.setVisibility(View.GONE);
        } else {
            mMusicCardView.setVisibility(View.VISIBLE);
            if (mRecommendMusicAdapter == null) {
                mRecommendMusicAdapter = new RecommendMusicAdapter(mContext);
            }
            mRecommendMusicAdapter.setAdapterData(mRecommendMusicBeans);
            mMusicRecyclerView.setAdapter(mRecommendMusicAdapter);
        }
    }

    /**
     * 猜您喜欢部分加载数据源
     */
    private void setGuessLikeData() {
        if (CollectionUtil.isEmpty(mGuessLikeBeans)) {
            mLikeLayout.setVisibility(View.GONE);
        } else {
            mLikeLayout.setVisibility(View.VISIBLE);
            if (mGuessLikeAdapter == null) {
                // The adapter is given the username from the fragment arguments, which may be
                // null.
                mGuessLikeAdapter = new GuessLikeAdapter(mUsername);
            }
            mGuessLikeAdapter.setAdapterData(mGuessLikeBeans);
            mLikeRecyclerView.setAdapter(mGuessLikeAdapter);
        }
    }

    /**
     * 首页数据的统一请求
     */
    private void setFragmentData() {
        // The first call registers the playback listener and requests every section. Any later
        // call redraws all sections from cached fields without touching the network.
        if (!mHasLoaded) {
            mHasLoaded = true;
            // The listener is registered before the status request, so a reply from
            // getAudioPlayStatus can reach onUpdateAppWidget.
            AudioPlayService.addIAudioCheckListener(abstractAudioCheckListener);
            if (AudioPlayService.judgeStartService()) {
                // Asks for the current state only when AudioPlayService.judgeStartService()
                // returns true. The tag matches the listener's "ORIGINAL_PLAYLIST" tag.
                AudioPlayService.getAudioPlayStatus(new AudioPlayStatusBean("ORIGINAL_PLAYLIST"));
            }
            requestFragmentData();
        } else {
            setBannerData();
            setIconsData();
            setNewBannerData();
            setLiveData();
            // The daily must-learn section is redrawn only if both the data bean and its item list
            // are cached. Otherwise it stays hidden.
            if (mPointRecommendDataBean != null && CollectionUtil.notEmpty(mRecommendPointBeans)) {
                setRecommendPointData();
            } else {
                mPointLayout.setVisibility(View.GONE);
            }
            setMusicData();
            setGuessLikeData();
        }

    }

    @Override
    public void onDestroy() {
        // Unregisters the listener that setFragmentData registered, so the service stops calling
        // back into this fragment after destroy.
        AudioPlayService.removeIAudioCheckListener(abstractAudioCheckListener);
        super.onDestroy();
    }

    /**
     * Fires all seven requests in a row without waiting. Responses may arrive in any order, and
     * each one updates only its own section.
     */
    private void requestFragmentData() {
        // 首页的Banner
        requestHomepageBannerInfo();
        // 首页的几个图标
        requestDailyRecommendIconInfo();
        // 首页的几个Banner
        requestNewBannerInfo();
        // 首页的直播
        requestRecommendLive();
        // 点睛台-每日必学
        requestPointRecommend();
        // 本期精品（策展）内容
        requestRecommendMusic();
        // 猜您喜欢
        requestGuessYouLike();
    }

    private void requestHomepageBannerInfo() {
        // Each request method reuses its presenter while it is still attached and creates a new
        // one bound to this view when it is null or detached.
        if (mBannerInfoPresenter == null || mBannerInfoPresenter.isDetached())
            mBannerInfoPresenter = new BannerInfoPresenter(this);
        mBannerInfoPresenter.requestHomepageBannerInfo();
    }

    private void requestDailyRecommendIconInfo() {
        if (mDailyRecommendIconInfoPresenter == null || mDailyRecommendIconInfoPresenter.isDetached()) {
            mDailyRecommendIconInfoPresenter = new DailyRecommendIconInfoPresenter(this);
        }
        mDailyRecommendIconInfoPresenter.requestDailyRecommendIconInfo();
    }

    private void requestNewBannerInfo() {
        if (mNewBannerInfoPresenter == null || mNewBannerInfoPresenter.isDetached()) {
            mNewBannerInfoPresenter = new NewBannerInfoPresenter(this);
        }
        mNewBannerInfoPresenter.requestNewBannerInfo();
    }

    private void requestRecommendLive() {
        if (mRecommendLivePresenter == null || mRecommendLivePresenter.isDetached()) {
            mRecommendLivePresenter = new RecommendLivePresenter(this);
        }
        mRecommendLivePresenter.requestRecommendLive();
    }

    private void requestPointRecommend() {
        if (mPointRecommendPresenter == null || mPointRecommendPresenter.isDetached()) {
            mPointRecommendPresenter = new PointRecommendPresenter(this);
        }
        // Sends mCurrentDate, so the date must be updated before this call.
        mPointRecommendPresenter.requestPointRecommend(mCurrentDate);
    }

    private void requestRecommendMusic() {
        if (mColumnDetailPresenter == null || mColumnDetailPresenter.isDetached()) {
            mColumnDetailPresenter = new ColumnDetailPresenter(this);
        }
        mColumnDetailPresenter.requestRecommendMusic();
    }

    private void requestGuessYouLike() {
        if (mGuessYouLikePresenter == null || mGuessYouLikePresenter.isDetached()) {
            mGuessYouLikePresenter = new GuessYouLikePresenter(this);
        }
        mGuessYouLikePresenter.requestGuessYouLike();
    }

    /**
     * 首页轮播成功后的消息处理
     *
     * @param bannerResponse 成功后的返回值
     */
    @Override
    public void onHomepageBannerInfoReturned(BannerResponse bannerResponse) {
        // Every response and error callback calls stopRefreshing. The first reply after a pull
        // therefore ends the refresh indicator, even while other sections are still loading.
        stopRefreshing();
        // A response that fails isOK() leaves the section's cached data and visibility as they
        // were.
        if (!bannerResponse.isOK()) {
            return;
        }

        mBannerDataBeans = bannerResponse.getData();
        setBannerData();
    }

    @Override
    public void onHomepageBannerInfoError(ApiException e) {
        // On error the section is hidden, but its cached list is kept. A later cached rebuild in
        // setFragmentData can show it again.
        mBannerWidget.setVisibility(View.GONE);
        stopRefreshing();
    }

    @Override
    public void onHomepageBannerInfoStart() {
    }

    /**
     * 首页列几个图标
     */
    @Override
    public void onDailyRecommendIconInfoStart() {
        // Only this start callback opens the loading dialog during a full load. The icon, point
        // and guess-like callbacks are the ones that dismiss it.
        showDefaultLoadingDialog(getString(R.string.loading_data));
    }

    @Override
    public void onDailyRecommendIconInfoReturned(DailyRecommendIconInfoResponse dailyRecommendIconInfoResponse) {
        // Dismisses the dialog before the isOK check, so a rejected response still closes it.
        dismissDefaultLoadingDialog();
        stopRefreshing();
        if (!dailyRecommendIconInfoResponse.isOK()) {
            return;
        }

        mIconRowsBeans = dailyRecommendIconInfoResponse.getRows();
        setIconsData();
    }

    @Override
    public void onDailyRecommendIconInfoError(ApiException e) {
        mIconRecyclerView.setVisibility(View.GONE);
        dismissDefaultLoadingDialog();
        stopRefreshing();
    }

    @Override
    public void onNewBannerInfoStart() {
    }

    @Override
    public void onNewBannerInfoReturned(BannerResponse bannerResponse) {
        stopRefreshing();
        if (!bannerResponse.isOK()) {
            return;
        }

        // The click listener is attached after setNewBannerData because that method creates the
        // adapter only for a non-empty list. With an empty list, mNewBannerAdapter may still be
        // null.
        mNewBannerBeans = bannerResponse.getData();
        setNewBannerData();
        if (CollectionUtil.notEmpty(mNewBannerBeans))
            mNewBannerAdapter.setOnNewBannerClickListener(this);
    }

    @Override
    public void onNewBannerInfoError(ApiException e) {
        mImgRecyclerView.setVisibility(View.GONE);
        stopRefreshing();
    }

    @Override
    public void onRecommendLiveStart() {
    }

    @Override
    public void onRecommendLiveReturned(RecommendLiveResponse recommendLiveResponse) {
        stopRefreshing();
        if (!recommendLiveResponse.isOK()) {
            return;
        }

        mLiveBeans = recommendLiveResponse.getData();
        setLiveData();
    }

    @Override
    public void onRecommendLiveError(ApiException e) {
        mLiveLayout.setVisibility(View.GONE);
        stopRefreshing();
    }

    @Override
    public void onPointRecommendStart() {
    }

    @Override
    public void onPointRecommendReturned(PointRecommendResponse pointRecommendResponse) {
        // Dismisses the dialog opened by the previous and next buttons as well as the one from the
        // full load.
        dismissDefaultLoadingDialog();
        stopRefreshing();
        if (!pointRecommendResponse.isOK()) {
            return;
        }

        // A null data bean or an empty item list hides the section. When the bean is null,
        // mRecommendPointBeans keeps its earlier value.
        mPointRecommendDataBean = pointRecommendResponse.getData();
        if (mPointRecommendDataBean != null) {
            mRecommendPointBeans = mPointRecommendDataBean.getInfo();
            if (CollectionUtil.isEmpty(mRecommendPointBeans)) {
                mPointLayout.setVisibility(View.GONE);
            } else {
                mPointLayout.setVisibility(View.VISIBLE);
                setRecommendPointData();
            }
        } else {
            mPointLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPointRecommendError(ApiException e) {
        dismissDefaultLoadingDialog();
        mPointLayout.setVisibility(View.GONE);
        stopRefreshing();
    }

    @Override
    public void onColumnDetailStart() {

    }

    @Override
    public void onColumnDetailReturned(ColumnResponse columnResponse) {
        // Featured-audio response. It replaces the list that playMusic and changeData read.
        stopRefreshing();
        if (!columnResponse.isOK()) {
            return;
        }

        mRecommendMusicBeans = columnResponse.getData();
        setMusicData();
    }

    @Override
    public void onColumnDetailError(ApiException e) {
        mMusicCardView.setVisibility(View.GONE);
        stopRefreshing();
    }

    @Override
    public void onGuessYouLikeStart() {
    }

    @Override
    public void onGuessYouLikeReturned(GuessLikeResponse guessLikeResponse) {
        // Closes the dialog opened by the "change batch" button.
        dismissDefaultLoadingDialog();
        stopRefreshing();
        if (!guessLikeResponse.isOK()) {
            return;
        }

        mGuessLikeBeans = guessLikeResponse.getData();
        setGuessLikeData();
    }

    @Override
    public void onGuessYouLikeError(ApiException e) {
        mLikeLayout.setVisibility(View.GONE);
        stopRefreshing();
        dismissDefaultLoadingDialog();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        //关闭首页小红点
        if (hasNewDaily()) {
            // Pull-to-refresh clears the home red dot only when the stored push type is "1".
            EventBus.getDefault().post(new NeedChangeRedPointEvent(1, false));
        }
        // Calls requestFragmentData directly, so a refresh always goes to the network even though
        // mHasLoaded is set.
        requestFragmentData();
    }

    /**
     * 每日推荐有无数据 -> 小红点
     */
    private boolean hasNewDaily() {
        // Reads the "pushType" string from the private "um_push_type" preferences file. A missing
        // key gives "" and so returns false.
        SharedPreferences sp = mContext.getSharedPreferences(UM_PUSH_TYPE, Context.MODE_PRIVATE);
        String pushType = sp.getString("pushType", "");
        return TextUtils.equals(pushType, "1");
    }

    private void stopRefreshing() {
        // Guarded so that the several callbacks from one refresh can each call this, and only the
        // first one actually finishes the refresh.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh();
        }
    }

    /**
     * 处理首页顶部
     *
     * @param dataBean 实例数据
     */
    @Override
    public void clickBanner(int position, BannerResponse.DataBean dataBean) {
        // The top banner and the image banners share one handler, so they also share the click
        // debounce.
        dealBannerClick(dataBean);
    }

    @Override
    public void onClickNewBanner(BannerResponse.DataBean dataBean) {
        dealBannerClick(dataBean);
    }

    /**
     * 处理Banner的点击事件，不管是顶部Banner还是inBanner
     */
    private void dealBannerClick(BannerResponse.DataBean dataBean) {
        // 完成与上次单击的时间间隔
        long intervals = System.currentTimeMillis() - lastClickTime;
        // 如果时间间隔小于设定时间，则点击无效
        if (intervals < FAST_CLICK_DELAY_TIME) {
            // Example: after an accepted click at time 1000, a click at 1200 gives 200 < 300 and
            // is dropped without updating lastClickTime. A click at 1300 passes.
            return;
        }
        // 更新上一次单击的时间
        lastClickTime = System.currentTimeMillis();

        // Both linkType and productType must be non-empty. Only linkType "1" opens a screen,
        // chosen by productType, and an unknown productType does nothing.
        if (dataBean != null) {
            String linkType = dataBean.getLinkType();
            String productType = dataBean.getProductType();
            if (TextUtils.isEmpty(linkType) || TextUtils.isEmpty(productType)) {
                return;
            }

            // 跳转视频单页
            String linkId = dataBean.getLinkId();
            // linkId is passed unchanged to whichever screen matches productType.
            if (TextUtils.equals("1", linkType)) {
                if (TextUtils.equals("video", productType)) {
                    TenCentSuperVideoPlayActivity.start(mContext, linkId, productType, false);
                    // 跳转图文单页
                } else if (TextUtils.equals("text", productType)) {
                    ImageTextDetailActivity.start(mContext, linkId);
                    // 跳转视频、图文专辑单页
                } else if (TextUtils.equals("text_album", productType) ||
                        TextUtils.equals("video_album", productType)) {
                    SpecialEditionActivity.start(mContext, linkId, productType);
                    // 跳转图文、视频短文单页
                } else if (TextUtils.equals("image_essay", productType) ||
                        TextUtils.equals("video_essay", productType)) {
                    ShortEssayDetailActivity.start(mContext, linkId, productType);
                    // 跳转问答单页
                } else if (TextUtils.equals("question", productType)) {
                    AnswerListActivity.start(mContext, linkId, mUsername);
                    // 跳转直播间
                } else if (TextUtils.equals("live", productType)) {
                    // A live room opens only when roomStatus is "1". Mode "web" picks the
                    // landscape player; any other mode picks the standard one.
                    if (TextUtils.equals("1", dataBean.getRoomStatus())) {
                        if (TextUtils.equals("web", dataBean.getMode())){
                            LivePullLandscapeActivity.start(mContext, linkId);
                        }else {
                            LivePullActivity.start(mContext, linkId);
                        }
                    }
                }
            } else if (TextUtils.equals("0", linkType)) {
            }
        }
    }

    private void judgeShowPlayAnimation() {
        // Synchronized on the fragment so that updates from onUpdateAppWidget and playOrPause do
        // not change the playing flags and refresh the adapter at the same time.
        synchronized (this) {
            // Skips the update until there is a known playback state, a featured-audio adapter and
            // a non-empty list.
            if (mPrevWidgetEntity != null && mRecommendMusicAdapter != null && CollectionUtil.notEmpty(mRecommendMusicBeans)) {
                changeData();
                mRecommendMusicAdapter.setAdapterData(mRecommendMusicBeans);
                mRecommendMusicAdapter.notifyDataSetChanged();
            }
        }
    }

    private void changeData() {
        if (mPrevWidgetEntity != null) {
            // Only items whose id equals the audio id in mPrevWidgetEntity are updated. Every
            // other item keeps its earlier playing flag. Null entries are skipped.
            for (int i = 0; i < mRecommendMusicBeans.size(); i++) {
                ColumnResponse.DataBean dataBean = mRecommendMusicBeans.get(i);
                if (dataBean == null) continue;
                if (TextUtils.equals(mPrevWidgetEntity.getAudioId(), dataBean.getId())) {
                    dataBean.setPlaying(mPrevWidgetEntity.isPlaying());
                }
            }
        }
    }

    /**
     * Tagged "ORIGINAL_PLAYLIST", the same tag used for the status request in setFragmentData.
     * Only the widget update and play/pause callbacks do any work here.
     */
    AbstractAudioCheckListener abstractAudioCheckListener = new AbstractAudioCheckListener("ORIGINAL_PLAYLIST") {
        @Override
        public void onPreAudio(PlaylistInfoResponse.DataBean error) {
        }

        @Override
        public void onNextAudio(PlaylistInfoResponse.DataBean error, String continuePlay) {
        }

        @Override
        public void onUpdateAppWidget(AudioAppWidgetEntity widgetEntity) {
            if (widgetEntity == null) {
                return;
            }
            // Drops an update when both the audio id and the playing flag match the last state, so
            // the list redraws only when something changes.
            boolean isSamePlaying = mPrevWidgetEntity != null &&
                    TextUtils.equals(mPrevWidgetEntity.getAudioId(), widgetEntity.getAudioId()) &&
                    mPrevWidgetEntity.isPlaying() == widgetEntity.isPlaying();

            if (isSamePlaying) {
                return;
            }
            // The new entity becomes the reference for the next comparison and for changeData.
            mPrevWidgetEntity = widgetEntity;
            judgeShowPlayAnimation();
        }

        @Override
        public void addForegroundBack(PlaylistInfoResponse.DataBean dataBean) {

        }

        @Override
        public void onPlayProgress(long current, long total) {

        }

        @Override
        public void playOrPause(boolean isPlaying) {
            // Play or pause before any widget update has arrived is ignored. Otherwise the playing
            // flag on the stored entity is updated in place and the list is redrawn.
            if (mPrevWidgetEntity != null) {
                mPrevWidgetEntity.setPlaying(isPlaying);
                judgeShowPlayAnimation();
            }

        }

        @Override
        public void onError(String error, String audioId) {

        }

        @Override
        public void onUpdateLastNextBtnStatus(boolean canLast, boolean canNext) {

        }
    };
}
