/*
 * Shows one author's published resources as a paged, pull-to-refresh list of videos, articles, and
 * video or image essays. The author's phone number arrives in the arguments (newInstance, then
 * initData), and onRealViewLoaded wires the refresh layout and sends the first request through
 * AuthorResourcePresenter, which answers via onAuthorResourceStart, onAuthorResourceReturn or
 * onAuthorResourceError. Each successful page is added to mDataBeans, the whole list is converted
 * into view models in mItems, and one MultiTypeAdapter, built on first use, renders them with a
 * binder per model class. mPage is the shared paging cursor: refresh() resets it and a full page
 * advances it. A sticky RefreshLikeBtnStatusEvent, received between initEvent and onDestroy,
 * patches the like state of one shown item.
 */
package com.valvador.xiaoshixue.main.modules.mine.care.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.common_event.Go2DetailColumnEvent;
import com.valvador.xiaoshixue.essay_detail.ShortEssayDetailActivity;
import com.valvador.xiaoshixue.essay_detail.event.RefreshLikeBtnStatusEvent;
import com.valvador.xiaoshixue.main.modules.home.member_365.ImageTextDetailActivity;
import com.valvador.xiaoshixue.main.modules.home.model.ConcernModel;
import com.valvador.xiaoshixue.main.modules.mine.care.view_binder.ArticleItemViewBinder;
import com.valvador.xiaoshixue.main.modules.mine.care.view_binder.ImageEssayViewBinder;
import com.valvador.xiaoshixue.main.modules.mine.care.view_binder.VideoEssayViewBinder;
import com.valvador.xiaoshixue.main.modules.mine.care.view_binder.VideoItemViewBinder;
import com.valvador.xiaoshixue.main.modules.mine.iview.IAuthorResourceView;
import com.valvador.xiaoshixue.main.modules.mine.model.ArticleModel;
import com.valvador.xiaoshixue.main.modules.mine.model.AuthorResourceResponse;
import com.valvador.xiaoshixue.main.modules.mine.model.PictureInfoModel;
import com.valvador.xiaoshixue.main.modules.mine.model.VideoModel;
import com.valvador.xiaoshixue.main.modules.mine.presenter.AuthorResourcePresenter;
import com.valvador.xiaoshixue.main.view.BottomShareWidget;
import com.valvador.xiaoshixue.video_play.TenCentSuperVideoPlayActivity;
import com.ixtaro.lib_base.dialog.BottomDialogFragment;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.fragment.LazyBaseMvpFragment;
import com.ixtaro.lib_base.views.EmptyView;
import com.ixtaro.lib_db.db.entity.UserInfo;
import com.ixtaro.lib_db.db.table_manager.UserInfoManager;
import com.ixtaro.lib_util.CollectionUtil;
import com.zzhoujay.richtext.RichText;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 全部
 */

public class AllFragment extends LazyBaseMvpFragment implements IAuthorResourceView {

    /**
     * Page size sent with each request; a response with at least this many items counts as a full
     * page that may have more after it.
     */
    private final static int PAGE_SIZE = 10;
    private static final String EXTRA_AUTHOR_TEL = "authorTel";
    private AuthorResourcePresenter mAuthorResourcePresenter;
    private String mAuthorTel;
    /**
     * Zero-based index of the next page to request; 0 also means the next successful response
     * replaces the list rather than appending to it.
     */
    private int mPage = 0;
    private SmartRefreshLayout mSmartRefreshLayout;
    private MultiTypeAdapter mAdapter;
    /**
     * Raw items of every page loaded since the last first-page response, in arrival order.
     */
    private List<AuthorResourceResponse.DataBean> mDataBeans;
    /**
     * View models built from mDataBeans; the same list instance is handed to the adapter and
     * refilled in place.
     */
    private List<Object> mItems;
    protected EmptyView mEmptyView;
    private RecyclerView mRvClassCircle;

    /**
     * Stores the author's phone number in the fragment arguments, where initData reads it back.
     */
    public static AllFragment newInstance(String authorTel) {
        Bundle args = new Bundle();
        args.putString(EXTRA_AUTHOR_TEL, authorTel);
        AllFragment fragment = new AllFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        // Without arguments mAuthorTel stays null, and requests are sent with null.
        if (bundle != null) {
            //当前作者的手机号
            mAuthorTel = bundle.getString(EXTRA_AUTHOR_TEL);
        }
    }

