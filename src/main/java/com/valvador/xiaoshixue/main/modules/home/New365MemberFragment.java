/*
 * Shows a membership page with a list of sub-titles on the left and, on the right, either a paged
 * list of column items or a single large image. initView requests the titles for a fixed top-level
 * column. A successful reply stores the price remark, fills the left adapter, selects the first
 * child and requests its first detail page, and also asks whether a purchase is still needed.
 * Detail replies pass through setColumnData, which replaces or appends to mDataList depending on
 * mPageIndex and switches the empty views. The buy bar is hidden after payment, either by the pay
 * widget callback or by a PaySuccess365Event from EventBus, which is registered in initEvent and
 * unregistered in onDestroy.
 */
package com.valvador.xiaoshixue.main.modules.home;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.enterprise.iview.IColumnDetailView;
import com.valvador.xiaoshixue.main.modules.home.enterprise.model.response.ColumnResponse;
import com.valvador.xiaoshixue.main.modules.home.enterprise.presenter.ColumnDetailPresenter;
import com.valvador.xiaoshixue.main.modules.home.member_365.adapter.TitleLeftAdapter;
import com.valvador.xiaoshixue.main.modules.home.member_365.iview.IIsBuyView;
import com.valvador.xiaoshixue.main.modules.home.member_365.model.response.IsBuyResponse;
import com.valvador.xiaoshixue.main.modules.home.member_365.presenter.IsBuyPresenter;
import com.valvador.xiaoshixue.main.modules.home.model.Info;
import com.valvador.xiaoshixue.main.modules.home.project.adapter.ColumnDetailAdapter;
import com.valvador.xiaoshixue.main.modules.home.project.iview.ITitleInfoView;
import com.valvador.xiaoshixue.main.modules.home.project.model.response.TitleResponse;
import com.valvador.xiaoshixue.main.modules.home.project.presenter.TitleInfoPresenter;
import com.valvador.xiaoshixue.pay_ali.PayWidget;
import com.valvador.xiaoshixue.utils.ImageHelp;
import com.valvador.xiaoshixue.video_play.event.PaySuccess365Event;
import com.ixtaro.lib_base.dialog.BottomDialogFragment;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.fragment.BaseMvpFragment;
import com.ixtaro.lib_base.views.EmptyView;
import com.ixtaro.lib_util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 365会员
 */
