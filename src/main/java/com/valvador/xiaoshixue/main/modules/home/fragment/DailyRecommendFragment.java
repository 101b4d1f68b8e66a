/*
 * Drives a home-page feed made of four parts: a banner carousel, an icon row, a pinned-top list
 * and a paged recommendation list, each loaded by its own presenter that calls back into the
 * matching view-interface methods here. The first call to requestFragmentData fires all four
 * requests. Later calls rebind the lists cached in fields to the current views instead of going to
 * the network. A pull-to-refresh resets the page index and reloads only the top and recommendation
 * lists, and load-more appends the next page of 10. EventBus events keep the follow and like state
 * of listed items in step with other screens, and banner taps open a detail activity chosen by the
 * item's product type.
 */
package com.valvador.xiaoshixue.main.modules.home.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.essay_detail.ShortEssayDetailActivity;
import com.valvador.xiaoshixue.essay_detail.event.RefreshBtnStatusEvent;
import com.valvador.xiaoshixue.essay_detail.event.RefreshLikeBtnStatusEvent;
import com.valvador.xiaoshixue.main.modules.ask.AnswerListActivity;
import com.valvador.xiaoshixue.main.modules.home.adapter.DailyRecommendAdapter;
import com.valvador.xiaoshixue.main.modules.home.adapter.DailyRecommendIconAdapter;
import com.valvador.xiaoshixue.main.modules.home.adapter.RecommendTopAdapter;
import com.valvador.xiaoshixue.main.modules.home.event.NeedChangeRedPointEvent;
import com.valvador.xiaoshixue.main.modules.home.iview.IDailyRecommendIconInfoView;
import com.valvador.xiaoshixue.main.modules.home.iview.IDailyRecommendView;
import com.valvador.xiaoshixue.main.modules.home.iview.IHomepageBannerInfoView;
import com.valvador.xiaoshixue.main.modules.home.iview.IRecommendTopView;
import com.valvador.xiaoshixue.main.modules.home.member_365.ImageTextDetailActivity;
import com.valvador.xiaoshixue.main.modules.home.model.ConcernsChangeEvent;
import com.valvador.xiaoshixue.main.modules.home.model.response.BannerResponse;
import com.valvador.xiaoshixue.main.modules.home.model.response.DailyRecommendIconInfoResponse;
import com.valvador.xiaoshixue.main.modules.home.model.response.HomepageResponse;
import com.valvador.xiaoshixue.main.modules.home.model.response.RecommendTopResponse;
import com.valvador.xiaoshixue.main.modules.home.presenter.BannerInfoPresenter;
import com.valvador.xiaoshixue.main.modules.home.presenter.DailyRecommendIconInfoPresenter;
import com.valvador.xiaoshixue.main.modules.home.presenter.DailyRecommendPresenter;
import com.valvador.xiaoshixue.main.modules.home.presenter.RecommendTopPresenter;
import com.valvador.xiaoshixue.main.modules.home.special_edition.SpecialEditionActivity;
import com.valvador.xiaoshixue.main.modules.home.view.BannerWidget;
import com.valvador.xiaoshixue.main.modules.live.LivePullActivity;
import com.valvador.xiaoshixue.main.modules.live.LivePullLandscapeActivity;
import com.valvador.xiaoshixue.main.view.BottomShareWidget;
import com.valvador.xiaoshixue.video_play.TenCentSuperVideoPlayActivity;
import com.valvador.xiaoshixue.video_play.iview.IMyFollowView;
import com.valvador.xiaoshixue.video_play.model.MyFollowResponse;
import com.valvador.xiaoshixue.video_play.presenter.MyFollowPresenter;
import com.ixtaro.lib_base.dialog.BottomDialogFragment;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.fragment.LazyBaseMvpFragment;
import com.ixtaro.lib_base.views.EmptyView;
import com.ixtaro.lib_db.db.entity.UserInfo;
import com.ixtaro.lib_db.db.table_manager.UserInfoManager;
import com.ixtaro.lib_util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *      Describe: 日报推荐
 */
