/*
 * Shows a paged, pull-to-refresh list of one author's video resources, where the author value
 * arrives through newInstance arguments. Once the lazy view is loaded, the refresh layout is wired
 * up and requestData asks the presenter for page mPage of PAGE_SIZE items. The presenter answers
 * through onAuthorResourceStart, onAuthorResourceReturn or onAuthorResourceError. Returned beans
 * build up in mDataBeans, are filtered to "video" entries, converted to VideoModel items and shown
 * by a MultiTypeAdapter that is created once and refreshed afterwards. mPage is the shared cursor:
 * refresh and clearData reset it to zero, and each full page moves it forward.
 */
package com.valvador.xiaoshixue.main.modules.mine.care.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.common_event.Go2DetailColumnEvent;
import com.valvador.xiaoshixue.main.modules.mine.care.view_binder.VideoItemViewBinder;
import com.valvador.xiaoshixue.main.modules.mine.iview.IAuthorResourceView;
import com.valvador.xiaoshixue.main.modules.mine.model.AuthorResourceResponse;
import com.valvador.xiaoshixue.main.modules.mine.model.VideoModel;
import com.valvador.xiaoshixue.main.modules.mine.presenter.AuthorResourcePresenter;
import com.valvador.xiaoshixue.video_play.TenCentSuperVideoPlayActivity;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.fragment.LazyBaseMvpFragment;
import com.ixtaro.lib_base.views.EmptyView;
import com.ixtaro.lib_util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;

public class VideoFragment extends LazyBaseMvpFragment implements IAuthorResourceView{

    private static final String EXTRA_AUTHOR_TEL = "authorTel";
    private static final int PAGE_SIZE = 10;
    private String mAuthorTel;
    /**
     * Zero-based page to request next; a response arriving while it is zero replaces the list
     * instead of appending to it.
     */
    private int mPage = 0;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRvClassCircle;
    private AuthorResourcePresenter mAuthorResourcePresenter;
    /**
     * Every bean received since the last first-page response; mItems holds only the converted
     * video entries from it.
     */
    private List<AuthorResourceResponse.DataBean> mDataBeans;
    private List<Object> mItems;
    private MultiTypeAdapter mAdapter;

    protected EmptyView mEmptyView;