    @Override
    protected void onRealViewLoaded() {
        mSmartRefreshLayout = $(R.id.refresh_layout);
        // Load-more does not fire while the list does not fill the screen, so a short first page
        // cannot trigger a second request on its own.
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
        mRvClassCircle = $(R.id.rv_class_circle);
        mEmptyView = $(R.id.empty_view);
        // The first load runs with mPage 0, so its response clears and then fills the list.
        requestData();
    }

    @Override
    public void initEvent() {
        // Registering also delivers any sticky RefreshLikeBtnStatusEvent already posted; the
        // matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_all;
    }

    @Override
    public void onDestroy() {
        RichText.clear(getActivity());
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void requestData() {
        // A new presenter is made on first use or after the old one has detached, so each request
        // goes through a presenter bound to this view.
        if (mAuthorResourcePresenter == null || mAuthorResourcePresenter.isDetached()) {
            mAuthorResourcePresenter = new AuthorResourcePresenter(this);
        }
        // The third argument is always an empty string here; only the author, page and page size
        // vary.
        mAuthorResourcePresenter.authorResource(getActivity(), mAuthorTel, "", mPage, PAGE_SIZE);
    }


    @Override
    public void onAuthorResourceStart() {
        // Pull-to-refresh and load-more show their own indicator, so the blocking dialog appears
        // only for the initial load.
        if (!isRefreshingOrLoadingMore()) {
            showDefaultLoadingDialog(getString(R.string.loading_data));
        }
    }

    @Override
    public void onAuthorResourceReturn(AuthorResourceResponse response) {
        // Ends whichever indicator onAuthorResourceStart left running: the refresh layout's or the
        // dialog.
        if (isRefreshingOrLoadingMore()) {
            stopRefreshing();
        } else {
            dismissDefaultLoadingDialog();
        }
        // A response that is not OK leaves the list, the load-more setting and the page cursor
        // untouched.
        if (!response.isOK()) {
            return;
        }
        List<AuthorResourceResponse.DataBean> dataBeans = response.getData();

        // Example: 10 items keeps load-more on and moves mPage from 0 to 1; 7 items switches
        // load-more off and leaves mPage as it is, since no further page is expected.
        boolean enableLoad = CollectionUtil.size(dataBeans) >= PAGE_SIZE;
        mSmartRefreshLayout.setEnableLoadMore(enableLoad);
        // Must be read before mPage is advanced. On the first page mPage is 0, so refresh is false
        // and old items are cleared; read after the increment, a fresh first page would be
        // appended to stale data.
        boolean refresh = mPage != 0;
        if (enableLoad) {
            mPage++;
        }

        if (mDataBeans == null) {
            mDataBeans = new ArrayList<>();
        }
        // Example: mPage was 1, so refresh is true and the 10 new items join the 10 already held,
        // giving 20.
        if (!refresh) {
            mDataBeans.clear();
        }
        if (dataBeans != null) {
            mDataBeans.addAll(dataBeans);
        }
        // The empty icon shows only when nothing is held at all, for example after an empty first
        // page.
        if (CollectionUtil.isEmpty(mDataBeans)) {
            mRvClassCircle.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.showEmptyIcon(R.drawable.icon_empty);
        } else {
            mRvClassCircle.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            // The whole accumulated list is re-converted and every row redrawn on each page, not
            // just the new items.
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
        // The list and page cursor stay as they were, so the next refresh or load-more asks for
        // the same page again.
        ToastHelper.showCommonToast(getActivity(), getString(R.string.loading_data_failed));
    }

    /**
     * Rebuilds mItems from scratch in the order of dataBeans, mapping each type string to one
     * model class; entries of any other type are dropped.
     */
    private void convertData(List<AuthorResourceResponse.DataBean> dataBeans) {
        if(mItems == null) {
            mItems = new ArrayList<>();
        } else {
            mItems.clear();
        }
        int size = CollectionUtil.size(dataBeans);
        for(int index = 0; index < size; index++) {
            AuthorResourceResponse.DataBean dataBean = dataBeans.get(index);
            String type = dataBean.getType();
            // Video and text entries keep the column and album metadata; their click callbacks
            // read columnId, rootColumnId and rootColumnName from it.
            if(TextUtils.equals(type, "video")) {
                VideoModel videoModel = new VideoModel(dataBean.getId(), dataBean.getColumnId(), dataBean.getAlbumId()
                        , dataBean.getTitle(), dataBean.getEpisodes(), dataBean.getIsAlbum(), dataBean.getType(), dataBean.getPrice(), dataBean.getInfo()
                        , dataBean.getImgUrl(), dataBean.getAuthor(), dataBean.getAuthor_tel(), dataBean.getIsBuy(), dataBean.getCreateTime(), dataBean.getVip365(),
                        dataBean.getTimeLength(), dataBean.getColumnName(), dataBean.getAuthorHeadUrl(), dataBean.getRootColumnName(),
                        dataBean.getRootColumnId(), dataBean.getWatchCount());
                mItems.add(videoModel);
            } else if(TextUtils.equals(type, "text")) {
                ArticleModel articleModel = new ArticleModel(dataBean.getId(), dataBean.getColumnId(), dataBean.getAlbumId(), dataBean.getTitle(), dataBean.getEpisodes(),
                        dataBean.getIsAlbum(), dataBean.getType(), dataBean.getPrice(), dataBean.getInfo(), dataBean.getImgUrl(), dataBean.getAuthor(),
                        dataBean.getAuthor_tel(), dataBean.getIsBuy(), dataBean.getCreateTime(), dataBean.getVip365(), dataBean.getColumnName(),
                        dataBean.getAuthorHeadUrl(), dataBean.getRootColumnName(), dataBean.getRootColumnId(), dataBean.getWatchCount());
                mItems.add(articleModel);
            } else if(TextUtils.equals(type, "video_essay")) {
                // Essay entries carry only display, like and share fields. The server's star
                // values go into the model's like fields, and the square image URL is used for
                // sharing.
                ConcernModel concernModel = new ConcernModel();
                concernModel.setImgUrl(dataBean.getImgUrl());
                concernModel.setText(dataBean.getInfo());
                concernModel.setModelType(2);
                concernModel.setComment(dataBean.getComment());
                concernModel.setLike(dataBean.getStar());
                concernModel.setIsLike(dataBean.getIsStar());
                concernModel.setId(dataBean.getId());
                concernModel.setType(dataBean.getType());
                concernModel.setVideoUrl(dataBean.getVideoUrl());
                concernModel.setShareImgUrl(dataBean.getImgUrlSquare());
                mItems.add(concernModel);
            } else if(TextUtils.equals(type, "image_essay")) {
                PictureInfoModel pictureInfoModel = new PictureInfoModel();
                pictureInfoModel.setModelType(2);
                pictureInfoModel.setImgUrl(dataBean.getImgUrl());
                pictureInfoModel.setText(dataBean.getInfo());
                pictureInfoModel.setComment(dataBean.getComment());
                pictureInfoModel.setLike(dataBean.getStar());
                pictureInfoModel.setIsLike(dataBean.getIsStar());
                pictureInfoModel.setId(dataBean.getId());
                pictureInfoModel.setType(dataBean.getType());
                pictureInfoModel.setShareImgUrl(dataBean.getImgUrlSquare());
                mItems.add(pictureInfoModel);
            }
        }
    }

    private void showItemDetailView() {
        // The adapter and binders are built once; later calls only hand over mItems again and
        // redraw all rows.
        if(mAdapter == null) {
            mAdapter = new MultiTypeAdapter(mItems);
            VideoItemViewBinder videoItemViewBinder = new VideoItemViewBinder();
            // A video row opens the player with the video's id and type, or posts a
            // Go2DetailColumnEvent for its column.
            videoItemViewBinder.setClickCallBack(new VideoItemViewBinder.ClickCallBack() {
                @Override
                public void onclickVideo(VideoModel videoModel) {
                    //腾讯视频播放
                    TenCentSuperVideoPlayActivity.start(getActivity(), videoModel.getId(), videoModel.getType(), false);
                }

                @Override
                public void onclickLanMu(VideoModel videoModel) {
                    EventBus.getDefault().post(new Go2DetailColumnEvent(videoModel.getColumnId(), videoModel.getRootColumnId(), videoModel.getRootColumnName()));
                }
            });
            mAdapter.register(VideoModel.class, videoItemViewBinder);

            ArticleItemViewBinder articleItemViewBinder = new ArticleItemViewBinder();
            // An article row opens the image-text detail page by id, or posts a
            // Go2DetailColumnEvent for its column.
            articleItemViewBinder.setClickCallBack(new ArticleItemViewBinder.ClickCallBack() {
                @Override
                public void onclickVideo(ArticleModel articleModel) {
                    ImageTextDetailActivity.start(getActivity(), articleModel.getId());
                }

                @Override
                public void onclickLanMu(ArticleModel articleModel) {
                    EventBus.getDefault().post(new Go2DetailColumnEvent(articleModel.getColumnId(), articleModel.getRootColumnId(), articleModel.getRootColumnName()));
                }
            });
            mAdapter.register(ArticleModel.class, articleItemViewBinder);


            VideoEssayViewBinder videoEssayViewBinder = new VideoEssayViewBinder();
            // Both essay binders open the short essay detail with the essay's id and type, and
            // share through showBottomShareWidget.
            videoEssayViewBinder.setClickCallBack(new VideoEssayViewBinder.ClickCallBack() {
                @Override
                public void onclickVideo(ConcernModel concernModel) {
                    ShortEssayDetailActivity.start(getActivity(), concernModel.getId(), concernModel.getType());
                }

                @Override
                public void onShareClick(String type, String id, String author_tel, String author, String shareImg) {
                    showBottomShareWidget(type, id, author_tel, author, shareImg);
                }
            });
            mAdapter.register(ConcernModel.class, videoEssayViewBinder);

            ImageEssayViewBinder imageEssayViewBinder = new ImageEssayViewBinder();
            imageEssayViewBinder.setClickCallBack(new ImageEssayViewBinder.ClickCallBack() {
                @Override
                public void onclickVideo(PictureInfoModel pictureInfoModel) {
                    ShortEssayDetailActivity.start(getActivity(), pictureInfoModel.getId(), pictureInfoModel.getType());
                }

                @Override
                public void onShareClick(String type, String id, String author_tel, String author, String shareImg) {
                    showBottomShareWidget(type, id, author_tel, author, shareImg);
                }
            });
            mAdapter.register(PictureInfoModel.class, imageEssayViewBinder);
            mAdapter.setItems(mItems);
            mRvClassCircle.setAdapter(mAdapter);
        } else {
            mAdapter.setItems(mItems);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 分享动态
     * @param type 动态类型
     * @param id 动态id
     */
    private void showBottomShareWidget(String type, String id, String author_tel, String author, String shareImg) {
        // userId stays 0 when there is no user manager or no logged-in user.
        UserInfoManager userInfoManager = UserInfoManager.getInstance(getActivity());
        UserInfo userInfo;
        long userId = 0;
        if(userInfoManager != null && (userInfo = userInfoManager.getCurrentLoginUser()) != null) {
            userId = userInfo.getUser_id();
        }
        String title;
        // Example: author "A" with shareImg "B" gives the title "A: B"; with no author it is "B";
        // with an empty shareImg it is the default title, whatever the author.
        if(TextUtils.isEmpty(shareImg)) {
            title = getString(R.string.xsx_dong_tai);// 如果动态内容为空，默认分享标题
        } else {
            if(!TextUtils.isEmpty(author)) {
                title = author + ": " + shareImg;
            } else {
                title = shareImg;
            }
        }
        String desc;
        // The description uses one resource string when there is no author, and the author's name
        // followed by another string when there is one.
        if(TextUtils.isEmpty(author)) {
            desc = getString(R.string.share_description_no_author_1);
        } else {
            desc = author + getString(R.string.share_description_has_author_2);
        }
        BottomShareWidget bottomShareWidget = new BottomShareWidget(getActivity());
        // Only the two essay types pass the current userId to the widget; other types use the
        // overload without it.
        if(TextUtils.equals(type, "image_essay") || TextUtils.equals(type, "video_essay")) {
            bottomShareWidget.setWidgetData(type, id, title, desc, author_tel, userId);
        } else {
            bottomShareWidget.setWidgetData(type, id, title, desc, author_tel);
        }
        BottomDialogFragment bottomDialogFragment = new BottomDialogFragment.Builder().setView(bottomShareWidget).build();
        bottomDialogFragment.show(getChildFragmentManager(),"MyConcernsFragment");
        bottomShareWidget.setOnWidgetClickListener(new BottomShareWidget.OnWidgetClickListener() {
            @Override
            public void onWidgetClick() {
                // Any click inside the widget closes the bottom dialog that holds it.
                bottomDialogFragment.dismiss();
            }

            @Override
            public void changeShareCountSuccess() {
            }
        });
    }

    public void refresh() {
        // Resetting the page to 0 makes the response replace the list instead of appending to it.
        mPage = 0;
        requestData();
    }

    private void loadMore() {
        // Requests the page mPage points at, which the last full page advanced.
        requestData();
    }

    private void stopRefreshing() {
        // Each state is checked separately, so only the indicator that is running gets finished.
        if (mSmartRefreshLayout.isRefreshing()) {
            mSmartRefreshLayout.finishRefresh();
        }
        if (mSmartRefreshLayout.isLoading()) {
            mSmartRefreshLayout.finishLoadMore();
        }
    }

    private boolean isRefreshingOrLoadingMore() {
        return  mSmartRefreshLayout.isRefreshing() || mSmartRefreshLayout.isLoading();
    }

    /**
     * Clears the raw data and rewinds paging but leaves mItems and the adapter alone, so the shown
     * rows stay until the next response rebuilds them.
     */
    public void clearData() {
        if(!CollectionUtil.isEmpty(mDataBeans)) {
            mDataBeans.clear();
        }
        mPage = 0;
    }

    /**
     * Sticky on the main thread: an event posted before registration is delivered on register, and
     * the adapter updates run on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshLikeBtnStatusEvent(RefreshLikeBtnStatusEvent refreshLikeBtnStatusEvent) {
        changLikeState(refreshLikeBtnStatusEvent.getId(), refreshLikeBtnStatusEvent.getIsStar(), refreshLikeBtnStatusEvent.getStar());
    }
    /**
     * Updates the first shown item whose id matches and redraws only that row. Video and article
     * models store the values as star and isStar; essay models store them as like and isLike.
     */
    private void changLikeState(String id, String isStar, int star) {
        int itemCount = CollectionUtil.size(mItems);
        boolean finish = false;
        for(int position = 0; position < itemCount; position++) {
            Object item = mItems.get(position);
            if(item instanceof VideoModel) {
                VideoModel videoModel = (VideoModel) item;
                if(videoModel != null && TextUtils.equals(id, videoModel.getId())) {
                    videoModel.setStar(star);
                    videoModel.setIsStar(isStar);
                    mAdapter.notifyItemChanged(position);
                    finish = true;
                }
            } else if(item instanceof ArticleModel) {
                ArticleModel articleModel = (ArticleModel) item;
                if(articleModel != null && TextUtils.equals(id, articleModel.getId())) {
                    articleModel.setStar(star);
                    articleModel.setIsStar(isStar);
                    mAdapter.notifyItemChanged(position);
                    finish = true;
                }
            } else if(item instanceof PictureInfoModel) {
                PictureInfoModel pictureInfoModel = (PictureInfoModel) item;
                if(pictureInfoModel != null && TextUtils.equals(id, pictureInfoModel.getId())) {
                    pictureInfoModel.setLike(star);
                    pictureInfoModel.setIsLike(isStar);
                    mAdapter.notifyItemChanged(position);
                    finish = true;
                }
            } else if(item instanceof ConcernModel) {
                ConcernModel concernModel = (ConcernModel) item;
                if(concernModel != null && TextUtils.equals(id, concernModel.getId())) {
                    concernModel.setLike(star);
                    concernModel.setIsLike(isStar);
                    mAdapter.notifyItemChanged(position);
                    finish = true;
                }
            }
            // The loop stops after the first match, so a later item with the same id keeps its old
            // state.
            if(finish) {
                break;
            }
        }
    }
}
