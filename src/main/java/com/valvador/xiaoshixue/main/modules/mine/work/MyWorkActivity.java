/*
 * Paged list of the user's own work items, fetched through GetMyWorkPresenter ten at a time and
 * shown in a MultiTypeAdapter with separate binders for videos and articles. initView binds the
 * refresh layout and starts the first fetch; pull-to-refresh resets mPage to 0, and load-more
 * requests the current mPage. Each response is merged into mDataBeans, which is then converted in
 * full into mItems before the adapter is created or refreshed. The loading dialog appears only for
 * fetches not started by a refresh or load-more gesture, and the matching indicator is stopped on
 * both return and error.
 */
package com.valvador.xiaoshixue.main.modules.mine.work;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.base.XShiBaseMvpActivity;
import com.valvador.xiaoshixue.common_event.Go2DetailColumnEvent;
import com.valvador.xiaoshixue.main.modules.home.member_365.ImageTextDetailActivity;
import com.valvador.xiaoshixue.main.modules.mine.iview.IGetMyWorkView;
import com.valvador.xiaoshixue.main.modules.mine.model.ArticleModel;
import com.valvador.xiaoshixue.main.modules.mine.model.GetMyWorkResponse;
import com.valvador.xiaoshixue.main.modules.mine.model.VideoModel;
import com.valvador.xiaoshixue.main.modules.mine.presenter.GetMyWorkPresenter;
import com.valvador.xiaoshixue.main.modules.mine.work.view_binder.MyWorkArticleItemViewBinder;
import com.valvador.xiaoshixue.main.modules.mine.work.view_binder.MyWorkVideoItemViewBinder;
import com.valvador.xiaoshixue.video_play.TenCentSuperVideoPlayActivity;
import com.ixtaro.lib_base.header.LeftIconHeader;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.widget.header.BaseHeader;
import com.ixtaro.lib_base.views.EmptyView;
import com.ixtaro.lib_util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;

public class MyWorkActivity extends XShiBaseMvpActivity implements IGetMyWorkView {
    /**
     * Page size sent with each request; a response with at least this many rows is taken to mean
     * that more pages exist.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Display list handed to the adapter, rebuilt from mDataBeans in convertData after every
     * successful non-empty response.
     */
    private List<Object> mItems;
    private RecyclerView mRvWork;
    private SmartRefreshLayout mSmartRefreshLayout;
    private EmptyView mEmptyView;
    /**
     * Index of the next page to request. It starts at 0 by Java default, advances only when a full
     * page arrives, and is reset by refresh.
     */
    private int mPage;
    /**
     * Every row received so far across pages; cleared when a page-0 response arrives.
     */
    private List<GetMyWorkResponse.RowsBean> mDataBeans;
    private MultiTypeAdapter mAdapter;

    private GetMyWorkPresenter mGetMyWorkPresenter;