    /**
     * Storing the author in the arguments lets initData read it back from getArguments rather than
     * from a field.
     */
    public static VideoFragment newInstance(String authorTel) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_AUTHOR_TEL, authorTel);
        VideoFragment fragment = new VideoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {
        Bundle arguments = getArguments();
        // Without arguments mAuthorTel stays null and is still passed to the presenter.
        if (arguments != null) {
            mAuthorTel = arguments.getString(EXTRA_AUTHOR_TEL);
        }
    }

    @Override
    public int layoutId() {

        return R.layout.fragment_video;
    }

    @Override
    public void initEvent() {

    }

    @Override
    protected void onRealViewLoaded() {

        mSmartRefreshLayout = $(R.id.refresh_layout);
        // Load-more is triggered only once the list content fills the screen.
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });
        mRvClassCircle = $(R.id.rv_class_circle);
        mEmptyView = $(R.id.empty_view);
        // This first request runs with mPage at 0, so its response replaces any earlier data.
        requestData();
    }

    private void requestData() {
        // A missing or detached presenter is replaced, so every request goes through a presenter
        // bound to this view.
        if (mAuthorResourcePresenter == null || mAuthorResourcePresenter.isDetached()) {
            mAuthorResourcePresenter = new AuthorResourcePresenter(this);
        }
        mAuthorResourcePresenter.authorResource(getActivity(), mAuthorTel,
                "video", mPage, PAGE_SIZE);
    }

    @Override
    public void onAuthorResourceStart() {
        // The dialog is shown only for loads not started by a gesture; pull-refresh and load-more
        // show the layout's own indicator.
        if (!isRefreshingOrLoadingMore()) {
            showDefaultLoadingDialog(getString(R.string.loading_data));
        }
    }

    @Override
    public void onAuthorResourceReturn(AuthorResourceResponse response) {
        // The matching indicator or the dialog is closed before the OK check, so it closes even
        // when the response is rejected.
        if (isRefreshingOrLoadingMore()) {
            stopRefreshing();
        } else {
            dismissDefaultLoadingDialog();
        }
        // A non-OK response leaves the list, mPage and the load-more setting unchanged.
        if (!response.isOK()) {
            return;
        }
        List<AuthorResourceResponse.DataBean> data = response.getData();
        boolean isPage = false;
        // A full page, for example 10 of 10, enables load-more and advances mPage; a short page,
        // for example 7, disables load-more and leaves mPage as it is.
        if (CollectionUtil.size(data) >= PAGE_SIZE) {
            isPage = true;
        }
        mSmartRefreshLayout.setEnableLoadMore(isPage);
        // Computed before the increment below; for example, a first response of 10 gives false,
        // clears the list, adds 10 and sets mPage to 1, and a following load-more returning 4
        // appends to make 14.
        boolean isLoadingMore = mPage == 0 ? false : true;
        if (isPage) {
            mPage++;
        }
        if (mDataBeans == null) {
            mDataBeans = new ArrayList<>();
        }
        if (!isLoadingMore) {
            mDataBeans.clear();
        }
        if (data != null) {
            mDataBeans.addAll(data);
        }
        // The empty check runs on the merged list, not on this response alone.
        if (CollectionUtil.isEmpty(mDataBeans)) {
            mRvClassCircle.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.showEmptyIcon(R.drawable.icon_empty);
        } else {
            mRvClassCircle.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            convertData(mDataBeans);
            showItemDetailView();
        }
    }

    @Override
    public void onAuthorResourceError(ApiException e) {
        if (isRefreshingOrLoadingMore()) {
            stopRefreshing();
        } else {
            dismissDefaultLoadingDialog();
        }
        ToastHelper.showCommonToast(getActivity(), getString(R.string.loading_data_failed));
    }

    /**
     * Rebuilds mItems from the whole accumulated list on each call, skipping beans whose type is
     * not "video".
     */
    private void convertData(List<AuthorResourceResponse.DataBean> list) {
        if (mItems == null) {
            mItems = new ArrayList<>();
        } else {
            mItems.clear();
        }
        int size = CollectionUtil.size(list);
        for (int i = 0; i < size; i++) {
            AuthorResourceResponse.DataBean dataBean = list.get(i);
            if (TextUtils.equals(dataBean.getType(), "video")) {
                VideoModel item = new VideoModel(dataBean.getId(), dataBean.getColumnId(), dataBean.getAlbumId(),
                        dataBean.getTitle(), dataBean.getEpisodes(), dataBean.getIsAlbum(), dataBean.getType(),
                        dataBean.getPrice(), dataBean.getInfo(), dataBean.getImgUrl(), dataBean.getAuthor(),
                        dataBean.getAuthor_tel(), dataBean.getIsBuy(), dataBean.getCreateTime(),
                        dataBean.getVip365(), dataBean.getTimeLength(), dataBean.getColumnName(),
                        dataBean.getAuthorHeadUrl(), dataBean.getRootColumnName(), dataBean.getRootColumnId(),
                        dataBean.getWatchCount());
                mItems.add(item);
            }
        }
    }

    private void showItemDetailView() {
        // The binder is registered only on the first call; later calls hand over the same reused
        // mItems list and redraw everything.
        if (mAdapter == null) {
            mAdapter = new MultiTypeAdapter(mItems);
            VideoItemViewBinder video = new VideoItemViewBinder();
            video.setClickCallBack(new VideoItemViewBinder.ClickCallBack() {
                @Override
                public void onclickVideo(VideoModel item) {
                    // Opens the player with the item's id and type, passing false as the last
                    // flag.
                    TenCentSuperVideoPlayActivity.start(getActivity(), item.getId(), item.getType(), false);
                }

                @Override
                public void onclickLanMu(VideoModel item) {
                    //点击讲堂名，进入讲堂详情页面
                    EventBus.getDefault().post(new Go2DetailColumnEvent(item.getColumnId(),
                            item.getRootColumnId(), item.getRootColumnName()));
                }
            });
            mAdapter.register(VideoModel.class, video);
            mAdapter.setItems(mItems);
            mRvClassCircle.setAdapter(mAdapter);
        } else {
            mAdapter.setItems(mItems);
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Resetting to page 0 makes the next response replace the list.
     */
    public void refresh() {
        mPage = 0;
        requestData();
    }

    /**
     * Requests whatever page mPage already points at, which was advanced by the last full page.
     */
    private void loadMore() {
        requestData();
    }

    /**
     * Each indicator is finished only if it is active, so one method serves both refresh and
     * load-more.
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

    //删除数据
    public void clearData() {
        // Only the beans and the cursor are reset; mItems and the adapter keep showing the old
        // rows until the next response arrives.
        if (!CollectionUtil.isEmpty(mDataBeans)) {
            mDataBeans.clear();
        }
        mPage = 0;
    }

}
