/*
 * Shows the signed-in user's followed-author feed, or a recommendation list when the user follows
 * no authors. The flow starts in onRealViewLoaded, which binds the views and asks
 * ConcernsAuthorPresenter for the author list. A non-empty list fills the author row and requests
 * the first concerns page, which arrives through the onDailyRecommend callbacks. An empty list
 * requests recommendation page 1 instead. mCurrentType and the two page indexes are shared by the
 * response handlers, the pull-to-refresh and load-more callbacks, and three sticky EventBus
 * subscribers. Those subscribers reload authors or patch follow and like state in place.
 */
package com.valvador.xiaoshixue.main.modules.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.essay_detail.event.RefreshBtnStatusEvent;
import com.valvador.xiaoshixue.essay_detail.event.RefreshLikeBtnStatusEvent;
import com.valvador.xiaoshixue.main.modules.home.adapter.ConcernsAuthorAdapter;
import com.valvador.xiaoshixue.main.modules.home.adapter.ConcernsRecommendAdapter;
import com.valvador.xiaoshixue.main.modules.home.adapter.HomepageConcernsAdapter;
import com.valvador.xiaoshixue.main.modules.home.iview.IConcernsRecommendView;
import com.valvador.xiaoshixue.main.modules.home.iview.IDailyRecommendView;
import com.valvador.xiaoshixue.main.modules.home.iview.IRecommendAuthorView;
import com.valvador.xiaoshixue.main.modules.home.model.ConcernsChangeEvent;
import com.valvador.xiaoshixue.main.modules.home.model.response.ConcernsAuthorResponse;
import com.valvador.xiaoshixue.main.modules.home.model.response.ConcernsRecommendResponse;
import com.valvador.xiaoshixue.main.modules.home.model.response.HomepageResponse;
import com.valvador.xiaoshixue.main.modules.home.presenter.ConcernsAuthorPresenter;
import com.valvador.xiaoshixue.main.modules.home.presenter.ConcernsRecommendPresenter;
import com.valvador.xiaoshixue.main.modules.home.presenter.MyConcernsPresenter;
import com.valvador.xiaoshixue.main.view.BottomShareWidget;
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
 * <div>
 *      Step:
 *          1.拿到作者列表数据
 *          2.作者列表数据不为空，展示作者列表并拿关注数据
 *          3.作者列表数据为空，拿推荐数据
 *      作者列表数据不为空，但关注数据为空时，展示关注为空界面
 * </div>
 */
