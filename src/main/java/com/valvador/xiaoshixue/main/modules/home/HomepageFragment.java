/*
 * Builds the home screen and routes the user from it to other screens. initView starts five
 * independent jobs: the column request, the push handler, the update check, the complaint
 * dictionary request and the profile request. Each presenter or service reports back through the
 * matching view-interface callback in this class. A successful column response builds the tabbed
 * pager, with three fixed tabs followed by one tab per recognized column id. A red dot on the
 * second tab follows a "pushType" value kept in private shared preferences. EventBus events,
 * registered in initEvent and dropped in onDestroy, open column screens, toggle paging, refresh
 * complaint data and show the install dialog.
 */
package com.valvador.xiaoshixue.main.modules.home;

import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.common_event.Go2DetailColumnEvent;
import com.valvador.xiaoshixue.essay_detail.ShortEssayDetailActivity;
import com.valvador.xiaoshixue.main.modules.ask.AnswerListActivity;
import com.valvador.xiaoshixue.main.modules.home.adapter.HomepagePagerAdapter;
import com.valvador.xiaoshixue.main.modules.home.enterprise.EnterpriseIntroductionActivity;
import com.valvador.xiaoshixue.main.modules.home.event.NeedChangeRedPointEvent;
import com.valvador.xiaoshixue.main.modules.home.event.ScrollEvent;
import com.valvador.xiaoshixue.main.modules.home.event.UpdateComplainEvent;
import com.valvador.xiaoshixue.main.modules.home.excellent_column.ExcellentColumnActivity;
import com.valvador.xiaoshixue.main.modules.home.fragment.DailyRecommend2Fragment;
import com.valvador.xiaoshixue.main.modules.home.fragment.EnterpriseIntroductionFragment;
import com.valvador.xiaoshixue.main.modules.home.fragment.ExcellentColumnFragment;
import com.valvador.xiaoshixue.main.modules.home.fragment.GoodLessonFragment;
import com.valvador.xiaoshixue.main.modules.home.fragment.MyConcernsFragment;
import com.valvador.xiaoshixue.main.modules.home.fragment.ProjectIntroductionFragment;
import com.valvador.xiaoshixue.main.modules.home.fragment.ProjectMemberFragment;
import com.valvador.xiaoshixue.main.modules.home.iview.IAccessColumnView;
import com.valvador.xiaoshixue.main.modules.home.member_365.ImageTextDetailActivity;
import com.valvador.xiaoshixue.main.modules.home.member_project.ProjectMemberActivity;
import com.valvador.xiaoshixue.main.modules.home.model.response.AccessColumnResponse;
import com.valvador.xiaoshixue.main.modules.home.presenter.AccessColumnPresenter;
import com.valvador.xiaoshixue.main.modules.home.project.ProjectIntroductionActivity;
import com.valvador.xiaoshixue.main.modules.home.search.HomepageSearchActivity;
import com.valvador.xiaoshixue.main.modules.home.special_edition.SpecialEditionActivity;
import com.valvador.xiaoshixue.main.modules.home.update.UpdateService;
import com.valvador.xiaoshixue.main.modules.home.update.dialog.UpdateHintDialogFragment;
import com.valvador.xiaoshixue.main.modules.home.update.event.UpgradeApkDownloadSuccessEvent;
import com.valvador.xiaoshixue.main.modules.home.update.model.GetUpdateInfoResponse;
import com.valvador.xiaoshixue.main.modules.live.LivePullActivity;
import com.valvador.xiaoshixue.main.modules.live.LivePullLandscapeActivity;
import com.valvador.xiaoshixue.main.modules.mine.iview.IDictTypeView;
import com.valvador.xiaoshixue.main.modules.mine.iview.IMobileQueryInfoView;
import com.valvador.xiaoshixue.main.modules.mine.model.DictTypeResponse;
import com.valvador.xiaoshixue.main.modules.mine.model.MobileQueryInfoResponse;
import com.valvador.xiaoshixue.main.modules.mine.presenter.DictTypePresenter;
import com.valvador.xiaoshixue.main.modules.mine.presenter.MobileQueryInfoPresenter;
import com.valvador.xiaoshixue.main.view.ViewPagerCompat;
import com.valvador.xiaoshixue.splash.response.model.SplashJumpModel;
import com.valvador.xiaoshixue.splash.sp.SplashJumpSp;
import com.valvador.xiaoshixue.video_play.TenCentSuperVideoPlayActivity;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.fragment.BaseMvpFragment;
import com.ixtaro.lib_db.db.entity.UserInfo;
import com.ixtaro.lib_db.db.table_manager.UserInfoManager;
import com.ixtaro.lib_util.CollectionUtil;
import com.ixtaro.lib_util.disk_cache.DiskCacheManager;
import com.ixtaro.video.utils.UIThreadUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
public class HomepageFragment extends BaseMvpFragment implements
        IAccessColumnView,
        UpdateService.OnForceInstallListener,
        UpdateService.OnCheckUpdateListener,
        IDictTypeView,
        View.OnClickListener, IMobileQueryInfoView, UpdateService.OnSplashJumpListener {
    /**
     * Its left-right paging is switched on or off by ScrollEvent through
     * setLeftRightSrollerEnable.
     */
    private ViewPagerCompat mViewPager;
    private TabLayout mTabLayout;
    private Context mContext;
    /**
     * Rebuilt by getTabNameByColumnId in the same order as mOtherFragments, so title i labels
     * fragment i once both are appended after the three fixed tabs.
     */
    private List<String> mOtherTitles;
    /**
     * Holds the last successful column list. go2DetailColumn does nothing while this is null or
     * empty, so detail events that arrive before the first load open no screen.
     */
    private List<AccessColumnResponse.DataBean> mColumnBeans;
    /**
     * Set by setAccessColumnData to the column entry whose id equals mRootColumnId; when no entry
     * matches, it keeps its previous value.
     */
    private AccessColumnResponse.DataBean mDataBean;
    /**
     * These three are filled from a Go2DetailColumnEvent just before go2DetailColumn reads them.
     */
    private String mColumnSelectId;
    private String mRootColumnId;
    private String mRootColumnName;
    private DictTypePresenter mDictTypePresenter;
    private AccessColumnPresenter mAccessColumnPresenter;
    private List<BaseMvpFragment> mOtherFragments;
    /**
     * Stays null until a successful profile response arrives. The recommend tab and the question
     * screen get whatever value it holds at the moment initViewPager or onSplashJump runs.
     */
    private String mUsername;
    private MobileQueryInfoPresenter mMobileQueryInfoPresenter;
    /**
     * Used as the shared preferences file name; the only key written to that file is "pushType".
     */
    private static final String UM_PUSH_TYPE = "um_push_type";
    /**
     * Set to true by an OK column response and to false by a network error; a non-OK response
     * leaves it unchanged. Callers read it through isLoadSuccess, for example to decide whether to
     * call reload.
     */
    private boolean mLoadSuccess = false;

    /**
     * The arguments Bundle is empty; it is attached only so the fragment has one.
     */
    public static HomepageFragment newInstance() {
        Bundle args = new Bundle();
        HomepageFragment fragment = new HomepageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_homepage;
    }

    @Override
    public void initData() {
        // Every request, preference access and screen launch below uses this stored context rather
        // than calling getContext again.
        mContext = getContext();
    }

    @Override
    public void initView() {
        mViewPager = $(R.id.homepage_view_pager);
        mTabLayout = $(R.id.homepage_tab_layout);
        // The search view is the only view given this listener, so onClick does not check which
        // view was clicked.
        $(R.id.homepage_search).setOnClickListener(this);

        // The five calls do not wait for each other. Their results arrive through separate
        // callbacks, and the pager exists only after onAccessColumnReturned succeeds.
        requestAccessColumnInfo();
        initPushMessage();
        getUpdateApp();
        getComplainInfo();
        getMobileQueryInfo();
    }

    private void initPushMessage() {
        // Replaces the push agent's message handler for the whole app context with one that writes
        // the push type to preferences and updates the dot on tab index 1.
        PushAgent.getInstance(mContext).setMessageHandler(new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(Context context, UMessage msg) {
                Log.i("walle", "===>>>HomepageFragment = dealWithCustomMessage");
                Map<String, String> extra = msg.extra;
                // Messages without extras are ignored, so the stored type and the dot stay as they
                // were.
                if (!CollectionUtil.isEmpty(extra)) {
                    String pushType = extra.get("type");

                    // push_type  1=daily
                    SharedPreferences.Editor edit = mContext.getSharedPreferences(UM_PUSH_TYPE, Context.MODE_PRIVATE).edit();
                    edit.putString("pushType", pushType);
                    edit.apply();

                    // Posted to the UI thread because it touches tab views. For type "1" the dot
                    // is shown; for any other type, including a missing one, it is hidden and
                    // setRedPointDailyShow clears the stored value again. If the tabs are not
                    // built yet, only that preference step takes effect.
                    UIThreadUtil.runOnUiThread(() -> setRedPointDailyShow(1, TextUtils.equals("1", pushType)));
                }
            }

            @Override
            public Notification getNotification(Context context, UMessage msg) {
                Log.i("walle", "===>>>getNotification = dealWithCustomMessage");
                // The default notification is built with the fragment's stored context instead of
                // the context passed to this callback.
                return super.getNotification(mContext, msg);
            }
        });
    }

    @Override
    public void initEvent() {
        // Must stay paired with the unregister call in onDestroy, since the subscriber methods
        // below touch views and child fragment managers.
        EventBus.getDefault().register(this);
    }

    private void getMobileQueryInfo() {
        // Same pattern as the other presenters: a new presenter is created only when none exists
        // or the old one reports it is detached, then the request is sent.
        if (mMobileQueryInfoPresenter == null || mMobileQueryInfoPresenter.isDetached()) {
            mMobileQueryInfoPresenter = new MobileQueryInfoPresenter(this);
        }
        mMobileQueryInfoPresenter.mobileQueryInfo(mContext);
    }

    @Override
    public void onMobileQueryInfoStart() {

    }

    @Override
    public void onMobileQueryInfoReturned(MobileQueryInfoResponse response) {
        // Non-OK profile responses are dropped without a message; only a network error, in
        // onMobileQueryInfoError, shows a toast.
        if (!response.isOK()) {
            return;
        }

        MobileQueryInfoResponse.DataBean data = response.getData();
        updateUserInfo(data);
    }

    @Override
    public void onMobileQueryInfoError(ApiException e) {
        ToastHelper.showCommonToast(getActivity(), e.getDisplayMessage());
    }

    /**
     * Copies the profile into the locally stored logged-in user, turning empty or null nickname,
     * avatar, org and job into "". The username is stored as received. When no user is logged in,
     * nothing is saved, but mUsername is still updated.
     */
    private void updateUserInfo(MobileQueryInfoResponse.DataBean data) {
        mUsername = data.getUserName();
        String nickName = data.getNickName();
        String avatar = data.getAvatar();
        String org = data.getOrg();
        String job = data.getJob();

        UserInfo userInfo = UserInfoManager.getInstance(mContext).getCurrentLoginUser();
        if (userInfo != null) {
            userInfo.setUsername(mUsername);
            userInfo.setNickName(TextUtils.isEmpty(nickName) ? "" : nickName);
            userInfo.setHeadImage(TextUtils.isEmpty(avatar) ? "" : avatar);
            userInfo.setOrg(TextUtils.isEmpty(org) ? "" : org);
            userInfo.setJob(TextUtils.isEmpty(job) ? "" : job);
            UserInfoManager.getInstance(mContext).insertOrUpdateUser(userInfo);
        }
    }

    private void getComplainInfo() {
        if (mDictTypePresenter == null || mDictTypePresenter.isDetached()) {
            mDictTypePresenter = new DictTypePresenter(this);
        }
        // Requests the dictionary keyed "jubao_type". The result is only written to the disk cache
        // in onDictTypeReturned, and it is fetched again on UpdateComplainEvent and on reload.
        mDictTypePresenter.dictType(getActivity(), "jubao_type");
    }

    @Override
    public void onDictTypeStart() {

    }

    @Override
    public void onDictTypeReturned(DictTypeResponse response) {
        DiskCacheManager.getInstance().saveCacheData(response);
    }

    @Override
    public void onDictTypeError(ApiException e) {

    }

    /**
     * 在线升级
     */
    private void getUpdateApp() {
        // Both listeners are added before the check starts and are removed again in onDestroy. The
        // splash listener is set through a single setter rather than added to a list.
        UpdateService.addOnForceInstallListener(this);
        UpdateService.addOnCheckUpdateListener(this);
        UpdateService.start(getActivity(), UpdateService.CMD_CHECK);

        UpdateService.setSplashJumpListener(this);
    }

    @Override
    public void onNoNewVersionFounded(ApiException e) {

    }

    /**
     * Builds the update dialog from the version number as a string, the info text, the forbidden
     * flag and the force-update flag. Both listener callbacks do nothing, so cancelling or a
     * download error needs no handling here.
     */
    @Override
    public void onNewVersionFounded(GetUpdateInfoResponse.DataBean dataBean, boolean isForbidden) {
        // 更新Dialog
        UpdateHintDialogFragment dialogFragment = UpdateHintDialogFragment.newInstance(
                String.valueOf(dataBean.getVersion()),
                dataBean.getInfo(),
                isForbidden,
                dataBean.isForceUpdate() // 是否强制更新
        );
        dialogFragment.setUpdateHintDialogListener(new UpdateHintDialogFragment.UpdateHintDialogListener() {
            @Override
            public void onCancelDownloadClick(View view) {
            }

            @Override
            public void onDownloadError(boolean isShow) {
            }
        });

        // The dialog is shown only while the fragment is attached, because getChildFragmentManager
        // needs a host; a result that arrives after detaching is dropped.
        if (isAdded()) {
            dialogFragment.show(getChildFragmentManager(), "UpdateHintDialogFragment");
        }
    }

    /**
     * 强制安装
     */
    @Override
    public void onForceInstall(GetUpdateInfoResponse.DataBean updateInfo, boolean isForceInstall) {
        // Returns at once unless a forced install is requested, so the third dialog argument below
        // is always true.
        if (!isForceInstall) return;
        UpdateHintDialogFragment dialogFragment = UpdateHintDialogFragment.newInstance(
                String.valueOf(updateInfo.getVersion()),
                updateInfo.getInfo(),
                isForceInstall,
                updateInfo.isForceUpdate() // 是否强制更新
        );
        dialogFragment.show(getChildFragmentManager(), "UpdateHintDialogFragment");
    }

    private void requestAccessColumnInfo() {
        // The column list request has no parameters; its reply drives both the pager build and the
        // later column navigation.
        if (mAccessColumnPresenter == null || mAccessColumnPresenter.isDetached()) {
            mAccessColumnPresenter = new AccessColumnPresenter(this);
        }
        mAccessColumnPresenter.requestDailyRecommendData();
    }

    @Override
    public void onAccessColumnStart() {

    }

    /**
     * On failure, shows the server message, or the loading-failed text followed by the code when
     * the message is empty; for example, code 500 with an empty msg shows that text and then
     * "500". On success, the fragment is marked loaded even when the list is empty, but the pager
     * is built only for a non-empty list.
     */
    @Override
    public void onAccessColumnReturned(AccessColumnResponse response) {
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

        mLoadSuccess = true;

        mColumnBeans = response.getData();
        if (CollectionUtil.notEmpty(mColumnBeans)) {
            initViewPager();
        }
    }

    @Override
    public void onAccessColumnError(ApiException e) {
        mLoadSuccess = false;
    }

    /**
     * Tab order is fixed: care at 0, recommend at 1, good lesson at 2, then the recognized columns
     * in response order. For example, a response with two recognized ids gives five tabs. Calling
     * it again through reload builds a new adapter and adds another selection listener.
     */
    private void initViewPager() {
        getTabNameByColumnId();

        List<String> tabTitles = new ArrayList<>();
        tabTitles.add(mContext.getString(R.string.care));
        tabTitles.add(mContext.getString(R.string.recommend));
        tabTitles.add(mContext.getString(R.string.good_lesson));
        // This must come after getTabNameByColumnId, which recreates both extra lists from
        // mColumnBeans.
        tabTitles.addAll(mOtherTitles);

        List<BaseMvpFragment> fragments = new ArrayList<>();
        fragments.add(MyConcernsFragment.newInstance());
        fragments.add(DailyRecommend2Fragment.newInstance(mUsername));
        fragments.add(GoodLessonFragment.newInstance());
        fragments.addAll(mOtherFragments);

        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        HomepagePagerAdapter pagerAdapter = HomepagePagerAdapter.create(
                getChildFragmentManager(),
                mContext,
                tabTitles,
                fragments);
        mViewPager.setAdapter(pagerAdapter);
        // Selecting index 1 before setupWithViewPager lets the tab layout start on the recommend
        // tab.
        mViewPager.setCurrentItem(1);
        mTabLayout.setupWithViewPager(mViewPager);

        // Each tab gets the adapter's custom view. Tab 1 is styled here by hand because the
        // selection listener is added after the initial selection, so it never sees that
        // selection.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(pagerAdapter.getTabView(i));

                if (i == 1) {
                    View customView = tab.getCustomView();
                    if (customView != null) {
                        customView.setSelected(true);
                        View indicatorView = customView.findViewById(R.id.homepage_tab_indicator);
                        indicatorView.setVisibility(View.VISIBLE);

                        TextView tabTitle = customView.findViewById(R.id.homepage_tab_title);
                        tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                        tabTitle.setTypeface(Typeface.DEFAULT_BOLD);
                        tabTitle.setTextColor(ContextCompat.getColor(mContext, R.color.text_262626));
                    }
                }
            }
        }

        // Calling super keeps the pager following tab taps. The overrides then style the tabs: the
        // selected tab gets a visible indicator, 18sp bold dark text and the selected state. The
        // unselected tab gets 15sp normal text and an indicator that is invisible but still takes
        // up space.
        mTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);

                View customView = tab.getCustomView();
                if (customView != null) {
                    customView.setSelected(true);
                    View indicatorView = customView.findViewById(R.id.homepage_tab_indicator);
                    indicatorView.setVisibility(View.VISIBLE);

                    TextView tabTitle = customView.findViewById(R.id.homepage_tab_title);
                    tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    tabTitle.setTypeface(Typeface.DEFAULT_BOLD);
                    tabTitle.setTextColor(ContextCompat.getColor(mContext, R.color.text_262626));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                super.onTabUnselected(tab);

                View customView = tab.getCustomView();
                if (customView != null) {
                    customView.setSelected(false);
                    View indicatorView = customView.findViewById(R.id.homepage_tab_indicator);
                    indicatorView.setVisibility(View.INVISIBLE);

                    TextView tabTitle = customView.findViewById(R.id.homepage_tab_title);
                    tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    tabTitle.setTypeface(Typeface.DEFAULT);
                    tabTitle.setTextColor(ContextCompat.getColor(mContext, R.color.text_353535));
                }
            }
        });

        // Must run after the tabs exist, because the dot lives in tab 1's custom view.
        showRedPointDaily();
    }

    private void showRedPointDaily() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(UM_PUSH_TYPE, Context.MODE_PRIVATE);
        // A value of "1" shows the dot; any other stored value, including the "" default, hides it
        // and clears the stored value.
        String pushType = sharedPreferences.getString("pushType", "");
        setRedPointDailyShow(1, TextUtils.equals("1", pushType));
    }

    /**
     * Index is a tab position and every shown caller uses 1 except NeedChangeRedPointEvent, which
     * supplies its own index. When hiding, the stored type is cleared even if the tab does not
     * exist yet, so a later showRedPointDaily will not bring the dot back.
     */
    private void setRedPointDailyShow(int index, boolean isShow) {
        if (mTabLayout != null) {
            TabLayout.Tab tabAt = mTabLayout.getTabAt(index);
            if (tabAt != null) {
                View customView = tabAt.getCustomView();
                if (customView != null) {
                    View redPoint = customView.findViewById(R.id.homepage_tab_point);
                    redPoint.setVisibility(isShow ? View.VISIBLE : View.GONE);
                }
            }
        }

        if (!isShow) {
            SharedPreferences.Editor edit = mContext.getSharedPreferences(UM_PUSH_TYPE, Context.MODE_PRIVATE).edit();
            edit.putString("pushType", "");
            edit.apply();
        }
    }

    /**
     * Only the four fixed ids produce extra tabs, each titled by the column's description. Null
     * entries and other ids are skipped, and an id repeated in the response adds one tab per
     * occurrence.
     */
    private void getTabNameByColumnId() {
        mOtherTitles = new ArrayList<>();
        mOtherFragments= new ArrayList<>();

        for (int i = 0; i < mColumnBeans.size(); i++) {
            AccessColumnResponse.DataBean bean = mColumnBeans.get(i);
            if (bean == null) {
                continue;
            }
            String id = bean.getId();

            if (TextUtils.equals(id, "5b1c702c3d624ad29f38bcc1c7963878")) { // 优秀专栏
                mOtherTitles.add(bean.getDescription());
                mOtherFragments.add(ExcellentColumnFragment.newInstance());
            } else if (TextUtils.equals(id, "de18e3a7a1bc46c1845d0941ab93b2b2")) { // 项目成员
                mOtherTitles.add(bean.getDescription());
                mOtherFragments.add(ProjectMemberFragment.newInstance());
            } else if (TextUtils.equals(id, "e6daeeaf438743deb304050e340f75ee")) { // 企业介绍
                mOtherTitles.add(bean.getDescription());
                mOtherFragments.add(EnterpriseIntroductionFragment.newInstance());
            } else if (TextUtils.equals(id, "fe4aff7f9288470196c5877c9ccb0ffb")) { // 项目介绍
                mOtherTitles.add(bean.getDescription());
                mOtherFragments.add(ProjectIntroductionFragment.newInstance());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpgradeApkDownloadSuccessEvent(UpgradeApkDownloadSuccessEvent event) {
        GetUpdateInfoResponse.DataBean updateInfo = event.getUpdateInfo();
        // Always shown as an install prompt, with the third argument fixed to true, once the
        // downloaded package is reported ready.
        UpdateHintDialogFragment dialogFragment = UpdateHintDialogFragment.newInstance(
                String.valueOf(updateInfo.getVersion()),
                updateInfo.getInfo(),
                true,
                updateInfo.isForceUpdate() // 是否强制更新
        );

        dialogFragment.show(getChildFragmentManager(), "UpdateHintDialogFragment");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void go2DetailColumnEvent(Go2DetailColumnEvent event) {
        // The three fields must be set before go2DetailColumn, which reads them through
        // setAccessColumnData and go2Detail.
        mColumnSelectId = event.getColumnId();
        mRootColumnId = event.getRootColumnId();
        mRootColumnName = event.getRootColumnName();

        go2DetailColumn();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void needDismissRedPointEvent(NeedChangeRedPointEvent event) {
        // The event chooses both the tab position and whether the dot shows; hiding it also clears
        // the stored push type.
        setRedPointDailyShow(event.getIndex(), event.isShowRedPoint());
    }

    private void go2DetailColumn() {
        if (CollectionUtil.isEmpty(mColumnBeans)) {
            return;
        }

        setAccessColumnData(mColumnBeans);
    }

    /**
     * Scans the whole list, so when several entries share the root id, the last one wins.
     * go2Detail runs for any non-empty list, whether or not an entry matched.
     */
    private void setAccessColumnData(List<AccessColumnResponse.DataBean> dataBeanList) {
        int size = CollectionUtil.size(dataBeanList);
        if (CollectionUtil.notEmpty(dataBeanList)) {
            for (int i = 0; i < size; i++) {
                AccessColumnResponse.DataBean dataBean = dataBeanList.get(i);
                if (dataBean == null) {
                    continue;
                }

                if (TextUtils.equals(dataBean.getId(), mRootColumnId)) {
                    mDataBean = dataBean;
                }
            }

            go2Detail();
        }
    }

    /**
     * Routes by root id among the same four ids that create extra tabs, passing the root id, the
     * selected sub-column id and a fixed tag; any other root id opens nothing.
     */
    private void go2Detail() {
        if (TextUtils.equals(mRootColumnId, "5b1c702c3d624ad29f38bcc1c7963878")) { // 优秀专栏
            ExcellentColumnActivity.start(mContext, mRootColumnId, mColumnSelectId, "ExcellentColumn");
        } else if (TextUtils.equals(mRootColumnId, "de18e3a7a1bc46c1845d0941ab93b2b2")) { // 项目成员
            ProjectMemberActivity.start(mContext, mRootColumnId, mColumnSelectId, "ProjectMember");
        } else if (TextUtils.equals(mRootColumnId, "fe4aff7f9288470196c5877c9ccb0ffb")) { // 项目介绍
            ProjectIntroductionActivity.start(mContext, mRootColumnId, mColumnSelectId, "ProjectIntroduction");
        } else if (TextUtils.equals(mRootColumnId, "e6daeeaf438743deb304050e340f75ee")) { // 企业介绍
            EnterpriseIntroductionActivity.start(mContext, mRootColumnId, mColumnSelectId, "EnterpriseIntroduction");
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the register call in initEvent, so no event reaches this
        // fragment after it is destroyed. The same goes for the update service's listeners.
        EventBus.getDefault().unregister(this);
        // The splash jump listener set in getUpdateApp is not cleared here.
        UpdateService.removeOnForceInstallListener(this);
        UpdateService.removeOnCheckUpdateListener(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScrollEvent(ScrollEvent event) {
        // Enables or disables left-right paging according to whether the sender reports that it
        // has slid to the last item.
        mViewPager.setLeftRightSrollerEnable(event.isSlidingToLast());
    }

    /**
     * 更新投诉举报信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateComplainEvent(UpdateComplainEvent event) {
        // Fetching the dictionary again refreshes the cached complaint types through
        // onDictTypeReturned.
        getComplainInfo();
    }

    public boolean isLoadSuccess() {
        // Stays false until the first OK column response, and goes back to false after a network
        // error.
        return mLoadSuccess;
    }

    /**
     * Only the column list and the complaint dictionary are requested again; the update check,
     * push handler and profile request are not repeated.
     */
    public void reload() {
        requestAccessColumnInfo();
        getComplainInfo();
    }

    @Override
    public void onClick(View v) {
        // Opens search without checking the view, since only the search view uses this listener.
        HomepageSearchActivity.start(mContext);
    }

    @Override
    public void onSplashJump() {
        SplashJumpSp splashJumpSp = new SplashJumpSp();
        String jsonStr = splashJumpSp.get();
        SplashJumpModel splashJumpModel = new Gson().fromJson(jsonStr, SplashJumpModel.class);

        // 跳转之前置空 SplashJumpModel
        if (splashJumpModel != null) {
            // Overwriting before navigating means a later callback finds an empty model, whose
            // blank link and resource types stop the check below.
            splashJumpSp.save(new Gson().toJson(new SplashJumpModel()));

            String linkType = splashJumpModel.getLinkType();
            String resourceType = splashJumpModel.getResourceType();
            String resourceId = splashJumpModel.getResourceId();

            // Both link type and resource type must be present; only link type "1" leads to a
            // screen.
            if (!TextUtils.isEmpty(linkType) && !TextUtils.isEmpty(resourceType)) {
                if (TextUtils.equals("1", linkType)) {
                    // Resource types pick the screen: "text", "video", the two album types, the
                    // two essay types, "question" and "live". An unknown type does nothing.
                    if (TextUtils.equals("text", resourceType)) { // 图文
                        ImageTextDetailActivity.start(mContext, resourceId);
                    } else if (TextUtils.equals("video", resourceType)) { // 视频
                        TenCentSuperVideoPlayActivity.start(mContext, resourceId, resourceType, false);
                    } else if (TextUtils.equals("text_album", resourceType)
                            || TextUtils.equals("video_album", resourceType)
                    ) { // 文辑、视辑
                        SpecialEditionActivity.start(mContext, resourceId, resourceType);
                    } else if (TextUtils.equals("image_essay", resourceType)
                            || TextUtils.equals("video_essay", resourceType)
                    ) { // 短文
                        ShortEssayDetailActivity.start(mContext, resourceId, resourceType);
                    } else if (TextUtils.equals("question", resourceType)) { // 问题
                        // The username comes from the profile request and may still be null here
                        // if that request has not finished.
                        AnswerListActivity.start(mContext, resourceId, mUsername);
                    } else if (TextUtils.equals("live", resourceType)) { // 直播
                        String roomStatus = splashJumpModel.getRoomStatus();
                        // A live room opens only when its status is "1". Mode "web" opens the
                        // landscape player; any other mode, including a missing one, opens the
                        // portrait player.
                        if (TextUtils.equals("1", roomStatus)) {
                            String mode = splashJumpModel.getMode();
                            if (TextUtils.equals("web", mode)) { // 横屏
                                LivePullLandscapeActivity.start(mContext, resourceId);
                            } else {
                                LivePullActivity.start(mContext, resourceId);
                            }
                        }
                    }
                } else if (TextUtils.equals("0", linkType)) {
                }
            }
        }
    }
}
