/*
 * Shows the rooms that are live now and the live notices for one date, and reloads both on
 * request. Loading is a fixed chain: requestLivingInfo, then a living result or error, then
 * requestLiveNoticeInfo. The notice result or error ends the pull-to-refresh and dismisses the
 * loading dialog. initView starts the chain, and a pull-to-refresh, a tap on the empty view or a
 * LiveEndEvent restart it. The empty view is chosen only after both lists are known.
 */
package com.valvador.xiaoshixue.main.modules.live;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.base.XShiBaseMvpActivity;
import com.valvador.xiaoshixue.main.modules.live.adapter.LiveNoticeAdapter;
import com.valvador.xiaoshixue.main.modules.live.adapter.LivingAdapter;
import com.valvador.xiaoshixue.main.modules.live.iview.IGetLiveNoticeInfoView;
import com.valvador.xiaoshixue.main.modules.live.iview.IGetLivingInfoView;
import com.valvador.xiaoshixue.main.modules.live.model.LiveCardModel;
import com.valvador.xiaoshixue.main.modules.live.model.LiveEndEvent;
import com.valvador.xiaoshixue.main.modules.live.model.response.LiveNoticeResponse;
import com.valvador.xiaoshixue.main.modules.live.model.response.LivingResponse;
import com.valvador.xiaoshixue.main.modules.live.presenter.GetLiveNoticeInfoPresenter;
import com.valvador.xiaoshixue.main.modules.live.presenter.GetLivingInfoPresenter;
import com.valvador.xiaoshixue.main.modules.live.view.LivingSingleWidget;
import com.valvador.xiaoshixue.main.view.SpacesItemDecoration;
import com.ixtaro.lib_base.header.LeftIconHeader;
import com.ixtaro.lib_base.helpers.TimeHelper;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.widget.header.BaseHeader;
import com.ixtaro.lib_base.views.EmptyView;
import com.ixtaro.lib_util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description : 直播课程界面
 */