public class MyConcernsFragment extends LazyBaseMvpFragment implements IDailyRecommendView, OnRefreshListener,
        OnLoadMoreListener, IRecommendAuthorView, IConcernsRecommendView, ConcernsRecommendAdapter.OnAdapterClickListener,
        IMyFollowView, HomepageConcernsAdapter.OnAdapterClickListener {
    private static final int TYPE_SHOW_CONCERNS = 0;//展示关注列表和关注作者列表
    private static final int TYPE_SHOW_RECOMMEND = 1;//展示推荐列表
    /**
     * TYPE_SHOW_CONCERN_EMPTY and TYPE_SHOW_EMPTY are only passed to changeFragmentUi;
     * mCurrentType is never set to them, so refresh and loadMore act only on the first two types.
     */
    private static final int TYPE_SHOW_CONCERN_EMPTY = 2;//展示关注为空界面
    private static final int TYPE_SHOW_EMPTY = 3;//展示空界面
    /**
     * Once setAuthorListData has accepted a non-empty response, this list also holds one blank
     * DataBean after the real authors.
     */
    private List<ConcernsAuthorResponse.DataBean> mAuthorDataBeans;
    private List<HomepageResponse.DataBean> mConcernsDataBeans;
    private List<ConcernsRecommendResponse.RowsBean> mRecommendDataBeans;
    /**
     * Zero-based page of the concerns feed to request next. It advances only after a full page of
     * 10 rows, and the author request also passes it.
     */
    private int mConcernsPageIndex = 0;
    /**
     * One-based page of recommendations to request next. It advances only after a full page of 10
     * rows, so load-more is detected by a value above 1 rather than above 0.
     */
    private int mRecommendPageIndex = 1;
    private Context mContext;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mConcernsRecycler;
    private RecyclerView mAuthorRecycler;
    private RecyclerView mRecommendRecycler;
    private EmptyView mEmptyLayout;//没有推荐数据或请求作者数据出错时展示
    private EmptyView mConcernEmptyLayout;//获取到关注作者列表数据，但没有关注数据时调用
    private ViewGroup mConcernLayout;
    private ConcernsAuthorPresenter mConcernsAuthorPresenter;
    private MyConcernsPresenter mMyConcernsPresenter;
    private ConcernsRecommendPresenter mConcernsRecommendPresenter;
    private ConcernsAuthorAdapter mAuthorAdapter;
    private HomepageConcernsAdapter mConcernsAdapter;
    private ConcernsRecommendAdapter mRecommendAdapter;
    private MyFollowPresenter mMyFollowPresenter;
    /**
     * Phone number of the author whose follow state changConcernState flips. It is set by a follow
     * click or by RefreshBtnStatusEvent.
     */
    private String mCurPhoneNumber;
    /**
     * Selects what refresh and loadMore request. Some UI switches, such as the error or
     * concern-empty views, leave it unchanged.
     */
    private int mCurrentType = TYPE_SHOW_CONCERNS;//默认类型是展示关注
    /**
     * Set before the first request, so later calls to requestFragmentData reuse stored lists
     * instead of fetching again.
     */
    private boolean mHasLoaded;//是否已经加载过了

    /**
     * The arguments bundle is empty; the fragment reads no arguments.
     */
    public static MyConcernsFragment newInstance() {
        Bundle args = new Bundle();
        MyConcernsFragment fragment = new MyConcernsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_my_concerns;
    }

    @Override
    public void initData() {
        // Cached here because toasts, adapters and the share widget all use this context later.
        mContext = getContext();
    }

    @Override
    protected void onRealViewLoaded() {
        // Views must be bound before any request, because every response handler toggles their
        // visibility.
        initBaseView();
        requestFragmentData();
    }

    //初始化布局
    private void initBaseView() {
        mRefreshLayout = $(R.id.my_concerns_smart_refresh);
        mConcernsRecycler = $(R.id.my_concerns_recycler);
        mAuthorRecycler = $(R.id.my_concerns_author);
        mRecommendRecycler = $(R.id.my_concerns_recommend);
        mEmptyLayout = $(R.id.empty_layout);
        mConcernEmptyLayout = $(R.id.empty_layout_concern);
        mConcernLayout = $(R.id.my_concern_layout);
        // With the refresh layout's content shorter than the screen, load-more is not offered, so
        // a short list does not trigger a page request.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        // Only the concerns and recommendation lists have nested scrolling turned off; the author
        // list keeps the default.
        mConcernsRecycler.setNestedScrollingEnabled(false);
        mRecommendRecycler.setNestedScrollingEnabled(false);
    }

    //请求Fragment数据
    private void requestFragmentData() {
        // The first call always fetches the author list, even if events have already filled other
        // lists.
        if (!mHasLoaded) {//第一次请求，直接请求关注作者数据
            mHasLoaded = true;
            requestConcernsAuthorData();
        } else {//非第一次请求，且保存有数据，刷新数据
            // On a later call the stored author list wins over stored recommendations. Adapters
            // are only re-attached, with no network request. If neither list holds data, nothing
            // is requested and the visibility is left unchanged.
            if (CollectionUtil.notEmpty(mAuthorDataBeans)) {//保存有关注作者数据
                mCurrentType = TYPE_SHOW_CONCERNS;
                changeFragmentUi(mCurrentType);
                if (mAuthorAdapter != null) {
                    mAuthorAdapter.setAdapterData(mAuthorDataBeans);
                    mAuthorRecycler.setAdapter(mAuthorAdapter);
                }
                if (mConcernsAdapter != null && CollectionUtil.notEmpty(mConcernsDataBeans)) {
                    mConcernsAdapter.setAdapterData(mConcernsDataBeans);
                    mConcernsRecycler.setAdapter(mConcernsAdapter);
                }
            } else {
                // This branch only runs when no author data is stored, matching the rule that
                // recommendations replace the followed feed.
                if (CollectionUtil.notEmpty(mRecommendDataBeans)) {//保存有推荐数据
                    mCurrentType = TYPE_SHOW_RECOMMEND;
                    changeFragmentUi(mCurrentType);
                    if (mRecommendAdapter != null) {
                        mRecommendAdapter.setAdapterData(mRecommendDataBeans);
                        mRecommendRecycler.setAdapter(mRecommendAdapter);
                    }
                }
            }

        }
    }

    @Override
    public void initEvent() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // removeStickyEvent returns the removed event, so a pending ConcernsChangeEvent is dropped
        // before unregistering. It is then not redelivered to a subscriber that registers later.
        ConcernsChangeEvent concernsChangeEvent = EventBus.getDefault().removeStickyEvent(ConcernsChangeEvent.class);
        if (concernsChangeEvent != null) {
            EventBus.getDefault().removeStickyEvent(concernsChangeEvent);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //请求我的关注作者数据
    private void requestConcernsAuthorData() {
        // A presenter is rebuilt when missing or detached, so a request is never sent through a
        // presenter that no longer reports back to this view.
        if (mConcernsAuthorPresenter == null || mConcernsAuthorPresenter.isDetached()) {
            mConcernsAuthorPresenter = new ConcernsAuthorPresenter(this);
        }
        // The second argument is 10 for the paged requests but Integer.MAX_VALUE here. Callers
        // reset mConcernsPageIndex to 0 first, so the whole author list is asked for in one call.
        mConcernsAuthorPresenter.requestConcernsAuthorData(mConcernsPageIndex, Integer.MAX_VALUE);
    }

    //请求我的关注数据
    private void requestMyConcernsData() {
        if (mMyConcernsPresenter == null || mMyConcernsPresenter.isDetached()) {
            mMyConcernsPresenter = new MyConcernsPresenter(this);
        }
        // Uses the same index that setConcernsData advanced; a full first page moves it to 1, so
        // load-more asks for page 1.
        mMyConcernsPresenter.requestMyConcernsData(mConcernsPageIndex, 10);
    }

    //请求关注推荐数据
    private void requestConcernsRecommendDate() {
        if (mConcernsRecommendPresenter == null || mConcernsRecommendPresenter.isDetached()) {
            mConcernsRecommendPresenter = new ConcernsRecommendPresenter(this);
        }
        mConcernsRecommendPresenter.requestConcernsRecommendDate(mRecommendPageIndex, 10);
    }

    //请求关注／取消关注
    private void requestCare(String followTel) {
        if (mMyFollowPresenter == null || mMyFollowPresenter.isDetached()) {
            mMyFollowPresenter = new MyFollowPresenter(this);
        }
        mMyFollowPresenter.myFollow(mContext, followTel);
    }

    @Override
    public void onConcernsRecommendStart() {
    }

    @Override
    public void onRecommendAuthorStart() {
        // Only the author request shows a loading dialog; the concerns and recommendation start
        // callbacks are empty and rely on the refresh layout alone.
        showDefaultLoadingDialog(R.string.loading_data);
    }

    @Override
    public void onRecommendAuthorReturned(ConcernsAuthorResponse response) {
        dismissDefaultLoadingDialog();
        // On a failed status, the toast shows the server message, or the generic failure text plus
        // the numeric code when the message is empty. The UI is left as it was.
        if (!response.isOK()) {
            int errorCode = response.code;
            String errorMsg = response.msg;
            if (TextUtils.isEmpty(errorMsg)) {
                ToastHelper.showCommonToast(mContext, getString(R.string.loading_failed) + errorCode);
            } else {
                ToastHelper.showCommonToast(mContext, errorMsg);
            }
            stopRefreshingAndLoadMore();
            return;
        }
        setAuthorListData(response);
    }

    @Override
    public void onRecommendAuthorError(ApiException e) {
        dismissDefaultLoadingDialog();
        stopRefreshingAndLoadMore();
        // A transport error, unlike a failed status above, replaces the whole screen with the
        // generic empty view.
        changeFragmentUi(TYPE_SHOW_EMPTY);
    }

    @Override
    public void onDailyRecommendStart() {
    }

    @Override
    public void onDailyRecommendReturned(HomepageResponse response) {
        stopRefreshingAndLoadMore();
        // The refresh indicator is stopped before the status check, so it ends on both success and
        // failure.
        if (!response.isOK()) {
            int errorCode = response.code;
            String errorMsg = response.msg;
            if (TextUtils.isEmpty(errorMsg)) {
                ToastHelper.showCommonToast(mContext, getString(R.string.loading_failed) + errorCode);
            } else {
                ToastHelper.showCommonToast(mContext, errorMsg);
            }
            return;
        }
        setConcernsData(response);
    }

    @Override
    public void onDailyRecommendError(ApiException e) {
        // A failed concerns request keeps the current rows and visibility; only the refresh or
        // load-more indicator is finished.
        stopRefreshingAndLoadMore();
    }

    @Override
    public void onConcernsRecommendReturned(ConcernsRecommendResponse response) {
        stopRefreshingAndLoadMore();
        if (!response.isOK()) {
            int errorCode = response.code;
            String errorMsg = response.msg;
            if (TextUtils.isEmpty(errorMsg)) {
                ToastHelper.showCommonToast(mContext, getString(R.string.loading_failed) + errorCode);
            } else {
                ToastHelper.showCommonToast(mContext, errorMsg);
            }
            return;
        }
        setRecommendData(response);
    }

    @Override
    public void onConcernsRecommendError(ApiException e) {
        stopRefreshingAndLoadMore();
    }

    @Override
    public void onMyFollowStart() {
        // This dialog is dismissed on every outcome: failed status, success and transport error.
        showDefaultLoadingDialog(getString(R.string.changing_state));
    }

    @Override
    public void onMyFollowReturned(MyFollowResponse response) {
        // Dismissed before the toast on failure; on success it is dismissed only after state is
        // updated and the event posted.
        if (!response.isOK()) {
            dismissDefaultLoadingDialog();
            int errorCode = response.code;
            String errorMsg = response.msg;
            if (TextUtils.isEmpty(errorMsg)) {
                ToastHelper.showCommonToast(mContext, getString(R.string.loading_failed) + errorCode);
            } else {
                ToastHelper.showCommonToast(mContext, errorMsg);
            }
            return;
        }
        // The recommendation rows are flipped locally instead of being reloaded, using the phone
        // number stored at click time.
        changConcernState();
        // Care type "concern" marks the event as coming from this fragment. Its own
        // onConcernsChangeEvent receives it but ignores it, while other subscribers reload.
        EventBus.getDefault().post(new ConcernsChangeEvent("concern"));
        dismissDefaultLoadingDialog();
    }

    //变更关注状态
    private void changConcernState() {
        // Only recommendation rows carry a follow flag here; the concerns feed is not touched.
        if (CollectionUtil.notEmpty(mRecommendDataBeans)) {
            for (int recommendIndex = 0; recommendIndex < mRecommendDataBeans.size(); recommendIndex++) {
                ConcernsRecommendResponse.RowsBean recommendDataBean = mRecommendDataBeans.get(recommendIndex);
                if (recommendDataBean == null) {
                    continue;
                }
                //作者手机号码跟要关注的人的手机号相等时
                if (TextUtils.equals(recommendDataBean.getAuthor_tel(), mCurPhoneNumber)) {
                    //两种情况：1.已经关注了，这时候其isFollow字段值是1，然后点击后变更为0；
                    //        2.未关注，这时候其isFollow字段值是0，然后点击后变更为1；
                    String newFollowState = TextUtils.equals(recommendDataBean.getIsFollow(), "0")
                            ? "1" : "0";
                    // Any value other than "0", null included, becomes "0". The loop does not
                    // break, so every row by the same author flips: three rows by one author with
                    // "0" all become "1".
                    recommendDataBean.setIsFollow(newFollowState);
                    // A non-empty recommendation list implies setRecommendData already created
                    // mRecommendAdapter, so it is not null here.
                    mRecommendAdapter.notifyItemChanged(recommendIndex);
                }
            }
        }
    }
    @Override
    public void onMyFollowError(ApiException e) {
        dismissDefaultLoadingDialog();
        ToastHelper.showCommonToast(mContext, R.string.do_fail);
    }

    //设置关注作者列表数据
    private void setAuthorListData(ConcernsAuthorResponse response) {
        // The response list is stored by reference, so the blank entry added below goes into the
        // same list the revisit path reuses.
        mAuthorDataBeans = response.getData();
        if (CollectionUtil.notEmpty(mAuthorDataBeans)) {//作者列表数据不为空
            changeFragmentUi(TYPE_SHOW_CONCERNS);
            mCurrentType = TYPE_SHOW_CONCERNS;
            // One blank DataBean is appended after the real authors: two authors give the adapter
            // three items.
            mAuthorDataBeans.add(new ConcernsAuthorResponse.DataBean());
            mAuthorAdapter = new ConcernsAuthorAdapter(mContext);
            mAuthorAdapter.setAdapterData(mAuthorDataBeans);
            mAuthorRecycler.setAdapter(mAuthorAdapter);
            //请求我的关注数据
            mConcernsPageIndex = 0;
            // Page index is reset just before, so the feed always starts from its first page after
            // a new author list.
            requestMyConcernsData();
        } else {//作者列表数据为空，直接请求推荐数据
            changeFragmentUi(TYPE_SHOW_RECOMMEND);
            mCurrentType = TYPE_SHOW_RECOMMEND;
            // Reset to 1 so setRecommendData treats the result as a first page and clears old
            // rows.
            mRecommendPageIndex = 1;
            requestConcernsRecommendDate();
        }
    }

    //切换界面元素展示效果
    private void changeFragmentUi(int type) {
        // Each branch sets only the views it names. The recommend and empty branches leave
        // mConcernsRecycler and mConcernEmptyLayout at their previous visibility and just hide
        // mConcernLayout.
        if (type == TYPE_SHOW_CONCERNS) {
            mConcernLayout.setVisibility(View.VISIBLE);
            mConcernsRecycler.setVisibility(View.VISIBLE);
            mConcernEmptyLayout.setVisibility(View.GONE);
            mRecommendRecycler.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.GONE);
        } else if (type == TYPE_SHOW_RECOMMEND) {
            mRecommendRecycler.setVisibility(View.VISIBLE);
            mConcernLayout.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.GONE);
        } else if (type == TYPE_SHOW_CONCERN_EMPTY) {
            mConcernLayout.setVisibility(View.VISIBLE);
            mConcernsRecycler.setVisibility(View.GONE);
            mConcernEmptyLayout.showEmptyIconText(R.drawable.icon_empty_care, getString(R.string.care_nothing));
            mConcernEmptyLayout.setVisibility(View.VISIBLE);
            mRecommendRecycler.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.GONE);
        } else if (type == TYPE_SHOW_EMPTY) {
            mConcernLayout.setVisibility(View.GONE);
            mRecommendRecycler.setVisibility(View.GONE);
            mEmptyLayout.showEmptyIcon(R.drawable.icon_empty);
            mEmptyLayout.setVisibility(View.VISIBLE);
        }
    }


    //当前是否正在刷新或加载更多
    private boolean isRefreshingOrLoadingMore() {
        return isRefreshing() || isLoadingMore();
    }

    //设置关注数据
    private void setConcernsData(HomepageResponse response) {
        List<HomepageResponse.DataBean> responseData = response.getData();
        if (CollectionUtil.notEmpty(responseData)) {
            // Page 0 means a first page or refresh; any higher index means this response is
            // appended to the stored rows.
            boolean isLoadMore = mConcernsPageIndex > 0 ? true : false;
            // A page of at least 10 rows is taken to have a successor. A shorter page keeps the
            // index and disables load-more below.
            boolean isMoreData = responseData.size() >= 10 ? true : false;
            if (isMoreData) {
                mConcernsPageIndex++;
            }
            if (mConcernsDataBeans == null) {
                mConcernsDataBeans = new ArrayList<>();
            }
            // Captured before clearing and adding, so on load-more it is the first position of the
            // new rows.
            int originSize = CollectionUtil.size(mConcernsDataBeans);
            // On a first page the stored rows are replaced: refresh already cleared them, but a
            // repeated first-page load would otherwise duplicate them.
            if (!isLoadMore) {
                mConcernsDataBeans.clear();
            }
            if (!CollectionUtil.isEmpty(responseData)) {
                mConcernsDataBeans.addAll(responseData);
            }
            int currentAddSize = CollectionUtil.size(responseData);
            int finalSize = CollectionUtil.size(mConcernsDataBeans);
            // Uses the index after the increment above. A full first page gives index 1 and false.
            // A full second page gives index 2 and true, so updateAdapterData then receives false
            // as its second argument.
            boolean needAddFootView = mConcernsPageIndex > 1 && currentAddSize > 0 ? true : false;
            // Only reached when rows came back; an empty response leaves load-more at its previous
            // setting.
            mRefreshLayout.setEnableLoadMore(isMoreData);
            if (finalSize > 0) {
                if (mConcernsAdapter == null) {
                    mConcernsAdapter = new HomepageConcernsAdapter(mContext);
                    mConcernsAdapter.setAdapterData(mConcernsDataBeans);
                    mConcernsRecycler.setAdapter(mConcernsAdapter);
                    mConcernsAdapter.setOnAdapterClickListener(this);
                } else {
                    // Load-more reports only the inserted range, so earlier rows are not rebound.
                    if (isLoadMore) {
                        mConcernsAdapter.updateAdapterData(mConcernsDataBeans, !needAddFootView, false);
                        // The reported range starts at the old size: with 10 rows kept and 4
                        // added, positions 10 to 13 are reported as inserted.
                        mConcernsAdapter.notifyItemRangeInserted(originSize, CollectionUtil.size(responseData));
                    } else {
                        // A first page with 10 rows passes false and a shorter one passes true.
                        // The adapter is then set again so the list rebinds from the top.
                        mConcernsAdapter.updateAdapterData(mConcernsDataBeans, !isMoreData);
                        mConcernsRecycler.setAdapter(mConcernsAdapter);
                    }
                }
            }
        }

        // Runs even when the response was empty. With authors stored but no feed rows, for example
        // after a refresh that cleared the list and got none back, the concern-empty view is shown
        // and mCurrentType stays on concerns.
        if (CollectionUtil.notEmpty(mAuthorDataBeans) && CollectionUtil.isEmpty(mConcernsDataBeans)) {
            changeFragmentUi(TYPE_SHOW_CONCERN_EMPTY);
        }
        // Only when both lists are empty does the fragment fall back to recommendations, with both
        // page indexes reset to their starting values.
        if (CollectionUtil.isEmpty(mConcernsDataBeans) && CollectionUtil.isEmpty(mAuthorDataBeans)) {//关注数据和作者数据都为空，请求推荐数据
            changeFragmentUi(TYPE_SHOW_RECOMMEND);
            mCurrentType = TYPE_SHOW_RECOMMEND;
            mConcernsPageIndex = 0;
            mRecommendPageIndex = 1;
            requestConcernsRecommendDate();
        }

    }

    //设置关注推荐列表数据
    private void setRecommendData(ConcernsRecommendResponse response) {
        List<ConcernsRecommendResponse.RowsBean> responseData = response.getRows();
        if (CollectionUtil.notEmpty(responseData)) {
            // The recommendation pages start at 1, so the tests are shifted by one against
            // setConcernsData. Here index 1 is a first page and index 2 or more is an append.
            boolean isLoadMore = mRecommendPageIndex > 1 ? true : false;
            boolean isMoreData = responseData.size() >= 10 ? true : false;
            if (isMoreData) {
                mRecommendPageIndex++;
            }
            if (mRecommendDataBeans == null) {
                mRecommendDataBeans = new ArrayList<>();
            }
            int originSize = CollectionUtil.size(mRecommendDataBeans);
            if (!isLoadMore) {
                mRecommendDataBeans.clear();
            }
            if (!CollectionUtil.isEmpty(responseData)) {
                mRecommendDataBeans.addAll(responseData);
            }
            int currentAddSize = CollectionUtil.size(responseData);
            int finalSize = CollectionUtil.size(mRecommendDataBeans);
            // Threshold 2 instead of 1 follows from the one-based index: a full second page moves
            // it from 2 to 3 and gives true.
            boolean needAddFootView = mRecommendPageIndex > 2 && currentAddSize > 0 ? true : false;
            mRefreshLayout.setEnableLoadMore(isMoreData);
            if (finalSize > 0) {
                if (mRecommendAdapter == null) {
                    mRecommendAdapter = new ConcernsRecommendAdapter(mContext);
                    mRecommendAdapter.setAdapterData(mRecommendDataBeans);
                    mRecommendRecycler.setAdapter(mRecommendAdapter);
                    mRecommendAdapter.setOnAdapterClickListener(this);
                } else {
                    if (isLoadMore) {
                        mRecommendAdapter.updateAdapterData(mRecommendDataBeans, !needAddFootView, false);
                        mRecommendAdapter.notifyItemRangeInserted(originSize, CollectionUtil.size(responseData));
                    } else {
                        mRecommendAdapter.updateAdapterData(mRecommendDataBeans, !isMoreData);
                        mRecommendRecycler.setAdapter(mRecommendAdapter);
                    }
                }
            }
        }

        // Reached when the first recommendation page is empty and nothing is stored, so the
        // generic empty view replaces the list.
        if (CollectionUtil.isEmpty(mRecommendDataBeans)) {
            changeFragmentUi(TYPE_SHOW_EMPTY);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadMore();
    }

    public void refresh() {
        // A concerns refresh reloads only the feed; the stored author list and its adapter are
        // kept.
        if (mCurrentType == TYPE_SHOW_CONCERNS) {
            if (!CollectionUtil.isEmpty(mConcernsDataBeans)) {
                mConcernsDataBeans.clear();
            }
            mConcernsPageIndex = 0;
            requestMyConcernsData();
        } else if (mCurrentType == TYPE_SHOW_RECOMMEND) {
            // If any stored recommendation reports isConcern, the fragment goes back to the author
            // request, which decides again between feed and recommendations.
            if (hasNewConcern()) {
                mCurrentType = TYPE_SHOW_CONCERNS;
                if (!CollectionUtil.isEmpty(mRecommendDataBeans)) {
                    mRecommendDataBeans.clear();
                }
                mConcernsPageIndex = 0;
                requestConcernsAuthorData();
            } else {
                // Without a new follow, the recommendations simply restart from page 1 and replace
                // the stored rows.
                mRecommendPageIndex = 1;
                changeFragmentUi(TYPE_SHOW_RECOMMEND);
                requestConcernsRecommendDate();
            }
        }
    }

    /**
     * Returns true at the first non-null row whose isConcern is true; null rows and an empty or
     * missing list give false.
     */
    private boolean hasNewConcern() {
        if (CollectionUtil.notEmpty(mRecommendDataBeans)) {
            for (int i = 0; i < mRecommendDataBeans.size(); i++) {
                ConcernsRecommendResponse.RowsBean rowsBean = mRecommendDataBeans.get(i);
                if (rowsBean == null) {
                    continue;
                }
                boolean isConcerns = rowsBean.isConcern();
                if (isConcerns) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * No index change here; the setter methods already advanced it after the last full page, and a
     * short page disabled load-more.
     */
    private void loadMore() {
        if (mCurrentType == TYPE_SHOW_CONCERNS) {
            requestMyConcernsData();
        } else if (mCurrentType == TYPE_SHOW_RECOMMEND) {
            requestConcernsRecommendDate();
        }
    }

    private boolean isRefreshing() {
        return mRefreshLayout.isRefreshing();
    }

    private boolean isLoadingMore() {
        return mRefreshLayout.isLoading();
    }

    /**
     * Each indicator is finished only if it is active, so one helper serves refresh, load-more and
     * first-load responses alike.
     */
    private void stopRefreshingAndLoadMore() {
        if (isRefreshing()) {
            mRefreshLayout.finishRefresh();
        }
        if (isLoadingMore()) {
            mRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onConcernClick(int position, String phoneNumber) {
        // Stored first because the follow response carries no phone number; changConcernState
        // reads this field when the call succeeds.
        mCurPhoneNumber = phoneNumber;
        requestCare(mCurPhoneNumber);
    }

    @Override
    public void onShareClick(String essayType, String essayId, String shareCount, String authorName, String contentTxt) {
        showBottomShareWidget(essayType, essayId, shareCount, authorName, contentTxt);
    }

    private void showBottomShareWidget(String essayType, String essayId, String shareCount, String authorName, String contentTxt) {
        UserInfoManager userInfoManager = UserInfoManager.getInstance(mContext);
        // Stays 0 when there is no user manager or no logged-in user.
        long currentUserId = 0;
        if (userInfoManager != null) {
            UserInfo currentLoginUser = userInfoManager.getCurrentLoginUser();
            if (currentLoginUser != null) {
                currentUserId = currentLoginUser.getUser_id();
            }
        }
        String contentTitle;
        // Title rule: empty content gives a fixed dynamic-post title. Otherwise it is "author:
        // content", or just the content when the author name is empty. For example "Li" and "hi"
        // give "Li: hi".
        if (TextUtils.isEmpty(contentTxt)) {
            contentTitle = getString(R.string.xsx_dong_tai);
        } else {
            if (!TextUtils.isEmpty(authorName)) {
                contentTitle = authorName + ": " + contentTxt;
            } else {
                contentTitle = contentTxt;
            }
        }
        String contentDesc;
        // The description appends a fixed suffix to the author name, or uses a separate fixed text
        // when there is no author.
        if (TextUtils.isEmpty(authorName)) {
            contentDesc = getString(R.string.share_description_no_author_1);
        } else {
            contentDesc = authorName + getString(R.string.share_description_has_author_2);
        }
        // The six-argument setWidgetData with the user id is used only for the types "image_essay"
        // and "video_essay". Every other type uses the five-argument form.
        BottomShareWidget bottomShareWidget = new BottomShareWidget(mContext);
        //type是图文或视频类型时，需要用到当前用户的userId
        if (TextUtils.equals(essayType, "image_essay")
                || TextUtils.equals(essayType, "video_essay")) {
            bottomShareWidget.setWidgetData(essayType, essayId, contentTitle, contentDesc, shareCount, currentUserId);
        } else {
            bottomShareWidget.setWidgetData(essayType, essayId, contentTitle, contentDesc, shareCount);
        }

        // The dialog is shown on the child fragment manager, so it is tied to this fragment's
        // lifecycle.
        BottomDialogFragment bottomDialogFragment = new BottomDialogFragment.Builder().setView(bottomShareWidget).build();
        bottomDialogFragment.show(getChildFragmentManager(), "MyConcernsFragment");
        // Set after show; the anonymous listener captures the dialog so a widget click can dismiss
        // it. changeShareCountSuccess does nothing here.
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
    public void onShareConcernClick(String essayType, String essayId, String shareCount, String authorName, String contentTxt) {
        showBottomShareWidget(essayType, essayId, shareCount, authorName, contentTxt);
    }

    /**
     * 关注状态改变且不是本界面发出的关注事件时, 重新请求关注作者数据
     * @param concernsChangeEvent 关注状态改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onConcernsChangeEvent(ConcernsChangeEvent concernsChangeEvent) {
        // Because the subscription is sticky, an event posted before registration is delivered on
        // register. Events tagged "concern" come from this fragment's own follow clicks and are
        // skipped.
        if (concernsChangeEvent != null && !TextUtils.equals(concernsChangeEvent.getCareType(), "concern")) {
            changeFragmentUi(TYPE_SHOW_CONCERNS);
            mConcernsPageIndex = 0;
            mRecommendPageIndex = 1;
            // Stored feed rows are cleared and the adapter notified before the author request, so
            // stale rows are not shown while it runs. An adapter created here is not attached to
            // the list.
            if (CollectionUtil.notEmpty(mConcernsDataBeans)) {
                if (mConcernsAdapter == null) {
                    mConcernsAdapter = new HomepageConcernsAdapter(mContext);
                }
                mConcernsDataBeans.clear();
                mConcernsAdapter.notifyDataSetChanged();
            }
            //拿我的关注作者数据
            requestConcernsAuthorData();
        }
    }

    /**
     * 刷新推荐列表中对应作者的关注按钮状态
     * @param refreshBtnStatusEvent 刷新关注列表关注按钮显示状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onRefreshBtnStatusEvent(RefreshBtnStatusEvent refreshBtnStatusEvent) {
        // Only the phone number is read from the event. The matching rows are toggled, not set to
        // a value carried by the event.
        mCurPhoneNumber = refreshBtnStatusEvent.getPhoneNumber();
        changConcernState();

    }

    /**
     * 点赞状态改变后刷新界面
     * @param refreshLikeBtnStatusEvent  刷新点赞数
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onRefreshLikeBtnStatusEvent(RefreshLikeBtnStatusEvent refreshLikeBtnStatusEvent) {
        String essayId = refreshLikeBtnStatusEvent.getId();
        String isStar = refreshLikeBtnStatusEvent.getIsStar();
        int star = refreshLikeBtnStatusEvent.getStar();
        changLikeState(essayId, isStar, star);
    }

    //更改点赞状态
    private void changLikeState(String essayId, String isStar, int star) {
        // Both lists are searched and each stops at its first row with the same essay id, so at
        // most one row per list is updated.
        if (CollectionUtil.notEmpty(mRecommendDataBeans)) {
            for (int recommendIndex = 0; recommendIndex < mRecommendDataBeans.size(); recommendIndex++) {
                ConcernsRecommendResponse.RowsBean recommendDataBean = mRecommendDataBeans.get(recommendIndex);
                if (recommendDataBean == null) {
                    continue;
                }
                //当前文章ID等于点赞的文章ID时
                if (TextUtils.equals(essayId, recommendDataBean.getId())) {
                    // Recommendation rows use setStart and setIsStart, while feed rows below use
                    // setStar and setIsStar, following the two bean types.
                    recommendDataBean.setStart(star);
                    recommendDataBean.setIsStart(isStar);
                    mRecommendAdapter.notifyItemChanged(recommendIndex);
                    break;
                }
            }
        }
        // A non-empty feed list implies setConcernsData created mConcernsAdapter, so the notify
        // call below has an adapter.
        if (CollectionUtil.notEmpty(mConcernsDataBeans)) {
            for (int concernIndex = 0; concernIndex < mConcernsDataBeans.size(); concernIndex++) {
                HomepageResponse.DataBean concernDataBean = mConcernsDataBeans.get(concernIndex);
                if (concernDataBean == null) {
                    continue;
                }
                //当前文章ID等于点赞的文章ID时
                if (TextUtils.equals(essayId, concernDataBean.getId())) {
                    concernDataBean.setStar(star);
                    concernDataBean.setIsStar(isStar);
                    mConcernsAdapter.notifyItemChanged(concernIndex);
                    break;
                }
            }
        }
    }

}