public class DailyRecommendFragment extends LazyBaseMvpFragment implements
        IDailyRecommendView, OnRefreshListener, OnLoadMoreListener, IRecommendTopView,
        DailyRecommendAdapter.OnAdapterClickListener, IMyFollowView, IHomepageBannerInfoView,
        IDailyRecommendIconInfoView, BannerWidget.ClickCallBackListener {

    /**
     * Argument key under which newInstance stores the username; initData reads it back, and
     * question banners pass it on.
     */
    private static final String USER_NAME = "user_name";
    /**
     * Name of the SharedPreferences file that hasNewDaily reads its push flag from.
     */
    private static final String UM_PUSH_TYPE = "um_push_type";

    private Context mContext;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mDailyRecommendRecycler;
    /**
     * Zero-based page index sent with every list request. It is reset to 0 on refresh and advanced
     * only when a full page of 10 arrives, so it names the next page to fetch.
     */
    private int mPageIndex = 0;
    private DailyRecommendPresenter mDailyRecommendPresenter;
    private DailyRecommendAdapter mDailyRecommendAdapter;
    private EmptyView mEmptyLayout;
    private RecommendTopAdapter mRecommendTopAdapter;
    private RecommendTopPresenter mRecommendTopPresenter;
    private RecyclerView mRecommendTopRecycler;
    /**
     * Phone number of the author whose follow state last changed. A follow click or a
     * RefreshBtnStatusEvent sets it, and changConcernState reads it to pick the rows to flip.
     */
    private String mCurPhoneNumber;
    private MyFollowPresenter mMyFollowPresenter;
    /**
     * Recommendation list accumulated across pages. The adapter is handed this same list, and it
     * is also the cache that is rebound when the view is loaded again.
     */
    private List<HomepageResponse.DataBean> mRecommendDataBeans;
    private List<RecommendTopResponse.DataBean> mTopDataBeans;
    private String mUsername;
    private BannerWidget mBannerWidget;
    private BannerInfoPresenter mBannerInfoPresenter;
    private List<BannerResponse.DataBean> mBannerDataBeans;
    private RecyclerView mIconRecyclerView;
    private DailyRecommendIconInfoPresenter mDailyRecommendIconInfoPresenter;
    private DailyRecommendIconAdapter mDailyRecommendIconAdapter;
    private List<DailyRecommendIconInfoResponse.RowsBean> mIconRowsBeans;
    /**
     * Set on the first requestFragmentData call so the four network requests run once; later view
     * loads reuse the cached lists.
     */
    private boolean mHasLoaded;

    /**
     * Passes the username through the fragment arguments so it is still available after the
     * framework re-creates the fragment.
     */
    public static DailyRecommendFragment newInstance(String username) {
        Bundle arg = new Bundle();
        arg.putString(USER_NAME, username);
        DailyRecommendFragment fragment = new DailyRecommendFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void initData() {
        // Context and username are captured here for the later callbacks; a missing arguments
        // bundle leaves mUsername null.
        mContext = getContext();
        Bundle arguments = getArguments();
        if (arguments != null) {
            mUsername = arguments.getString(USER_NAME);
        }
    }

    @Override
    protected void onRealViewLoaded() {
        mRefreshLayout = $(R.id.smart_refresh_layout);
        mDailyRecommendRecycler = $(R.id.recycler_view);
        mRecommendTopRecycler = $(R.id.topping_text_recycler);
        mEmptyLayout = $(R.id.empty_layout);
        mBannerWidget = $(R.id.banner_widget);
        mBannerWidget.setOnClickCallBackListener(this);

        mIconRecyclerView = $(R.id.daily_recommend_icon_recycler);

        // Load-more stays off while the content does not fill the screen. Both inner recyclers
        // have nested scrolling turned off so they move with the surrounding layout.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        mDailyRecommendRecycler.setNestedScrollingEnabled(false);
        mRecommendTopRecycler.setNestedScrollingEnabled(false);
        // Must come after every view lookup above, because both the request callbacks and the
        // cached branch write into these views.
        requestFragmentData();
    }

    /**
     * On the first call this fires the banner, icon, top and list requests. On later calls it
     * skips the network and rebinds each non-empty cached list to the current views, creating an
     * adapter only if none exists yet.
     */
    private void requestFragmentData() {
        //首次加载时请求接口，之后直接使用已缓存的数据
        if (!mHasLoaded) {
            mHasLoaded = true;

            requestHomepageBannerInfo();

            requestDailyRecommendIconInfo();

            requestRecommendTopData();

            requestDailyRecommendData();
        } else {
            //图片数据
            if (CollectionUtil.notEmpty(mBannerDataBeans)){
                mBannerWidget.setVisibility(View.VISIBLE);
                mBannerWidget.setImageValues(mContext, mBannerDataBeans);
            } else {
                mBannerWidget.setVisibility(View.GONE);
            }


            //设置图标数据
            if (CollectionUtil.notEmpty(mIconRowsBeans)){
                mIconRecyclerView.setVisibility(View.VISIBLE);
                if(mDailyRecommendIconAdapter == null){
                    mDailyRecommendIconAdapter = new DailyRecommendIconAdapter(mContext);
                }
                mDailyRecommendIconAdapter.setAdapterData(mIconRowsBeans);
                mIconRecyclerView.setAdapter(mDailyRecommendIconAdapter);
            } else {
                mIconRecyclerView.setVisibility(View.GONE);
            }


            //推荐数据
            if (CollectionUtil.notEmpty(mRecommendDataBeans)){
                // An empty cached recommendation list leaves the list and the empty view as they
                // are.
                if(mDailyRecommendAdapter == null){
                    mDailyRecommendAdapter = new DailyRecommendAdapter(mContext);
                }
                mEmptyLayout.setVisibility(View.GONE);
                mDailyRecommendAdapter.setAdapterData(mRecommendDataBeans);
                mDailyRecommendRecycler.setAdapter(mDailyRecommendAdapter);
            }

            //置顶数据
            if (CollectionUtil.notEmpty(mTopDataBeans)){
                mRecommendTopRecycler.setVisibility(View.VISIBLE);
                if (mRecommendTopAdapter == null){
                    mRecommendTopAdapter = new RecommendTopAdapter(mContext);
                }
                mRecommendTopAdapter.setAdapterData(mTopDataBeans);
                mRecommendTopRecycler.setAdapter(mRecommendTopAdapter);
            } else {
                mRecommendTopRecycler.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_daily_recommend;
    }

    @Override
    public void initEvent() {
        // Paired with unregister in onDestroy. Because the three subscribers are sticky, EventBus
        // delivers the latest sticky event of each type as soon as registration happens.
        EventBus.getDefault().register(this);
    }

    //接口返回数据处理
    private void requestHomepageBannerInfo() {
        // The presenter is reused unless it is missing or reports itself detached; the same
        // reuse-or-rebuild check guards every presenter below.
        if (mBannerInfoPresenter == null || mBannerInfoPresenter.isDetached()){
            mBannerInfoPresenter = new BannerInfoPresenter(this);
        }
        mBannerInfoPresenter.requestHomepageBannerInfo();
    }

    @Override
    public void onHomepageBannerInfoStart() {

    }

    @Override
    public void onHomepageBannerInfoReturned(BannerResponse bannerResponse) {
        // On a failed response the server message is shown, or the load-failed string followed by
        // the code when the message is empty (code 500 gives the load-failed text plus "500"). Any
        // pull indicator is ended, and the banner keeps its current visibility.
        if (!bannerResponse.isOK()){
            int code = bannerResponse.code;
            String msg = bannerResponse.msg;
            if (TextUtils.isEmpty(msg)){
                ToastHelper.showCommonToast(mContext, getString(R.string.loading_failed) + code);
            } else {
                ToastHelper.showCommonToast(mContext, msg);
            }
            stopRefreshingAndLoadMore();
            return;
        }

        // Cached before binding so requestFragmentData can rebind it later; an empty or null list
        // hides the banner.
        mBannerDataBeans = bannerResponse.getData();
        if (CollectionUtil.isEmpty(mBannerDataBeans)){
            mBannerWidget.setVisibility(View.GONE);
        } else {
            mBannerWidget.setVisibility(View.VISIBLE);
            mBannerWidget.setImageValues(mContext, mBannerDataBeans);
        }
    }

    @Override
    public void onHomepageBannerInfoError(ApiException e) {
        // A transport error only hides the banner, with no toast and no stop of the pull
        // indicator.
        mBannerWidget.setVisibility(View.GONE);
    }

    private void requestDailyRecommendIconInfo() {
        if (mDailyRecommendIconInfoPresenter == null || mDailyRecommendIconInfoPresenter.isDetached()){
            mDailyRecommendIconInfoPresenter = new DailyRecommendIconInfoPresenter(this);
        }
        mDailyRecommendIconInfoPresenter.requestDailyRecommendIconInfo();
    }

     @Override
    public void onDailyRecommendIconInfoStart() {

    }

    @Override
    public void onDailyRecommendIconInfoReturned(DailyRecommendIconInfoResponse iconInfoResponse) {
        // Same failure handling as the banner: toast the message or the code, then end the pull
        // indicators.
        if (!iconInfoResponse.isOK()){
            int code = iconInfoResponse.code;
            String msg = iconInfoResponse.msg;
            if (TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(mContext, getString(R.string.loading_failed) + code);
            } else {
                ToastHelper.showCommonToast(mContext, msg);
            }
            stopRefreshingAndLoadMore();
            return;
        }

        // Stored for the cached branch of requestFragmentData, then shown or hidden by whether it
        // is empty.
        mIconRowsBeans = iconInfoResponse.getRows();
        if (CollectionUtil.isEmpty(mIconRowsBeans)) {
            mIconRecyclerView.setVisibility(View.GONE);
        } else {
            mIconRecyclerView.setVisibility(View.VISIBLE);
            setIconData(mIconRowsBeans);
        }
    }

    /**
     * Creates the icon adapter once, then hands it the rows and attaches it to the recycler again
     * on every call.
     */
    private void setIconData(List<DailyRecommendIconInfoResponse.RowsBean> iconRowsBeans) {
        if (mDailyRecommendIconAdapter == null){
            mDailyRecommendIconAdapter = new DailyRecommendIconAdapter(mContext);
        }
        mDailyRecommendIconAdapter.setAdapterData(iconRowsBeans);
        mIconRecyclerView.setAdapter(mDailyRecommendIconAdapter);
    }

    @Override
    public void onDailyRecommendIconInfoError(ApiException e) {
        mIconRecyclerView.setVisibility(View.GONE);
    }

    private void requestRecommendTopData() {
        if (mRecommendTopPresenter == null || mRecommendTopPresenter.isDetached()){
            mRecommendTopPresenter = new RecommendTopPresenter(this);
        }
        mRecommendTopPresenter.requestRecommendTopData();
    }

    @Override
    public void onRecommendTopStart() {

    }

    @Override
    public void onRecommendTopReturned(RecommendTopResponse recommendTopResponse) {
        if (!recommendTopResponse.isOK()) {
            int code = recommendTopResponse.code;
            String msg = recommendTopResponse.msg;
            if (TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(mContext, getString(R.string.loading_failed) + code);
            } else {
                ToastHelper.showCommonToast(mContext, msg);
            }
            stopRefreshingAndLoadMore();
            return;
        }

        setRecommendTopData(recommendTopResponse);
    }

    /**
     * Stores the pinned list for later rebinding, shows the recycler with the adapter's data
     * replaced when the list is non-empty, and hides it when the list is empty or null.
     */
    private void setRecommendTopData(RecommendTopResponse recommendTopResponse) {
        mTopDataBeans = recommendTopResponse.getData();
        if (CollectionUtil.notEmpty(mTopDataBeans)){
            mRecommendTopRecycler.setVisibility(View.VISIBLE);
            if(mRecommendTopAdapter == null){
                mRecommendTopAdapter = new RecommendTopAdapter(mContext);
            }
            mRecommendTopAdapter.setAdapterData(mTopDataBeans);
            mRecommendTopRecycler.setAdapter(mRecommendTopAdapter);
        } else {
            mRecommendTopRecycler.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRecommendTopError(ApiException e) {
        mRecommendTopRecycler.setVisibility(View.GONE);
    }

    private void requestDailyRecommendData() {
        if (mDailyRecommendPresenter == null || mDailyRecommendPresenter.isDetached()){
            mDailyRecommendPresenter = new DailyRecommendPresenter(this);
        }
        // The page size of 10 must match the size check in setDailyRecommendData, which decides
        // whether another page exists.
        mDailyRecommendPresenter.requestDailyRecommendData(mPageIndex, 10);
    }

    @Override
    public void onDailyRecommendStart() {
        // The dialog appears only for loads not started by a pull gesture, such as the first load
        // and event-triggered reloads, so a gesture does not show a dialog on top of its own
        // indicator.
        if (!isRefreshing() && !isLoadingMore()){
            showDefaultLoadingDialog(R.string.loading_data);
        }
    }

    @Override
    public void onDailyRecommendReturned(HomepageResponse homepageResponse) {
        // The dialog is dismissed before the status check so it closes on both the failure and the
        // success path.
        dismissDefaultLoadingDialog();
        if (!homepageResponse.isOK()) {
            int code = homepageResponse.code;
            String msg = homepageResponse.msg;
            if (TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(mContext, getString(R.string.loading_failed) + code);
            } else {
                ToastHelper.showCommonToast(mContext, msg);
            }
            stopRefreshingAndLoadMore();
            return;
        }

        stopRefreshingAndLoadMore();
        setDailyRecommendData(homepageResponse);
    }

    @Override
    public void onDailyRecommendError(ApiException e) {
        stopRefreshingAndLoadMore();
        dismissDefaultLoadingDialog();
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refresh();
    }

    /**
     * True only when the stored pushType equals "1"; a missing key falls back to the empty string
     * and gives false.
     */
    private boolean hasNewDaily() {
        SharedPreferences sp = mContext.getSharedPreferences(UM_PUSH_TYPE, Context.MODE_PRIVATE);
        String string = sp.getString("pushType", "");
        return TextUtils.equals(string, "1");
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadMore();
    }

    /**
     * Clears the new-daily red point when the push flag is set, then resets the page to 0 before
     * the requests so the reply is treated as a first page and replaces the list. Banner and icons
     * are not requested again.
     */
    public void refresh() {
        if (hasNewDaily()) {
            EventBus.getDefault().post(new NeedChangeRedPointEvent(1, false));
        }
        mPageIndex = 0;
        requestRecommendTopData();
        requestDailyRecommendData();
    }

    /**
     * Relies on mPageIndex having been advanced by the previous full page, so it fetches the next
     * page.
     */
    private void loadMore(){
        requestDailyRecommendData();
    }

    private boolean isRefreshing(){
        return mRefreshLayout.isRefreshing();
    }

    private boolean isLoadingMore(){
        return mRefreshLayout.isLoading();
    }

    /**
     * Each finish call runs only when its state is active, so every callback can call this whether
     * or not a gesture is running.
     */
    private void stopRefreshingAndLoadMore(){
        if (mRefreshLayout.isRefreshing()){
            mRefreshLayout.finishRefresh();
        }

        if (mRefreshLayout.isLoading()){
            mRefreshLayout.finishLoadMore();
        }
    }

    /**
     * Merges one page into the accumulated list and chooses between a full rebind and an append
     * notification; an empty page leaves the list and the load-more flag unchanged.
     */
    private void setDailyRecommendData(HomepageResponse homepageResponse){
        List<HomepageResponse.DataBean> dataBeans = homepageResponse.getData();
        if (CollectionUtil.notEmpty(dataBeans)) {
            // Taken from the index before it is advanced, so a reply to page 0 counts as a fresh
            // load.
            boolean isLoadMore = mPageIndex > 0;
            // With 10 items on page 0: the index becomes 1, the list is cleared and refilled with
            // 10, and load-more is enabled. A later reply with 4 items leaves the index at 1,
            // since that page was short.
            boolean hasMore = dataBeans.size() >= 10;
            if (hasMore) {
                mPageIndex++;
            }

            if (mRecommendDataBeans == null) {
                mRecommendDataBeans = new ArrayList<>();
            }

            // Captured before clearing or appending; on load-more it is where the new rows start.
            int oldSize = CollectionUtil.size(mRecommendDataBeans);
            if (!isLoadMore) {
                mRecommendDataBeans.clear();
            }

            if (!CollectionUtil.isEmpty(dataBeans)) {
                mRecommendDataBeans.addAll(dataBeans);
            }
            int recommendSize = CollectionUtil.size(mRecommendDataBeans);

            // Load-more stays enabled only after a full page, which stops requests once a short
            // page shows the end.
            mRefreshLayout.setEnableLoadMore(hasMore);
            if (recommendSize > 0) {
                // The first bind creates the adapter, passes it the shared list and registers this
                // fragment for item clicks. Later binds update the existing adapter, passing
                // !hasMore as its end-of-list flag.
                if (mDailyRecommendAdapter == null) {
                    mDailyRecommendAdapter = new DailyRecommendAdapter(mContext);
                    mDailyRecommendAdapter.setAdapterData(mRecommendDataBeans);
                    mDailyRecommendRecycler.setAdapter(mDailyRecommendAdapter);
                    mDailyRecommendAdapter.setOnAdapterClickListener(this);
                } else {
                    if (isLoadMore) {
                        mDailyRecommendAdapter.updateAdapterData(mRecommendDataBeans, !hasMore, false);
                        // Continuing the example, the old size is 10 and 4 rows arrive, so rows 10
                        // to 13 are announced as inserted instead of refreshing the whole list.
                        mDailyRecommendAdapter.notifyItemRangeInserted(oldSize, CollectionUtil.size(dataBeans));
                    } else {
                        mDailyRecommendAdapter.updateAdapterData(mRecommendDataBeans, !hasMore);
                    }
                }
            }
        }

        // The empty view shows only when both the accumulated list and this reply are empty; an
        // empty page after earlier data keeps the list visible.
        boolean empty = (CollectionUtil.isEmpty(mRecommendDataBeans) && CollectionUtil.isEmpty(dataBeans));
        if (empty) {
            mEmptyLayout.showEmptyIcon(R.drawable.icon_empty);
            mEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            mEmptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConcernClick(int position, String phoneNumber) {
        // Stored before the request so the success callback knows which author's rows to flip.
        mCurPhoneNumber = phoneNumber;
        requestCare(phoneNumber);
    }

    @Override
    public void onShareClick(String shareType, String shareId, String shareImage,String shareReamrk,String shareContent) {
        showBottomShareWidget(shareType, shareId, shareImage,shareReamrk,shareContent);
    }

    /**
     * The user id falls back to 0 when no manager or no logged-in user exists. Empty content uses
     * the default title. Otherwise a remark "A" and content "B" give the title "A: B", and content
     * alone is used when there is no remark.
     */
    private void showBottomShareWidget(String shareType, String shareId, String shareImage,String shareReamrk,String shareContent) {
        UserInfoManager infoManager = UserInfoManager.getInstance(mContext);
        long userid = 0;
        if (infoManager != null) {
            UserInfo userInfo = infoManager.getCurrentLoginUser();
            userid = userInfo != null ? userInfo.getUser_id() : 0;
        }

        String shareTitle;
        if (TextUtils.isEmpty(shareContent)) {
            shareTitle = getString(R.string.xsx_dong_tai);
        } else {
            if (!TextUtils.isEmpty(shareReamrk)) {
                shareTitle = shareReamrk + ": " + shareContent;
            } else {
                shareTitle = shareContent;
            }
        }
        // The description has an author form built from the remark and a generic form used when
        // the remark is empty.
        String description = TextUtils.isEmpty(shareReamrk) ? getString(R.string.share_description_no_author_1) :
                shareReamrk + getString(R.string.share_description_has_author_2);
        BottomShareWidget shareWidget = new BottomShareWidget(mContext);
        // Only the two essay types also pass the user id to the share widget.
        if (TextUtils.equals(shareType, "image_essay") ||
                TextUtils.equals(shareType, "video_essay")) {
            shareWidget.setWidgetData(shareType, shareId, shareTitle, description, shareImage, userid);
        } else {
            shareWidget.setWidgetData(shareType, shareId, shareTitle, description, shareImage);
        }
        BottomDialogFragment bottomDialogFragment = new BottomDialogFragment.Builder().setView(shareWidget).build();
        bottomDialogFragment.show(getChildFragmentManager(), "MyConcernsFragment");

        //取消分享
        shareWidget.setOnWidgetClickListener(new BottomShareWidget.OnWidgetClickListener() {
            @Override
            public void onWidgetClick() {
                bottomDialogFragment.dismiss();
            }

            @Override
            public void changeShareCountSuccess() {

            }
        });
    }

    private void requestCare(String phoneNumber){
        if (mMyFollowPresenter == null || mMyFollowPresenter.isDetached()){
            mMyFollowPresenter = new MyFollowPresenter(this);
        }
        mMyFollowPresenter.myFollow(mContext, phoneNumber);
    }

    @Override
    public void onMyFollowStart() {
        showDefaultLoadingDialog(getString(R.string.changing_state));
    }

    @Override
    public void onMyFollowReturned(MyFollowResponse followResponse) {
        // The early return skips the dismiss at the end, so the dialog must be closed here on
        // failure.
        if (!followResponse.isOK()){
            dismissDefaultLoadingDialog();
            int code = followResponse.code;
            String msg = followResponse.msg;
            if (TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(mContext, getString(R.string.loading_failed) + code);
            } else {
                ToastHelper.showCommonToast(mContext, msg);
            }
            return;
        }

        // Rows are flipped locally and then the change is broadcast with the "recommend" tag. This
        // fragment's own subscriber ignores that tag, so it does not reload itself.
        changConcernState();
        EventBus.getDefault().post(new ConcernsChangeEvent("recommend"));
        dismissDefaultLoadingDialog();
    }

    /**
     * Flips the follow flag on every row whose author phone matches, not just the first, so all of
     * that author's posts agree. "0" becomes "1", and any other value, including null, becomes
     * "0".
     */
    private void changConcernState(){
        if (CollectionUtil.notEmpty(mRecommendDataBeans)) {
            for (int i = 0; i < mRecommendDataBeans.size(); i++) {
                HomepageResponse.DataBean dataBean = mRecommendDataBeans.get(i);
                if (dataBean != null && TextUtils.equals(dataBean.getAuthor_tel(), mCurPhoneNumber)) {
                    String isFollow = dataBean.getIsFollow();
                    dataBean.setIsFollow(TextUtils.equals(isFollow, "0") ? "1" : "0");
                    mDailyRecommendAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    public void onMyFollowError(ApiException e) {
        dismissDefaultLoadingDialog();
        ToastHelper.showCommonToast(mContext, R.string.do_fail);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onConcernsChangeEvent(ConcernsChangeEvent event) {
        // Null events and those tagged "recommend" are ignored. Any other tag reloads from page 0,
        // and the reset makes setDailyRecommendData replace the list rather than append to it.
        if (event != null && !TextUtils.equals(event.getCareType(), "recommend")) {
            mPageIndex = 0;
            requestDailyRecommendData();
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onRefreshBtnStatusEvent(RefreshBtnStatusEvent refreshBtnStatusEvent) {
        // Reuses the toggle logic with the author from the event, so each row is flipped relative
        // to its current value rather than set to a fixed state.
        mCurPhoneNumber = refreshBtnStatusEvent.getPhoneNumber();
        changConcernState();

    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onRefreshLikeBtnStatusEvent(RefreshLikeBtnStatusEvent refreshLikeBtnStatusEvent) {
        changLikeState(refreshLikeBtnStatusEvent.getId(),
                refreshLikeBtnStatusEvent.getIsStar(), refreshLikeBtnStatusEvent.getStar());

    }

    /**
     * Updates the star count and star flag on the first row whose id matches, then stops, because
     * ids identify a single row.
     */
    private void changLikeState(String id, String isStar, int star) {
        if (CollectionUtil.notEmpty(mRecommendDataBeans)) {
            for (int i = 0; i < mRecommendDataBeans.size(); i++) {
                HomepageResponse.DataBean dataBean = mRecommendDataBeans.get(i);
                if (dataBean != null && TextUtils.equals(id, dataBean.getId())) {
                    dataBean.setStar(star);
                    dataBean.setIsStar(isStar);
                    mDailyRecommendAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }

    }

    /**
     * Time of the last banner click that was accepted, used to drop rapid repeat taps.
     */
    private long lastClickTime;
    private static final int FAST_CLICK_DELAY_TIME = 300;

    @Override
    public void clickBanner(int position, BannerResponse.DataBean aDataBean) {
        // A click at 1000 ms is accepted, one at 1200 ms is dropped (200 < 300), and one at 1350
        // ms is accepted. Dropped clicks do not move the reference time.
        if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        if (aDataBean != null) {
            String linkType = aDataBean.getLinkType();
            String productType = aDataBean.getProductType();
            // Both type fields are required. A linkType of "1" routes inside the app by
            // productType; "0", any other value and any unknown product type do nothing.
            if (TextUtils.isEmpty(linkType) || TextUtils.isEmpty(productType)) {
                return;
            }
            String linkId = aDataBean.getLinkId();
            if (TextUtils.equals("1", linkType)) {
                //APP内部跳转
                if (TextUtils.equals("video", productType)) {
                    //视频
                    TenCentSuperVideoPlayActivity.start(mContext, linkId, productType,false);

                } else if (TextUtils.equals("text", productType)) {
                    //图文
                    ImageTextDetailActivity.start(mContext, linkId);

                } else if (TextUtils.equals("text_album", productType) ||
                        TextUtils.equals("video_album", productType)) {
                    //专辑
                    SpecialEditionActivity.start(mContext, linkId, productType);

                } else if (TextUtils.equals("image_essay", productType) ||
                        TextUtils.equals("video_essay", productType)) {
                    //微头条（短评）
                    ShortEssayDetailActivity.start(mContext, linkId, productType);

                } else if (TextUtils.equals("question", productType)) {
                    //问答
                    AnswerListActivity.start(mContext, linkId, mUsername);

                } else if (TextUtils.equals("live", productType)) {
                    //直播
                    if (TextUtils.equals("1", aDataBean.getRoomStatus())){
                        // Live rooms open only when the room status is "1"; mode "web" picks
                        // LivePullLandscapeActivity and any other mode picks LivePullActivity.
                        if (TextUtils.equals("web", aDataBean.getMode())){
                            //web
                            LivePullLandscapeActivity.start(mContext, linkId);
                        } else {
                            LivePullActivity.start(mContext, linkId);
                        }
                    }
                }

            } else if (TextUtils.equals("0", linkType)) {
                //页面不做跳转处理
            }
        }
    }
}