public class LiveLessonActivity extends XShiBaseMvpActivity
    implements BaseHeader.OnTitleClickListener, View.OnClickListener,
    OnRefreshListener, IGetLivingInfoView, IGetLiveNoticeInfoView {

    private RecyclerView mLivingRecyclerView;
    private ViewGroup mLivingLayout, mNoticeLayout;
    private LivingSingleWidget mLivingSingleWidget;
    private RecyclerView mNoticeRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Living rows reused across reloads. They are cleared and refilled each time, and
     * setLiveNoticeData reads them again to decide the empty state.
     */
    private List<LivingResponse.RowsBean> mRowsBeans;
    /**
     * Notice rows, reused and refilled the same way as the living rows.
     */
    private List<LiveNoticeResponse.DataBean> mDataBeans;
    private LivingAdapter mLivingAdapter;
    private LiveNoticeAdapter mLiveNoticeAdapter;
    private EmptyView mEmptyView;
    /**
     * Set once in initData from the current time and not updated on refresh, so every notice
     * request uses the date from when the screen was opened.
     */
    private String mDate;
    private Context mContext;
    private GetLivingInfoPresenter mGetLivingInfoPresenter;
    private GetLiveNoticeInfoPresenter mGetLiveNoticeInfoPresenter;

    @Override
    public int layoutId() {
        return R.layout.activity_live_lesson;
    }

    /**
     * Starts the screen with no extras; it needs no arguments.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LiveLessonActivity.class);
        context.startActivity(intent);
    }

    @Override
    public boolean enableSmallWin() {
        return true;
    }

    @Override
    public void initData() {
        // mContext must be set before the getString call on the next lines, or that call would
        // throw.
        mContext = this;
        mDate = TimeHelper.formatTimeYmd(System.currentTimeMillis());

        String resourceId = "15198e77fa6f4d87948e1dc9c123b470";
        generateStayTimeInfo(this.getClass().toString(), "", "detail", mContext.getString(R.string.live_lesson), resourceId, "resource");
    }

    @Override
    public void initView() {
        ((LeftIconHeader) (this.$(R.id.left_icon_header))).setOnTitleClickListener(this);
        mRefreshLayout = $(R.id.smart_refresh_layout);
        mLivingRecyclerView = $(R.id.live_lesson_more_one);
        mLivingSingleWidget = $(R.id.live_lesson_single_recycler_view);
        mNoticeRecyclerView = $(R.id.live_lesson_notice_recycler_view);
        mLivingLayout = $(R.id.live_lesson_living_layout);
        mNoticeLayout = $(R.id.live_lesson_notice_layout);
        mEmptyView = $(R.id.empty_view);

        // Only pull-to-refresh is used; both lists are loaded in full, so load-more stays off.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(this);
        // The empty view is the only view given this click listener, so onClick always means
        // retry.
        mEmptyView.setOnClickListener(this);
        // 直播课中 直播间 recyclerview 添加 间距
        int spaceSize = getResources().getDimensionPixelSize(R.dimen.dimen_6);
        // Added only once, in initView. RecyclerView item decorations stack, so adding this on
        // every refresh would widen the spacing each time.
        mLivingRecyclerView.addItemDecoration(new SpacesItemDecoration(spaceSize, spaceSize, false));
        requestLivingInfo();
    }

    private void requestLivingInfo() {
        // The presenter is reused unless it is missing or reports itself detached; in that case a
        // new one is bound to this activity.
        if (mGetLivingInfoPresenter == null || mGetLivingInfoPresenter.isDetached()) {
            mGetLivingInfoPresenter = new GetLivingInfoPresenter(this);
        }
        mGetLivingInfoPresenter.requestLivingInfo();
    }

    private void requestLiveNoticeInfo() {
        // Same reuse-or-recreate rule as the living presenter.
        if (mGetLiveNoticeInfoPresenter == null || mGetLiveNoticeInfoPresenter.isDetached()) {
            mGetLiveNoticeInfoPresenter = new GetLiveNoticeInfoPresenter(this);
        }
        mGetLiveNoticeInfoPresenter.requestLiveNoticeInfo(mDate);
    }

    @Override
    public void onGetLivingInfoStart() {
        // The dialog shows only for loads that are not pull-refreshes, so the refresh header and
        // the dialog never show together.
        if (!isRefreshing()) {
            showDefaultLoadingDialog(R.string.loading_data);
        }
    }

    @Override
    public void onGetLiveNoticeInfoStart() {

    }

    @Override
    public void onGetLivingInfoReturned(LivingResponse response) {
        // A non-OK result shows the server message, or the loading_failed text with the numeric
        // code appended when the message is empty. For example, code 500 with an empty msg gives
        // that text followed by "500". The chain then stops here, so notices are not reloaded and
        // keep their previous content.
        if (!response.isOK()) {
            int code = response.code;
            String msg = response.msg;
            if (TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(mContext, getString(R.string.loading_failed) + code);
            } else {
                ToastHelper.showCommonToast(mContext, msg);
            }
            stopRefreshing();
            dismissDefaultLoadingDialog();
            return;
        }
        setLivingData(response);
        // 请求 live 状态直播课程之后，请求直播预告
        requestLiveNoticeInfo();

    }

    @Override
    public void onGetLivingInfoError(ApiException e) {
        // 请求 live 状态直播课程之后，请求直播预告
        requestLiveNoticeInfo();
    }

    @Override
    public void onGetLiveNoticeInfoReturned(LiveNoticeResponse response) {
        // The notice step is last in the chain, so it ends the refresh and the dialog before it
        // checks the result.
        stopRefreshing();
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
        setLiveNoticeData(response);
    }

    @Override
    public void onGetLiveNoticeInfoError(ApiException e) {
        // Errors end loading silently; the notice list and empty state keep whatever was shown
        // before.
        stopRefreshing();
        dismissDefaultLoadingDialog();
    }

    /**
     * Replaces the living rows and picks how to show them. No rows hides the living section, two
     * or more use the RecyclerView, and exactly one uses the single widget. For example, 3 rows
     * show a 3-item list and 1 row fills the widget.
     */
    private void setLivingData(LivingResponse response) {
        if (mRowsBeans == null) {
            mRowsBeans = new ArrayList<>();
        }
        // Clearing before addAll makes a reload replace the rows instead of appending to them.
        if (CollectionUtil.notEmpty(mRowsBeans)) {
            mRowsBeans.clear();
        }

        if (CollectionUtil.notEmpty(response.getRows())) {
            mRowsBeans.addAll(response.getRows());
        }

        if (CollectionUtil.isEmpty(mRowsBeans)) {
            mLivingLayout.setVisibility(View.GONE);
        } else {
            mLivingLayout.setVisibility(View.VISIBLE);
            int roomCount = mRowsBeans.size();
            if (roomCount > 1) {
                // recyclerview 加载
                mLivingSingleWidget.setVisibility(View.GONE);
                mLivingRecyclerView.setVisibility(View.VISIBLE);
                if (mLivingAdapter == null) {
                    mLivingAdapter = new LivingAdapter();
                }
                // The same adapter is refilled and attached again on every reload.
                mLivingAdapter.setAdapterData(mRowsBeans);
                mLivingRecyclerView.setAdapter(mLivingAdapter);
            } else if (1 == roomCount) {
                // widget loading
                setLivingSingleWidget(mRowsBeans);
            }
        }
    }

    private void setLivingSingleWidget(List<LivingResponse.RowsBean> rowsBeans) {
        mLivingSingleWidget.setVisibility(View.VISIBLE);
        mLivingRecyclerView.setVisibility(View.GONE);
        // Only the first row is read. If that row is null, the widget stays visible with whatever
        // it showed before.
        LivingResponse.RowsBean dataBean = rowsBeans.get(0);
        if (dataBean != null) {
            LiveCardModel model = new LiveCardModel();
            model.setCoverUrl(dataBean.getImgUrl());
            model.setCount(dataBean.getHot());
            model.setHeadUrl(dataBean.getAvatar());
            model.setAuthorName(dataBean.getNickName());
            model.setRemark(dataBean.getRemark());
            model.setTitle(dataBean.getRoomTitle());
            model.setRoomId(dataBean.getRoomId());
            model.setUserName(dataBean.getUserName());
            model.setMode(dataBean.getMode());
            model.setType(dataBean.getType());
            model.setSmallClassUserNum(dataBean.getSmallClassUserNum());
            model.setSmallClassMaxNum(dataBean.getSmallClassMaxNum());
            mLivingSingleWidget.setWidgetData(model);
        }
    }

    private void setLiveNoticeData(LiveNoticeResponse response) {
        if (mDataBeans == null) {
            mDataBeans = new ArrayList<>();
        }
        // Cleared before refill, so a reload replaces the old notices.
        if (CollectionUtil.notEmpty(mDataBeans)) {
            mDataBeans.clear();
        }

        List<LiveNoticeResponse.DataBean> rows = response.getRows();
        if (CollectionUtil.notEmpty(rows)) {
            mDataBeans.addAll(rows);
        }

        if (CollectionUtil.notEmpty(mDataBeans)) {
            mNoticeLayout.setVisibility(View.VISIBLE);
            if (mLiveNoticeAdapter == null) {
                mLiveNoticeAdapter = new LiveNoticeAdapter();
            }
            mLiveNoticeAdapter.setAdapterData(mDataBeans);
            mNoticeRecyclerView.setAdapter(mLiveNoticeAdapter);
        } else {
            mNoticeLayout.setVisibility(View.GONE);
        }

        // The empty state is decided here because this runs after the living step. The empty view
        // replaces the whole refresh layout only when both lists are empty.
        if (CollectionUtil.isEmpty(mDataBeans) && CollectionUtil.isEmpty(mRowsBeans)) {
            mRefreshLayout.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mRefreshLayout.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLeftClick(View v) {
        onBackPressed();
    }

    @Override
    public void onRightClick(View v) {

    }

    @Override
    public void onClick(View v) {
        // Any click comes from the empty view, so it reruns the whole loading chain.
        requestLivingInfo();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh reruns the same chain; onGetLivingInfoStart sees the refresh in progress
        // and skips the dialog.
        requestLivingInfo();
    }

    private void stopRefreshing() {
        // Loads that were not started by a pull skip finishRefresh; this method does nothing for
        // them.
        if (!mRefreshLayout.isRefreshing()) {
            return;
        }
        mRefreshLayout.finishRefresh();
    }

    private boolean isRefreshing() {
        return mRefreshLayout.isRefreshing();
    }

    /**
     * 监听 直播间观看结束之后 post 的 通知事件
     *
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveEndEvent(LiveEndEvent event) {
        // 更新 两个 直播状态
        requestLivingInfo();
    }
}
