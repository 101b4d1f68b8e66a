/*
 * Shows a 365-member column screen with a title list on the left and, on the right, either a paged
 * list of column items or a single large image. The launch extras give the column id, type, name
 * and price text. A title request fills the left list and picks the first child; a paging request
 * then loads items 10 at a time through the SmartRefreshLayout. A child whose description matches
 * the q_y_j_s string is shown as one image instead of a list. A purchase-status request and the
 * pay dialog both decide whether the buy bar is shown.
 */
package com.valvador.xiaoshixue.main.modules.home.member_365;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.base.XShiBaseMvpActivity;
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
import com.ixtaro.lib_base.header.LeftIconHeader;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.widget.header.BaseHeader;
import com.ixtaro.lib_base.views.EmptyView;
import com.ixtaro.lib_util.CollectionUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Member365Activity extends XShiBaseMvpActivity
        implements BaseHeader.OnTitleClickListener
        ,ITitleInfoView
        , OnRefreshListener
        , OnLoadMoreListener
        , IColumnDetailView
        , TitleLeftAdapter.OnItemClickListener
        , View.OnClickListener
        , IIsBuyView {

    /**
     * Intent extra keys shared by the two start methods and initData.
     */
    private static final String EXTRA_COLUMN_ID = "columnId";
    private static final String EXTRA_COLUMN_TYPE = "columnType";
    private static final String EXTRA_COLUMN_NAME = "columnName";
    private static final String EXTRA_COLUMN_REMARK = "remark";
    private static final String EXTRA_LEFT_ITEM_ID = "selectId";

    private Context mContext;
    private RecyclerView mTitleRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private NestedScrollView mScrollView;
    private RelativeLayout mBuyLayout;

    /**
     * Starts as the launched column id, then is replaced by the id of the selected title child;
     * every content request uses its current value.
     */
    private String mColumnId;
    private String mColumnType;

    private TitleLeftAdapter mTitleLeftAdapter;
    private ColumnDetailAdapter mAdapter;

    /**
     * Zero-based page number for the next content request; it is advanced only when a full page of
     * 10 comes back.
     */
    private int mPageIndex = 0;
    /**
     * True while the selected title is the image child, so content shows the big image instead of
     * the list.
     */
    private boolean mIsShowImg;
    private ImageView mImageView;
    private EmptyView mEmptyLayout;
    /**
     * Id of the title whose content is shown; clicks on this same id are ignored.
     */
    private String mCurrentTitleId;

    private List<ColumnResponse.DataBean> mDataList;
    private String mColumnName;
    private String mRemark;
    private String mSelectId;
    private String mQyjsId;
    /**
     * mQyjsId keeps the id of the image child found in the title data; mProductId keeps the
     * original column id for payment.
     */
    private String mProductId;

    private IsBuyPresenter mIsBuyPresenter;
    private TitleInfoPresenter mTitleInfoPresenter;
    private ColumnDetailPresenter mColumnDetailPresenter;

    @Override
    public int layoutId() {
        return R.layout.activity_member_365;
    }

    @Override
    public void initData() {
        mContext = Member365Activity.this;
        Intent intent = getIntent();

        if (intent != null) {
            mColumnId = intent.getStringExtra(EXTRA_COLUMN_ID);
            mColumnType = intent.getStringExtra(EXTRA_COLUMN_TYPE);
            mColumnName = intent.getStringExtra(EXTRA_COLUMN_NAME);
            mRemark = intent.getStringExtra(EXTRA_COLUMN_REMARK);
            mSelectId = intent.getStringExtra(EXTRA_LEFT_ITEM_ID);
            // Copied now because mColumnId is later overwritten with a child id.
            mProductId = mColumnId;

            generateStayTimeInfo(getClass().toString(), "", "detail", "365会员",
                    mColumnId, "column");
        }
    }

    @Override
    public void initView() {
        LeftIconHeader header = $(R.id.header);
        header.setOnTitleClickListener(this);
        header.setTitle(mContext.getString(R.string.member_365));

        mTitleRecyclerView = $(R.id.member_365_title_recycler);
        mRefreshLayout = $(R.id.member_365_title_smart_refresh);
        mRecyclerView = $(R.id.member_365_title_content_recycler);
        mEmptyLayout = $(R.id.empty_layout);
        mBuyLayout = $(R.id.member_365_buy_layout);
        mImageView = $(R.id.load_big_img);
        mScrollView = $(R.id.big_img_layout);
        TextView price = $(R.id.member_365_buy_price);

        // Without a column id no requests are made, and the screen keeps its initial layout.
        if (!TextUtils.isEmpty(mColumnId)) {
            requestIsBuy();
            requestTitleInfo();
        }

        $(R.id.member_365_buy_text).setOnClickListener(this);

        // Load-more stays off while the list is shorter than the screen, so a short first page
        // does not trigger a second request.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);

        price.setText(mRemark);

    }



    @Override
    public void onClick(View v) {
        showBottomBuyView();
    }

    private void showBottomBuyView() {

        // With no column type the pay dialog is never opened.
        if(TextUtils.isEmpty(mColumnType)){
            return;
        }

        // An empty remark gives a price of 0; otherwise the remark text is read as the price.
        double price = 0;
        if(!TextUtils.isEmpty(mRemark)) {
            price = Double.parseDouble(mRemark);
        }
        final PayWidget view = new PayWidget(mContext);
        view.setWidgetData(price, mContext.getString(R.string.member_365), 1, mProductId,
                mColumnType);

        final BottomDialogFragment dialogFragment = new BottomDialogFragment.Builder()
                                                        .setView(view)
                                                        .build();
        dialogFragment.show(getSupportFragmentManager(), "Member365Activity");
        view.setOnOnPayWidgetClickListener(new PayWidget.OnPayWidgetClickListener() {
            @Override
            public void onClickClose() {
                dialogFragment.dismiss();
            }

            @Override
            public void onPayFinalState(boolean isSuccess) {
                // Only a successful payment closes the dialog and hides the buy bar; a failed one
                // leaves the dialog open.
                if(isSuccess){
                    dialogFragment.dismiss();
                    mBuyLayout.setVisibility(View.GONE);
                }
            }
        });

    }

    private void requestTitleInfo(){
        // A presenter that is missing or detached is replaced before each request; the same
        // pattern is used for the other two presenters.
        if(mTitleInfoPresenter == null || mTitleInfoPresenter.isDetached()){
            mTitleInfoPresenter = new TitleInfoPresenter(this);
        }
        mTitleInfoPresenter.requestTitleInfo(mColumnId);
    }

    private void requestIsBuy(){

        if(mIsBuyPresenter == null || mIsBuyPresenter.isDetached()){
            mIsBuyPresenter = new IsBuyPresenter(this);
        }
        mIsBuyPresenter.requestIsBuy("7aa6c9c0bea245f4b4ca4c936bb84fb6");
    }

    private void requestColumnDetailData(String columnId) {
        if(mColumnDetailPresenter == null || mColumnDetailPresenter.isDetached()){
            mColumnDetailPresenter = new ColumnDetailPresenter(this);
        }
        // Requests page mPageIndex with a page size of 10, matching the hasMoreData check in
        // setColumnData.
        mColumnDetailPresenter.requestColumnDetailData(columnId, mPageIndex, 10);
    }

    @Override
    public void onTitleInfoStart() {

    }

    @Override
    public void onTitleInfoReturned(TitleResponse response) {

        // A failed response shows its message, or the loading-failed text followed by the code
        // when the message is empty, and stops.
        if (!response.isOK()) {

            int code = response.code;
            String msg = response.msg;
            if (TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(mContext,getString(R.string.loading_failed) + code);
            } else {
                ToastHelper.showCommonToast(mContext,msg);
            }

            return;
        }

        setActivityData(response);

    }

    @Override
    public void onTitleInfoError(ApiException exception) {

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


        IsBuyResponse.DataBean dataBean = response.getData();
        if(dataBean != null) {
            // A getIsBuy value of "0" counts as bought and hides the buy bar; any other value,
            // null included, shows it.
            boolean isPaySuccess = TextUtils.equals(dataBean.getIsBuy(), "0");
            mBuyLayout.setVisibility(isPaySuccess ? View.GONE : View.VISIBLE);
        }

    }

    @Override
    public void onIsBuyError(ApiException exception) {

    }

    @Override
    public void onColumnDetailStart() {

    }

    @Override
    public void onColumnDetailReturned(ColumnResponse bean) {

        if (!bean.isOK()) {

            int code = bean.code;
            String msg = bean.msg;
            if (TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(mContext, getString(R.string.loading_failed) + code);
            } else {
                ToastHelper.showCommonToast(mContext,msg);
            }

            stopRefreshingAndLoadMore();
            return;
        }

        stopRefreshingAndLoadMore();

        setColumnData(bean);

    }

    @Override
    public void onColumnDetailError(ApiException exception) {
        stopRefreshingAndLoadMore();
        ToastHelper.showCommonToast(mContext,exception.getDisplayMessage());
    }


    private void setActivityData(TitleResponse response) {

        TitleResponse.DataBean dataBean = response.getData();
        if(dataBean != null){

            // Kept in the field so onItemClick callers and later code can read the same title
            // children.
            beans = dataBean.getChildrenList();

            if(CollectionUtil.notEmpty(beans)){
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(RecyclerView.VERTICAL);
                mTitleRecyclerView.setLayoutManager(layoutManager);

                mTitleLeftAdapter = new TitleLeftAdapter(mContext);
                mTitleLeftAdapter.setAdapterData(beans);
                mTitleRecyclerView.setAdapter(mTitleLeftAdapter);

                mTitleLeftAdapter.addItemClickListener(this);

                // The first child becomes the initial selection, but its entry is not the current
                // title yet.
                TitleResponse.DataBean.ChildrenListBean childrenListBean = beans.get(0);
                if(childrenListBean != null){
                    // mCurrentTitleId keeps the parent column id, so a later onItemClick for the
                    // first child still differs and loads its content.
                    mCurrentTitleId = mColumnId;
                    mColumnId = childrenListBean.getId();

                    String description = childrenListBean.getDescription();
                    // Only the first child is tested against the q_y_j_s string; if it matches,
                    // its id is stored as the image child.
                    boolean isQyjs = TextUtils.equals(mContext.getString(R.string.q_y_j_s), description);
                    mIsShowImg = isQyjs;
                    setContentVisible(mIsShowImg);

                    if(mIsShowImg){
                        mQyjsId = mColumnId;
                    }

                }


                // With a preselected id from the launch intent, every child whose id matches is
                // highlighted and opened through onItemClick. The automatic refresh below is then
                // skipped.
                if(mSelectId != null){

                    int titleSize = CollectionUtil.size(beans);
                    for (int i = 0; i < titleSize; i++) {
                        TitleResponse.DataBean.ChildrenListBean childrenListBean1 = beans.get(i);
                        if(childrenListBean1 != null && TextUtils.equals(childrenListBean1.getId(), mSelectId)){
                            mTitleLeftAdapter.setCurItem(i);
                            onItemClick(i, mSelectId);
                        }
                    }

                    return;
                }
                // Triggers onRefresh, which resets paging and loads page 0 for the first child.
                mRefreshLayout.autoRefresh(0);
            }

        }
    }

    /**
     * Title children from the last title response, or null before it arrives.
     */
    List<TitleResponse.DataBean.ChildrenListBean> beans;

    private void setContentVisible(boolean isQyjs) {


        // The refresh list and the image scroll view are shown one at a time.
        mRefreshLayout.setVisibility(isQyjs ? View.GONE : View.VISIBLE);
        mScrollView.setVisibility(isQyjs ? View.VISIBLE : View.GONE);
    }

    private void setImageView(String imgUrl){

        if(!TextUtils.isEmpty(imgUrl)){

            // The image URL field holds a JSON array of Info entries, and only the first entry's
            // file URL is loaded.
            List<Info> list = getImageInfo(imgUrl);
            if(CollectionUtil.notEmpty(list)){
                Info info = list.get(0);
                if(info != null){
                    ImageHelp.loadRectangleHasCorner(1, mContext, info.getFileUrl(),
                            mImageView);
                }

            }
        }
    }

    private List<Info> getImageInfo(String information){
        List<Info> infoList = new ArrayList<>();
        try {
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            Type type = new TypeToken<List<Info>>() {
            }.getType();
            // Text that is not valid JSON makes Gson throw; the catch then returns the empty list
            // created above.
            infoList =  gson.fromJson(information, type);
        } catch (Exception e) {
            return infoList;
        }

        return infoList;
    }


    private void setColumnData(ColumnResponse response) {


        List<ColumnResponse.DataBean> dataBeanList = response.getData();

        if (CollectionUtil.notEmpty(dataBeanList)) {
            // In image mode only the first item's image is shown, and the page index is not
            // advanced.
            if(mIsShowImg){
                ColumnResponse.DataBean dataBean = dataBeanList.get(0);
                if(dataBean != null){
                    String imgUrl = dataBean.getImgUrl();
                    setImageView(imgUrl);
                }

            } else {
                mRecyclerView.setVisibility(View.VISIBLE);

                // Reads the page before it is advanced: page 0 means a refresh that replaces the
                // list, and a later page appends to it.
                int pageIndex = this.mPageIndex;
                boolean isLoadMoreData = (pageIndex > 0);
                // A full page of 10 means another page may exist. Example: 10 items on page 0 move
                // mPageIndex to 1 and keep load-more on; 4 items on page 1 are appended and turn
                // load-more off.
                boolean hasMoreData = (dataBeanList.size() >= 10);
                if (hasMoreData) {
                    this.mPageIndex++;
                }

                if(mDataList == null){
                    mDataList = new ArrayList<>();
                }
                int iPreLastVisibleItemPosition = CollectionUtil.size(mDataList);
                // The old size is taken before a refresh clears the list, so it gives the point
                // where appended rows are reported as inserted.
                if(!isLoadMoreData){
                    mDataList.clear();
                }

                if(!CollectionUtil.isEmpty(dataBeanList)){
                    mDataList.addAll(dataBeanList);
                }

                int pageSize = CollectionUtil.size(dataBeanList);
                int currentDateListSize = CollectionUtil.size(mDataList);
                // Load-more follows the last page size, so it turns off after a short page.
                mRefreshLayout.setEnableLoadMore(hasMoreData);

                if (currentDateListSize > 0) {

                    if (mAdapter == null) {

                        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                        layoutManager.setOrientation(RecyclerView.VERTICAL);
                        mRecyclerView.setLayoutManager(layoutManager);

                        mAdapter = new ColumnDetailAdapter(mContext);
                        mAdapter.setAdapterData(mDataList);
                        mRecyclerView.setAdapter(mAdapter);

                    } else {

                        if (isLoadMoreData) {

                            // The adapter is told whether to hide its more-data row; it is hidden
                            // when no more pages follow.
                            boolean isHideMoreData = !hasMoreData;
                            boolean isViewGone = false;
                            mAdapter.updateAdapterData(mDataList, isHideMoreData, isViewGone);

                            // For example, with 10 rows already present and 4 new ones, the insert
                            // is reported from position 11 with a count of 4.
                            int positionStart = iPreLastVisibleItemPosition + 1;
                            int itemCount = CollectionUtil.size(dataBeanList);

                            mAdapter.notifyItemRangeInserted(positionStart, itemCount);

                        } else {

                            boolean isHideMoreData = !hasMoreData;
                            // On a refresh the adapter receives the replaced list and redraws it
                            // whole.
                            mAdapter.updateAdapterData(mDataList, isHideMoreData);

                        }
                    }
                }
            }
        } else {
            //最后一页判断
            mRefreshLayout.setEnableLoadMore(false);
        }


        // When not in image mode, an empty list, whether from no items or a list cleared by a
        // title switch, hides the list and shows the empty icon.
        boolean isEmpty = CollectionUtil.isEmpty(mDataList);
        if (isEmpty && !mIsShowImg) {
            mRefreshLayout.setVisibility(View.GONE);
            mEmptyLayout.showEmptyIcon(R.drawable.icon_empty);
            mEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            mRefreshLayout.setVisibility(mIsShowImg ? View.GONE : View.VISIBLE);
            mEmptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRightClick(View v) {

    }

    @Override
    public void onLeftClick(View v) {
        finish();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        refresh();
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        loadMore();
    }

    public void refresh() {
        // Going back to page 0 makes setColumnData replace the list rather than append to it.
        this.mPageIndex = 0;
        this.requestColumnDetailData(mColumnId);
    }

    private void loadMore() {
        // Uses the page index already advanced by the last full page.
        this.requestColumnDetailData(mColumnId);
    }

    private boolean isRefreshing(){
        return mRefreshLayout.isRefreshing();
    }

    private boolean isLoadingMore(){
        return mRefreshLayout.isLoading();
    }

    private void stopRefreshingAndLoadMore(){
        // Called on both success and failure so that neither the refresh nor the load-more spinner
        // stays active.
        if(mRefreshLayout.isRefreshing()){
            mRefreshLayout.finishRefresh();
        }
        if(mRefreshLayout.isLoading()){
            mRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onItemClick(int position, String id) {

        // Clicking the title already shown does nothing, which also prevents duplicate requests.
        if(!TextUtils.equals(mCurrentTitleId, id)){

            mCurrentTitleId = id;
            // Image mode is chosen only when the clicked id is the image child found in
            // setActivityData.
            mIsShowImg = TextUtils.equals(mQyjsId, mCurrentTitleId);
            setContentVisible(mIsShowImg);

            mTitleLeftAdapter.setCurItem(position);
            mTitleLeftAdapter.notifyDataSetChanged();

            // Switching titles restarts paging from page 0 for the new child id.
            mPageIndex = 0;
            mColumnId = mCurrentTitleId;

            //必须在所有的adapter和数据源更新之后
            if(CollectionUtil.notEmpty(mDataList)) {
                mDataList.clear();
                if(mAdapter == null){
                    LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                    layoutManager.setOrientation(RecyclerView.VERTICAL);
                    mRecyclerView.setLayoutManager(layoutManager);

                    mAdapter = new ColumnDetailAdapter(mContext);
                }
                mAdapter.notifyDataSetChanged();
            }

            // The response goes to setColumnData, where page 0 replaces any rows left over.
            requestColumnDetailData(mCurrentTitleId);

        }

    }


    /**
     * Delivered on the main thread, so the buy bar can be hidden directly when a 365 payment
     * success event is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccess365Event(PaySuccess365Event event){
        mBuyLayout.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Opens the screen with no preselected title, so the first child's content loads by
     * auto-refresh.
     */
    public static void start(Context context, String id, String columnType, String columnName, String remark) {
        Intent intent = new Intent(context, Member365Activity.class);
        intent.putExtra(EXTRA_COLUMN_ID, id);
        intent.putExtra(EXTRA_COLUMN_TYPE, columnType);
        intent.putExtra(EXTRA_COLUMN_NAME, columnName);
        intent.putExtra(EXTRA_COLUMN_REMARK, remark);
        context.startActivity(intent);
    }

    /**
     * Also passes selectId, which makes setActivityData open the matching title instead of
     * auto-refreshing.
     */
    public static void start(Context context, String id, String selectId, String columnType, String columnName, String remark) {
        Intent intent = new Intent(context, Member365Activity.class);
        intent.putExtra(EXTRA_COLUMN_ID, id);
        intent.putExtra(EXTRA_LEFT_ITEM_ID, selectId);
        intent.putExtra(EXTRA_COLUMN_TYPE, columnType);
        intent.putExtra(EXTRA_COLUMN_NAME, columnName);
        intent.putExtra(EXTRA_COLUMN_REMARK, remark);
        context.startActivity(intent);
    }

}
