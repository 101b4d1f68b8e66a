/*
 * Shows one author's resources as a paged, pull-to-refresh list with three kinds of cards: text
 * articles, video essays and image essays. Each request goes through AuthorResourcePresenter. Its
 * start, return and error callbacks close whichever loading indicator is active, merge the page
 * into mDataBeans, rebuild mItems from that whole list and hand it to a MultiTypeAdapter. mPage is
 * shared by refresh, load-more and the response handler, and the handler advances it only after a
 * full page. Like-state events from EventBus update the matching card in place; the registration
 * in initEvent is undone in onDestroy.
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
import com.valvador.xiaoshixue.essay_detail.ShortEssayDetailActivity;
import com.valvador.xiaoshixue.essay_detail.event.RefreshLikeBtnStatusEvent;
import com.valvador.xiaoshixue.main.modules.home.member_365.ImageTextDetailActivity;
import com.valvador.xiaoshixue.main.modules.home.model.ConcernModel;
import com.valvador.xiaoshixue.main.modules.mine.care.view_binder.ArticleItemViewBinder;
import com.valvador.xiaoshixue.main.modules.mine.care.view_binder.ImageEssayViewBinder;
import com.valvador.xiaoshixue.main.modules.mine.care.view_binder.VideoEssayViewBinder;
import com.valvador.xiaoshixue.main.modules.mine.iview.IAuthorResourceView;
import com.valvador.xiaoshixue.main.modules.mine.model.ArticleModel;
import com.valvador.xiaoshixue.main.modules.mine.model.AuthorResourceResponse;
import com.valvador.xiaoshixue.main.modules.mine.model.PictureInfoModel;
import com.valvador.xiaoshixue.main.modules.mine.model.VideoModel;
import com.valvador.xiaoshixue.main.modules.mine.presenter.AuthorResourcePresenter;
import com.valvador.xiaoshixue.main.view.BottomShareWidget;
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

public class ArticleFragment extends LazyBaseMvpFragment implements IAuthorResourceView {
    private static final String EXTRA_AUTHOR_TEL = "authorTel";
    private AuthorResourcePresenter mAuthorResourcePresenter;
    /**
     * Zero-based index of the next page to request. Refresh resets it to 0, and a response
     * advances it only when it holds a full PAGE_SIZE page, so after a short last page it still
     * points at that same page.
     */
    private int mPage = 0;
    /**
     * Raw beans from every page loaded since the last refresh; mItems is always rebuilt from this
     * whole list.
     */
    private List<AuthorResourceResponse.DataBean> mDataBeans;
    private static final int PAGE_SIZE = 10;
    private MultiTypeAdapter mAdapter;
    private RecyclerView mRvClassCircle;
    private String mAuthorTel;
    /**
     * Card models derived from mDataBeans in the same order. The adapter holds this same list
     * object, so an index here is also an adapter position.
     */
    private List<Object> mItems;
    private SmartRefreshLayout mSmartRefreshLayout;
    protected EmptyView mEmptyView;

    /**
     * The author phone number travels in the arguments Bundle, so initData reads it back even
     * after the fragment is recreated.
     */
    public static ArticleFragment newInstance(String authorTel) {
        Bundle args = new Bundle();
        args.putString(EXTRA_AUTHOR_TEL, authorTel);
        ArticleFragment fragment = new ArticleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_article;
    }

    /**
     * A missing Bundle leaves mAuthorTel null, and that value is passed to the presenter as is.
     */
    @Override
    public void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mAuthorTel = arguments.getString(EXTRA_AUTHOR_TEL);
        }
    }

    /**
     * Runs once the lazily loaded view exists: wires the two gestures to refresh and loadMore,
     * looks up the views, then starts the first request with mPage still 0.
     */
    @Override
    protected void onRealViewLoaded() {
        mSmartRefreshLayout = $(R.id.refresh_layout);
        // Stops the load-more footer from triggering when the list is shorter than the screen.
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
        // Set up before any content is shown; it is paired with RichText.clear for the same
        // activity in onDestroy.
        RichText.initCacheDir(getActivity());
        requestData();
    }

    /**
     * The like-state subscriber is sticky, so an event posted before this registration is still
     * delivered right after it.
     */
    @Override
    public void initEvent() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        RichText.clear(getActivity());
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * A presenter is reused only while it is still attached; otherwise a new one bound to this
     * fragment is made. It requests "text" resources for the current mPage, PAGE_SIZE items at a
     * time.
     */
    private void requestData() {
        if (mAuthorResourcePresenter == null || mAuthorResourcePresenter.isDetached()) {
            mAuthorResourcePresenter = new AuthorResourcePresenter(this);
        }
        mAuthorResourcePresenter.authorResource(getActivity(), mAuthorTel, "text", mPage,
                PAGE_SIZE);
    }

    /**
     * The blocking dialog appears only for requests not started by a pull gesture, such as the
     * first load, because the refresh header or footer already shows progress in that case.
     */
    @Override
    public void onAuthorResourceStart() {
        if (!isRefreshingOrLoadingMore()) {
            showDefaultLoadingDialog(getString(R.string.loading_data));
        }
    }

    /**
     * Closes the indicator that matches how the request began, then merges the page. Example:
     * first load with mPage 0 and 10 beans gives hasMore true, mPage becomes 1, and isLoadMore is
     * false, so the list is cleared and refilled. A following load-more that returns 4 beans turns
     * load-more off, leaves mPage at 1 and appends the 4 beans.
     */
    @Override
    public void onAuthorResourceReturn(AuthorResourceResponse authorResourceResponse) {
        if (isRefreshingOrLoadingMore()) {
            stopRefreshing();
        } else {
            dismissDefaultLoadingDialog();
        }
        // A response that is not OK changes neither the list nor the load-more setting.
        if (!authorResourceResponse.isOK()) {
            return;
        }
        List<AuthorResourceResponse.DataBean> dataBeans = authorResourceResponse.getData();
        boolean hasMore = CollectionUtil.size(dataBeans) >= PAGE_SIZE;
        mSmartRefreshLayout.setEnableLoadMore(hasMore);
        // Read before mPage is advanced, so it tells whether this response answered page 0 (a
        // refresh or the first load) or a later page.
        boolean isLoadMore = mPage != 0;
        if (hasMore) {
            mPage++;
        }
        if (mDataBeans == null) {
            mDataBeans = new ArrayList<>();
        }
        if (!isLoadMore) {
            mDataBeans.clear();
        }
        if (dataBeans != null) {
            mDataBeans.addAll(dataBeans);
        }
        // With nothing loaded, the list is hidden behind the empty view. Otherwise every bean is
        // mapped again and the result is shown.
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
    public void onAuthorResourceError(ApiException ex) {
        if (isRefreshingOrLoadingMore()) {
            stopRefreshing();
        } else {
            dismissDefaultLoadingDialog();
        }
        ToastHelper.showCommonToast(getActivity(), getString(R.string.loading_data_failed));
    }

    /**
     * Rebuilds mItems in place from the whole bean list and keeps the order; the adapter keeps
     * pointing at the same list object. Beans whose type is not "text", "video_essay" or
     * "image_essay" get no card, so mItems can be shorter than the bean list.
     */
    private void convertData(List<AuthorResourceResponse.DataBean> data) {
        if (mItems == null) {
            mItems = new ArrayList<>();
        } else {
            mItems.clear();
        }
        int size = CollectionUtil.size(data);
        for (int i = 0; i < size; i++) {
            AuthorResourceResponse.DataBean dataBean = data.get(i);
            String type = dataBean.getType();

            if (TextUtils.equals(type, "text")) {
                ArticleModel videoModel = new ArticleModel(dataBean.getId(), dataBean.getColumnId(), dataBean.getAlbumId(), dataBean.getTitle(), dataBean.getEpisodes(),
                        dataBean.getIsAlbum(), dataBean.getType(), dataBean.getPrice(), dataBean.getInfo(),
                        dataBean.getImgUrl(), dataBean.getAuthor(), dataBean.getAuthor_tel(),
                        dataBean.getIsBuy(), dataBean.getCreateTime(), dataBean.getVip365(), dataBean.getColumnName(), dataBean.getAuthorHeadUrl(),
                        dataBean.getRootColumnName(), dataBean.getRootColumnId(), dataBean.getWatchCount());
                mItems.add(videoModel);
            } else if (TextUtils.equals(type, "video_essay")) {
                ConcernModel model = new ConcernModel();
                model.setImgUrl(dataBean.getImgUrl());
                // Both essay models get model type 2, take the like count and state from the star
                // fields, and use the square image as the share image. Only the video model
                // carries a video URL.
                model.setModelType(2);
                model.setText(dataBean.getInfo());
                model.setComment(dataBean.getComment());
                model.setLike(dataBean.getStar());
                model.setIsLike(dataBean.getIsStar());
                model.setId(dataBean.getId());
                model.setType(dataBean.getType());
                model.setVideoUrl(dataBean.getVideoUrl());
                model.setShareImgUrl(dataBean.getImgUrlSquare());
                mItems.add(model);
            } else if (TextUtils.equals(type, "image_essay")) {
                PictureInfoModel infoModel = new PictureInfoModel();
                infoModel.setModelType(2);
                infoModel.setImgUrl(dataBean.getImgUrl());
                infoModel.setText(dataBean.getInfo());
                infoModel.setComment(dataBean.getComment());
                infoModel.setLike(dataBean.getStar());
                infoModel.setIsLike(dataBean.getIsStar());
                infoModel.setId(dataBean.getId());
                infoModel.setType(dataBean.getType());
                infoModel.setShareImgUrl(dataBean.getImgUrlSquare());
                mItems.add(infoModel);
            }
        }
    }

    /**
     * 详情布局的显示
     */
    private void showItemDetailView() {
        // The first call builds the adapter and registers one binder per model class, so
        // MultiTypeAdapter picks each card's layout from the item's class. Later calls only hand
        // over mItems again and redraw every row.
        if (mAdapter == null) {
            mAdapter = new MultiTypeAdapter(mItems);
            ArticleItemViewBinder articleItemViewBinder = new ArticleItemViewBinder();
            articleItemViewBinder.setClickCallBack(new ArticleItemViewBinder.ClickCallBack() {
                @Override
                public void onclickVideo(ArticleModel model) {
                    //进入图文详情页面
                    ImageTextDetailActivity.start(getActivity(), model.getId());
                }

                @Override
                public void onclickLanMu(ArticleModel model) {

                    // The column jump is posted as an event for whichever screen subscribes to it.
                    // It carries the column id and its root column id and name.
                    EventBus.getDefault().post(new Go2DetailColumnEvent(model.getColumnId(), model.getRootColumnId(), model.getRootColumnName()));
                }
            });
            mAdapter.register(ArticleModel.class, articleItemViewBinder);
            //注册视频viewBinder
            VideoEssayViewBinder videoEssayViewBinder = new VideoEssayViewBinder();
            videoEssayViewBinder.setClickCallBack(new VideoEssayViewBinder.ClickCallBack() {
                @Override
                public void onclickVideo(ConcernModel model) {
                    //跳转至视频播放界面
                    ShortEssayDetailActivity.start(getActivity(), model.getId(), model.getType());
                }

                @Override
                public void onShareClick(String type, String shareWebUrl, String shareImgUrl, String author, String text) {
                    showBottomShareWidget(type, shareWebUrl, shareImgUrl, author, text);
                }
            });
            mAdapter.register(ConcernModel.class, videoEssayViewBinder);
            //注册图片ViewBinder
            ImageEssayViewBinder imageEssayViewBinder = new ImageEssayViewBinder();
            imageEssayViewBinder.setClickCallBack(new ImageEssayViewBinder.ClickCallBack() {
                @Override
                public void onclickVideo(PictureInfoModel model) {
                    ShortEssayDetailActivity.start(getActivity(), model.getId(), model.getType());
                }

                @Override
                public void onShareClick(String type, String shareWebUrl, String shareImgUrl, String author, String text) {
                    showBottomShareWidget(type, shareWebUrl, shareImgUrl, author, text);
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
     * Builds a share sheet and shows it in a bottom dialog. userId stays 0 when there is no user
     * manager or no logged-in user.
     */
    private void showBottomShareWidget(String type, String shareWebUrl, String shareImgUrl, String author, String text) {
        UserInfoManager instance = UserInfoManager.getInstance(getActivity());
        long userId = 0;
        if (instance != null) {
            UserInfo currentLoginUser = instance.getCurrentLoginUser();
            if (currentLoginUser != null) {
                userId = currentLoginUser.getUser_id();
            }
        }
        // With empty text the title is the xsx_dong_tai string. Author "A" with text "hi" gives
        // "A: hi". Text without an author is used alone.
        String title;
        if (TextUtils.isEmpty(text)) {
            title = getString(R.string.xsx_dong_tai);
        } else if (!TextUtils.isEmpty(author)) {
            title = author + ": " + text;
        } else {
            title = text;
        }
        // The description is a fixed string when there is no author; otherwise it is the author
        // name followed by a fixed suffix string.
        String content = TextUtils.isEmpty(author) ? getString(R.string.share_description_no_author_1) :
                author + getString(R.string.share_description_has_author_2);

        BottomShareWidget bottomShareWidget = new BottomShareWidget(getActivity());
        // Only the two essay types pass the user id to the widget.
        if (TextUtils.equals(type, "image_essay")
                || TextUtils.equals(type, "video_essay")) {
            bottomShareWidget.setWidgetData(type, shareWebUrl, title, content, shareImgUrl, userId);
        } else {
            bottomShareWidget.setWidgetData(type, shareWebUrl, title, content, shareImgUrl);
        }
        BottomDialogFragment bottomDialogFragment = new BottomDialogFragment.Builder().setView(bottomShareWidget)
                .build();
        bottomDialogFragment.show(getChildFragmentManager(), "MyConcernsFragment");
        // Any click inside the widget closes the dialog; a successful share-count change does
        // nothing here.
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


    /**
     * Public so a caller can reload from the first page. Because mPage is 0 again, the next
     * response replaces the list instead of appending to it.
     */
    public void refresh() {
        mPage = 0;
        requestData();
    }

    /**
     * Requests the page mPage points to, which is already past the last full page received.
     */
    private void loadMore() {
        requestData();
    }

    /**
     * Ends only the gestures that are actually running, so it can be called however the request
     * started.
     */
    private void stopRefreshing() {
        if (mSmartRefreshLayout.isRefreshing()) {
            mSmartRefreshLayout.finishRefresh();
        }
        if (mSmartRefreshLayout.isLoading()) {
            mSmartRefreshLayout.finishLoadMore();
        }
    }

    /**
     * Tells whether the current request came from a pull gesture, which decides between the dialog
     * and the header or footer.
     */
    private boolean isRefreshingOrLoadingMore() {
        return mSmartRefreshLayout.isRefreshing() || mSmartRefreshLayout.isLoading();
    }

    /**
     * 点赞状态改变
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshLikeBtnStatusEvent(RefreshLikeBtnStatusEvent event) {
        // Delivered on the main thread, so the adapter can be notified directly.
        String id = event.getId();
        String isStar = event.getIsStar();
        int star = event.getStar();
        changLikeState(id, isStar, star);
    }

    /**
     * Finds the first item with the given id, updates its like count and state, then redraws just
     * that position. mItems is filled only right before showItemDetailView runs, so mAdapter is
     * set whenever a match is found. The model classes name these fields differently (star/isStar
     * versus like/isLike), so each class has its own branch.
     */
    private void changLikeState(String id, String isStar, int star) {
        int size = CollectionUtil.size(mItems);
        for (int i = 0; i < size; i++) {
            Object o = mItems.get(i);
            if (o instanceof VideoModel) {
                VideoModel videoModel = (VideoModel) o;
                if (videoModel != null && TextUtils.equals(id, videoModel.getId())) {
                    videoModel.setStar(star);
                    videoModel.setIsStar(isStar);
                    mAdapter.notifyItemChanged(i);
                    break;
                }
            } else if (o instanceof ArticleModel) {
                ArticleModel articleModel = (ArticleModel) o;
                if (articleModel != null && TextUtils.equals(id, articleModel.getId())) {
                    articleModel.setStar(star);
                    articleModel.setIsStar(isStar);
                    mAdapter.notifyItemChanged(i);
                    break;
                }
            } else if (o instanceof PictureInfoModel) {
                PictureInfoModel pictureInfoModel = (PictureInfoModel) o;
                if (pictureInfoModel != null && TextUtils.equals(id, pictureInfoModel.getId())) {
                    pictureInfoModel.setLike(star);
                    pictureInfoModel.setIsLike(isStar);
                    mAdapter.notifyItemChanged(i);
                    break;
                }
            } else if (o instanceof ConcernModel) {
                ConcernModel concernModel = (ConcernModel) o;
                if (concernModel != null && TextUtils.equals(id, concernModel.getId())) {
                    concernModel.setLike(star);
                    concernModel.setIsLike(isStar);
                    mAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

}