public class New365MemberFragment extends BaseMvpFragment implements ITitleInfoView,
        OnRefreshListener, OnLoadMoreListener, IIsBuyView, TitleLeftAdapter.OnItemClickListener,
        IColumnDetailView, View.OnClickListener {
    /**
     * Item type handed to the pay widget, together with the fixed column id, when the purchase
     * dialog is built.
     */
    private static final String COLUMN_TYPE = "column";
    //整页的empty view
    private EmptyView mPageEmptyView;
    //布局内容
    private ViewGroup mContentLayout;
    //标题：一级或者二级
    private RecyclerView mTitleRecyclerView;
    //右侧内容
    private RecyclerView mRecyclerView;
    /**
     * Holds the right-hand list; pull-to-refresh resets to page 0, and load-more asks for the page
     * stored in mPageIndex.
     */
    private SmartRefreshLayout mRefreshLayout;
    //右侧内容为空是的empty view
    private EmptyView mColumnEmptyView;
    //底部购买View
    private ViewGroup mBuyLayout;
    private TextView mPriceTextView;
    private ImageView mBuyImageView;
    //是否显示图片，针对全优教师
    private NestedScrollView mScrollView;
    private ImageView mImageView;
    private IsBuyPresenter mIsBuyPresenter;
    private TitleInfoPresenter mTitleInfoPresenter;
    private Context mContext;
    //全优教师标题的Id
    private String mQyJsId;
    private String mColumnId;
    /**
     * Children of the top-level column from the title reply. The first entry is selected
     * automatically, and if this list and the detail list are both empty the whole-page empty view
     * is shown.
     */
    private List<TitleResponse.DataBean.ChildrenListBean> mChildrenListBeans;
    private TitleLeftAdapter mTitleLeftAdapter;
    //加载标题是否成功
    private boolean mLoadSuccess;
    //价格
    private String mRemark;
    private ColumnDetailPresenter mColumnDetailPresenter;

    //数据
    private List<ColumnResponse.DataBean> mDataList;

    //二级标题的每一项的数据
    private ColumnDetailAdapter mAdapter;

    //当前选中的Id
    private String mCurrentTitleId;
    //是否显示全优教师的图片
    private boolean mIsShowImg;


    /**
     * The arguments bundle stays empty, so the fragment takes no parameters.
     */
    public static New365MemberFragment newInstance() {
        Bundle args = new Bundle();
        New365MemberFragment fragment = new New365MemberFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public int layoutId() {
        return R.layout.fragment_new_365_member;
    }

    /**
     * mColumnId starts as the top-level column id. setTitleData later replaces it with the
     * selected child's id, so it always names the column whose details are loaded and reused by
     * refresh, load-more and retry.
     */
    @Override
    public void initData() {
        mContext = getContext();
        //一级标题id
        mColumnId = "7aa6c9c0bea245f4b4ca4c936bb84fb6";
    }

    @Override
    public void initView() {
        mContentLayout = $(R.id.content_layout);
        mTitleRecyclerView = $(R.id.member_365_title_recycler);
        mRefreshLayout = $(R.id.member_365_title_smart_refresh);
        mRecyclerView = $(R.id.member_365_title_content_recycler);
        mPageEmptyView = $(R.id.page_empty_layout);
        mColumnEmptyView = $(R.id.column_empty_view);
        mBuyLayout = $(R.id.member_365_buy_layout);
        mImageView = $(R.id.load_big_img);
        mScrollView = $(R.id.big_img_layout);
        mPriceTextView = $(R.id.member_365_buy_price);
       mBuyImageView = $(R.id.member_365_buy_img);
        // Load-more is not offered while the list is shorter than the screen.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        mPageEmptyView.setOnClickListener(this);
        mColumnEmptyView.setOnClickListener(this);
        // Relies on mColumnId having already been set in initData, since the title request reads
        // it.
        requestTitleInfo();
    }

    @Override
    public void initEvent() {
        // Paired with the unregister in onDestroy; without it onPaySuccess365Event never fires.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The page empty view retries the whole title request, while the column empty view retries
        // only the first detail page of the current column.
        switch (v.getId()) {
            case R.id.page_empty_layout:
                //点击重试
                mPageEmptyView.setVisibility(View.GONE);
                mContentLayout.setVisibility(View.VISIBLE);
                requestTitleInfo();
                break;
            case R.id.column_empty_view:
                // Resetting to page 0 makes the next reply replace the list instead of appending
                // to it.
                mPageIndex = 0;
                mColumnEmptyView.setVisibility(View.GONE);
                requestColumnDetailData(mColumnId);
                break;
            default:
                break;
        }
    }

    private void requestIsBuy() {
        if (mIsBuyPresenter == null || mIsBuyPresenter.isDetached()) {
            mIsBuyPresenter = new IsBuyPresenter(this);
        }
        // Uses the literal top-level id rather than mColumnId, because after the first title load
        // mColumnId holds a child's id.
        String columnId = "7aa6c9c0bea245f4b4ca4c936bb84fb6";
        mIsBuyPresenter.requestIsBuy(columnId);
    }

    private void requestTitleInfo() {
        // The presenter is rebuilt when it is missing or detached; the other two request methods
        // follow the same pattern.
        if (mTitleInfoPresenter == null || mTitleInfoPresenter.isDetached()) {
            mTitleInfoPresenter = new TitleInfoPresenter(this);
        }
        mTitleInfoPresenter.requestTitleInfo(mColumnId);
    }

    /**
     * Zero-based page of column details. 0 means the next reply replaces mDataList; above 0 means
     * it is appended. setColumnData advances it only after a full page of 10 arrives.
     */
    private int mPageIndex = 0;
    private void requestColumnDetailData(String columnId) {
        if (mColumnDetailPresenter == null || mColumnDetailPresenter.isDetached()) {
            mColumnDetailPresenter = new ColumnDetailPresenter(this);
        }
        // Page size 10 must match the `size() >= 10` check in setColumnData, or paging stops early
        // or never stops.
        mColumnDetailPresenter.requestColumnDetailData(columnId, mPageIndex, 10);
    }

    @Override
    public void onTitleInfoStart() {
        showDefaultLoadingDialog(R.string.loading_data);
    }

    @Override
    public void onTitleInfoReturned(TitleResponse response) {
        // Set before the isOK check, so a non-OK reply still counts as loaded; only
        // onTitleInfoError clears the flag.
        mLoadSuccess = true;
        dismissDefaultLoadingDialog();
        if (!response.isOK()) {
            int code = response.code;
            String msg = response.msg;
            if (TextUtils.isEmpty(msg)) {
                // When the message is empty, the toast falls back to the generic failure text
                // followed by the numeric code.
                ToastHelper.showCommonToast(mContext, getString(R.string.loading_failed) + code);
            } else {
                ToastHelper.showCommonToast(mContext, msg);
            }
            return;
        }
        //查看是否需要购买
        requestIsBuy();
        //设置标题栏数据
        setTitleData(response);
    }

    @Override
    public void onTitleInfoError(ApiException e) {
        mLoadSuccess = false;
        dismissDefaultLoadingDialog();
    }

    @Override
    public void onIsBuyStart() {

    }

    @Override
    public void onIsBuyReturned(IsBuyResponse response) {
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
        final IsBuyResponse.DataBean dataBean = response.getData();
        if (dataBean != null) {
            // "0" hides the bar. Any other value, null included, shows the bar with the price from
            // mRemark and makes the buy image open the pay dialog. A null data bean leaves
            // visibility as it was.
            if (TextUtils.equals("0", dataBean.getIsBuy())) {
                mBuyLayout.setVisibility(View.GONE);
            } else {
                mBuyLayout.setVisibility(View.VISIBLE);
                mPriceTextView.setText(mRemark);
                mBuyImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showBottomBuyView();
                    }
                });
            }
        }
    }

    @Override
    public void onIsBuyError(ApiException e) {

    }

    @Override
    public void onColumnDetailStart() {

    }

    @Override
    public void onColumnDetailReturned(ColumnResponse response) {
        // Stops the spinners before the isOK check, so the refresh and load-more animations end
        // for both good and bad replies.
        stopRefreshingAndLoadMore();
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
        //设置右侧内容数据
        setColumnData(response);
    }

    @Override
    public void onColumnDetailError(ApiException e) {
        stopRefreshingAndLoadMore();
        ToastHelper.showCommonToast(mContext, e.getDisplayMessage());
    }
    private void setTitleData(TitleResponse response) {
        TitleResponse.DataBean dataBean = response.getData();
        if (dataBean != null) {
            mRemark = dataBean.getRemark();
            mChildrenListBeans = dataBean.getChildrenList();
            if (CollectionUtil.notEmpty(mChildrenListBeans)) {
                //设置适配器
                if (mTitleLeftAdapter == null) {
                    mTitleLeftAdapter = new TitleLeftAdapter(mContext);
                }
                mTitleLeftAdapter.setAdapterData(mChildrenListBeans);
                mTitleRecyclerView.setAdapter(mTitleLeftAdapter);
                mTitleLeftAdapter.addItemClickListener(this);
                //第一次加载数据
                TitleResponse.DataBean.ChildrenListBean bean = mChildrenListBeans.get(0);
                if (bean != null) {
                    mCurrentTitleId = mColumnId;
                    // From here on mColumnId holds the first child's id, and the detail request
                    // just below uses it.
                    mColumnId = bean.getId();
                    requestColumnDetailData(mColumnId);
                    String description = bean.getDescription();
                    //全优教师
                  mIsShowImg = TextUtils.equals(mContext.getString(R.string.q_y_j_s), description);
                    setContentVisible(mIsShowImg);
                  if (mIsShowImg) {
                      mQyJsId = mColumnId;
                  }
                }
            }
        }
    }

    /**
     * True once a title reply arrives, whatever its status; false after a title error.
     */
    public boolean isLoadSuccess() {
        return mLoadSuccess;
    }
    private void setColumnData(ColumnResponse response) {
        final List<ColumnResponse.DataBean> dataBeanList = response.getData();
        if (CollectionUtil.notEmpty(dataBeanList)) {
            // In image mode only the first item's imgUrl is used. mDataList, paging and load-more
            // are left unchanged.
            if (mIsShowImg) {
                ColumnResponse.DataBean dataBean = dataBeanList.get(0);
                if (dataBean != null) {
                    setImageView(dataBean.getImgUrl());
                }
            } else {
                mRecyclerView.setVisibility(View.VISIBLE);
                //先判断是否是加载更多
                boolean isLoadMore = mPageIndex > 0;
                //是否还有更多数据
                final boolean hasMoreData = dataBeanList.size() >= 10;
                if (hasMoreData) {
                    //还有更多的数据就+1
                    mPageIndex += 1;
                }
                if (mDataList == null) {
                    mDataList = new ArrayList<>();
                }
                //原有列表数据的数量
                int startPosition = CollectionUtil.size(mDataList);
                //不是加载更多，就清空数据
                if (!isLoadMore) {
                    mDataList.clear();
                }
                //新数据不为空，添加数据
                if (!CollectionUtil.isEmpty(dataBeanList)) {
                    mDataList.addAll(dataBeanList);
                }
                int itemSize = CollectionUtil.size(mDataList);
                mRefreshLayout.setEnableLoadMore(hasMoreData);
                if (itemSize > 0) {
                    if (mAdapter == null) {
                        mAdapter = new ColumnDetailAdapter(mContext);
                        mAdapter.setAdapterData(mDataList);
                        mRecyclerView.setAdapter(mAdapter);
                    } else {
                        //是否是加载更多
                        if (isLoadMore) {
                            // Inserts from the old size. With 10 old items and 4 new ones,
                            // positions 10 to 13 are announced. The list is not cleared on this
                            // path, so startPosition is still valid.
                            mAdapter.updateAdapterData(mDataList, !hasMoreData, false);
                            mAdapter.notifyItemRangeInserted(startPosition, CollectionUtil.size(dataBeanList));
                        } else {
                            mAdapter.updateAdapterData(mDataList, !hasMoreData);
                        }
                    }
                }
            }
        } else {
            //最后一页判断
            mRefreshLayout.setEnableLoadMore(false);
        }
        // Runs after both branches, so an empty reply also updates the page and column empty
        // views.
        boolean isEmpty = CollectionUtil.isEmpty(mDataList);
        //左边标题和右边数据都为空
        if (CollectionUtil.isEmpty(mChildrenListBeans) && isEmpty) {
            mPageEmptyView.setVisibility(View.VISIBLE);
            mContentLayout.setVisibility(View.GONE);
        } else {
            mPageEmptyView.setVisibility(View.GONE);
            mContentLayout.setVisibility(View.VISIBLE);
            // In image mode mDataList is never filled, so this test keeps the column empty view
            // from appearing over the image.
            if (isEmpty && !mIsShowImg) {
                //标题有数据，但是右边数据为空
                mRefreshLayout.setVisibility(View.GONE);
                mColumnEmptyView.showEmptyIcon(R.drawable.icon_empty);
                mColumnEmptyView.setVisibility(View.VISIBLE);
            } else {
                //右侧有数据就显示
                mRefreshLayout.setVisibility(mIsShowImg ? View.GONE : View.VISIBLE);
                mColumnEmptyView.setVisibility(View.GONE);
            }

        }

        }
    private void showBottomBuyView() {
        // An empty remark opens the dialog with a price of 0.
        double price = TextUtils.isEmpty(mRemark) ? 0 : Double.parseDouble(mRemark);
        PayWidget payWidget = new PayWidget(mContext);
        // Uses the member_365 string as the title, the same fixed column id as requestIsBuy, and
        // COLUMN_TYPE.
        payWidget.setWidgetData(price, mContext.getString(R.string.member_365), 1, "7aa6c9c0bea245f4b4ca4c936bb84fb6", COLUMN_TYPE);
        final BottomDialogFragment dialogFragment = new BottomDialogFragment.Builder().setView(payWidget).build();
        dialogFragment.show(getChildFragmentManager(), "New365MemberFragment");
        payWidget.setOnOnPayWidgetClickListener(new PayWidget.OnPayWidgetClickListener() {
            @Override
            public void onClickClose() {
                dialogFragment.dismiss();
            }

            @Override
            public void onPayFinalState(boolean paySuccess) {
                // A failed payment leaves the dialog open and the buy bar visible.
                if (paySuccess) {
                    dialogFragment.dismiss();
                    //隐藏购买的View
                    mBuyLayout.setVisibility(View.GONE);
                }
            }
        });
    }
    /**
     * Exactly one of the refresh list and the image scroll view is visible at a time.
     */
    private void setContentVisible(boolean isAbout021Teacher) {
        mRefreshLayout.setVisibility(isAbout021Teacher ? View.GONE : View.VISIBLE);
        mScrollView.setVisibility(isAbout021Teacher ? View.VISIBLE : View.GONE);
    }
    /**
     * Only the first Info parsed from the JSON is loaded into the big image view.
     */
    private void setImageView(String imgUrls) {
        if (!TextUtils.isEmpty(imgUrls)) {
            List<Info> infoList = getImageInfo(imgUrls);
            if (CollectionUtil.notEmpty(infoList)) {
                Info info = infoList.get(0);
                if (info != null) {
                    ImageHelp.loadRectangleHasCorner(1, mContext, info.getFileUrl(), mImageView);
                }
            }
        }
    }
    /**
     * Parses a JSON array of Info objects. Any exception during parsing returns the empty list
     * built above instead of throwing.
     */
    private List<Info> getImageInfo(String json) {
        ArrayList<Info> result = new ArrayList<>();
        try {
            return new GsonBuilder()
                    .setPrettyPrinting()
                    .create()
                    .fromJson(json, new TypeToken<List<Info>>() {
                    }.getType());
        } catch (Exception e) {
        }
        return result;
    }

    //刷新
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Starting from page 0 makes the reply replace the current items.
        mPageIndex = 0;
        requestColumnDetailData(mColumnId);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Asks for the page that setColumnData advanced to after the previous full page.
        requestColumnDetailData(mColumnId);
    }

    /**
     * Called from both the success and error callbacks, so neither leaves a spinner running.
     */
    private void stopRefreshingAndLoadMore() {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh();
        }
        if (mRefreshLayout.isLoading()) {
            mRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onItemClick(int position, String id) {
        // Tapping the title that is already selected does nothing.
        if (!TextUtils.equals(mCurrentTitleId, id)) {
            mCurrentTitleId = id;
            // Image mode turns on only for the id saved in mQyJsId by setTitleData.
            mIsShowImg = TextUtils.equals(mQyJsId, id);
            setContentVisible(mIsShowImg);
            mTitleLeftAdapter.setCurItem(position);
            mTitleLeftAdapter.notifyDataSetChanged();
            mPageIndex = 0;
            mColumnId = id;
            // Old items are cleared and the adapter refreshed before the request, so the previous
            // column's items do not stay visible while the new page loads.
            if (CollectionUtil.notEmpty(mDataList)) {
                mDataList.clear();
                if (mAdapter == null) {
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                    linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                    mRecyclerView.setLayoutManager(linearLayoutManager);
                    mAdapter = new ColumnDetailAdapter(mContext);
                }
                mAdapter.notifyDataSetChanged();
            }
            // Uses the tapped id with mPageIndex already reset to 0, so the reply replaces the
            // list.
            requestColumnDetailData(id);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccess365Event(PaySuccess365Event event) {
        // The field may still be null if the event arrives before initView has bound the views.
        if (mBuyLayout != null) {
            mBuyLayout.setVisibility(View.GONE);
        }

    }
    /**
     * Public retry: resets paging, restores the content layout and requests the titles again, like
     * tapping the page empty view but also clearing mPageIndex.
     */
    public void reload() {
        mPageIndex = 0;
        //点击重试
        mPageEmptyView.setVisibility(View.GONE);
        mContentLayout.setVisibility(View.VISIBLE);
        requestTitleInfo();
    }
}