    public static void start(Context context) {
        Intent intent = new Intent(context, MyWorkActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        LeftIconHeader header = $(R.id.header);
        header.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                onBackPressed();
            }

            @Override
            public void onRightClick(View v) {

            }
        });
        mSmartRefreshLayout = $(R.id.refresh_layout);
        // Load-more stays off while the content does not fill the screen; each response also
        // switches it on or off.
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });
        mRvWork = $(R.id.rv_work);
        mEmptyView = $(R.id.empty_view);
        getMyWork();
    }

    private void getMyWork() {
        // The presenter is rebuilt when it is missing or detached before each request.
        if (mGetMyWorkPresenter == null || mGetMyWorkPresenter.isDetached()) {
            mGetMyWorkPresenter = new GetMyWorkPresenter(this);
        }
        mGetMyWorkPresenter.getMyWork(_this(), mPage, PAGE_SIZE);
    }


    @Override
    public void onGetMyWorkStart() {
        // Refresh and load-more gestures show their own indicator, so the dialog covers only the
        // initial load.
        if (!isRefreshingOrLoadingMore()) {
            showDefaultLoadingDialog(getString(R.string.loading_data));
        }
    }

    @Override
    public void onGetMyWorkReturn(GetMyWorkResponse getMyWorkResponse) {
        // Stops whichever indicator this fetch used before the result is checked, so a non-OK
        // response leaves no spinner running.
        if (isRefreshingOrLoadingMore()) {
            stopRefreshing();
        } else {
            dismissDefaultLoadingDialog();
        }
        // A non-OK response keeps the current list and shows no message.
        if (!getMyWorkResponse.isOK()) {
            return;
        }

        List<GetMyWorkResponse.RowsBean> rows = getMyWorkResponse.getRows();
        if (rows == null) {
            rows = new ArrayList<>();
        }
        // Example: page 0 returns 10 rows, so canLoadMore is true and mPage becomes 1. The next
        // load-more returns 4 rows, which are appended; load-more is then disabled and mPage stays
        // 1.
        boolean canLoadMore = CollectionUtil.size(rows) >= PAGE_SIZE;
        mSmartRefreshLayout.setEnableLoadMore(canLoadMore);
        // Read before mPage is incremented. Computed after it, a full first page would count as a
        // later page and be appended to the old rows instead of replacing them.
        int pageNo = mPage == 0 ? 0 : 1;

        if (canLoadMore) {
            mPage++;
        }

        if (mDataBeans == null) {
            mDataBeans = new ArrayList<>();
        }
        if (pageNo == 0) {
            mDataBeans.clear();
        }
        mDataBeans.addAll(rows);
        // The empty state shows whenever no rows have accumulated, including after a refresh that
        // returns nothing.
        if (CollectionUtil.isEmpty(mDataBeans)) {
            mRvWork.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.showEmptyIconText(R.drawable.icon_history_record, getString(R.string.history_nothing));
        } else {
            mRvWork.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            // The whole accumulated list is reconverted, not only the newly arrived page.
            convertData(mDataBeans);
            showItemDetailView();
        }
    }

    @Override
    public void onGetMyWorkError(ApiException e) {
        if (isRefreshingOrLoadingMore()) {
            stopRefreshing();
        } else {
            dismissDefaultLoadingDialog();
        }
        ToastHelper.showCommonToast(_this(), getString(R.string.loading_data_failed));
    }

    /**
     * Maps each row by its type string: "video" becomes a VideoModel, which also carries the time
     * length, and "text" becomes an ArticleModel. Rows with any other or a null type are left out
     * of the display but stay in mDataBeans.
     */
    private void convertData(List<GetMyWorkResponse.RowsBean> rowsBeans) {
        if (mItems == null) {
            mItems = new ArrayList<>();
        } else {
            mItems.clear();
        }
        VideoModel videoModel;
        ArticleModel articleModel;
        int size = CollectionUtil.size(rowsBeans);
        for (int index = 0; index < size; index++) {
            GetMyWorkResponse.RowsBean rowsBean = rowsBeans.get(index);
            String type = rowsBean.getType();
            if (TextUtils.equals(type, "video")) {
                videoModel = new VideoModel(rowsBean.getId(), rowsBean.getColumnId(), rowsBean.getAlbumId(), rowsBean.getTitle(),
                        rowsBean.getEpisodes(), rowsBean.getIsAlbum(), rowsBean.getType(), rowsBean.getPrice(),
                        rowsBean.getInfo(), rowsBean.getImgUrl(), rowsBean.getAuthor(), rowsBean.getAuthor_tel(),
                        rowsBean.getIsBuy(), rowsBean.getCreateTime(), rowsBean.getVip365(), rowsBean.getTimeLength(),
                        rowsBean.getColumnName(), rowsBean.getAuthorHeadUrl(),
                        rowsBean.getRootColumnName(), rowsBean.getRootColumnId(), rowsBean.getWatchCount());
                mItems.add(videoModel);
            } else if (TextUtils.equals(type, "text")) {
                articleModel = new ArticleModel(rowsBean.getId(), rowsBean.getColumnId(), rowsBean.getAlbumId(), rowsBean.getTitle(),
                        rowsBean.getEpisodes(), rowsBean.getIsAlbum(), rowsBean.getType(), rowsBean.getPrice(),
                        rowsBean.getInfo(), rowsBean.getImgUrl(), rowsBean.getAuthor(), rowsBean.getAuthor_tel(),
                        rowsBean.getIsBuy(), rowsBean.getCreateTime(), rowsBean.getVip365(), rowsBean.getColumnName(),
                        rowsBean.getAuthorHeadUrl(),
                        rowsBean.getRootColumnName(), rowsBean.getRootColumnId(), rowsBean.getWatchCount());
                mItems.add(articleModel);
            }
        }
    }

    /**
     * The adapter and its binders are set up once, on the first non-empty result; later results
     * replace the items and call notifyDataSetChanged.
     */
    private void showItemDetailView() {
        if (mAdapter == null) {
            mAdapter = new MultiTypeAdapter(mItems);
            MyWorkVideoItemViewBinder videoItemViewBinder = new MyWorkVideoItemViewBinder();
            videoItemViewBinder.setClickCallBack(new MyWorkVideoItemViewBinder.ClickCallBack() {
                @Override
                public void onclickVideo(VideoModel videoModel) {
                    // A video tap opens the player with the item's id and type; a column tap posts
                    // Go2DetailColumnEvent with the column id, root column id and root column name
                    // for subscribers elsewhere.
                    TenCentSuperVideoPlayActivity.start(_this(), videoModel.getId(), videoModel.getType(), false);
                }

                @Override
                public void onclickLanMu(VideoModel videoModel) {
                    Go2DetailColumnEvent go2DetailColumnEvent = new Go2DetailColumnEvent(videoModel.getColumnId(), videoModel.getRootColumnId(), videoModel.getRootColumnName());
                    EventBus.getDefault().post(go2DetailColumnEvent);
                }
            });
            mAdapter.register(VideoModel.class, videoItemViewBinder);
            MyWorkArticleItemViewBinder articleItemViewBinder = new MyWorkArticleItemViewBinder();
            articleItemViewBinder.setClickCallBack(new MyWorkArticleItemViewBinder.ClickCallBack() {
                @Override
                public void onclickVideo(ArticleModel articleModel) {
                    // An article tap opens the image-text detail screen by id; the column tap
                    // below posts the same event as for videos.
                    ImageTextDetailActivity.start(_this(), articleModel.getId());
                }

                @Override
                public void onclickLanMu(ArticleModel articleModel) {
                    Go2DetailColumnEvent go2DetailColumnEvent = new Go2DetailColumnEvent(articleModel.getColumnId(), articleModel.getRootColumnId(), articleModel.getRootColumnName());
                    EventBus.getDefault().post(go2DetailColumnEvent);
                }
            });
            mAdapter.register(ArticleModel.class, articleItemViewBinder);
            mAdapter.setItems(mItems);
            mRvWork.setAdapter(mAdapter);
        } else {
            mAdapter.setItems(mItems);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Resets paging so that the response replaces the list rather than extending it.
     */
    public void refresh() {
        mPage = 0;
        getMyWork();
    }

    /**
     * Requests the current mPage, which the previous full page has already advanced.
     */
    private void loadMore() {
        getMyWork();
    }

    /**
     * Finishes both possible indicators, because the response callbacks don't track which gesture
     * started the fetch.
     */
    private void stopRefreshing() {
        if (mSmartRefreshLayout.isRefreshing()) {
            mSmartRefreshLayout.finishRefresh();
        }

        if (mSmartRefreshLayout.isLoading()) {
            mSmartRefreshLayout.finishLoadMore();
        }
    }

    private boolean isRefreshingOrLoadingMore() {
        return mSmartRefreshLayout.isRefreshing() || mSmartRefreshLayout.isLoading();
    }

    @Override
    public int layoutId() {
        return R.layout.activity_my_work;
    }
}
