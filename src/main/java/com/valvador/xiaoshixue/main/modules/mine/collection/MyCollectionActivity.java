/*
 * Shows the signed-in user's saved items as a paged list with pull-to-refresh and load-more, and
 * lets the user remove, share or open each entry. GetCollectionPresenter pages are gathered as raw
 * rows in mDataBeans, which are rebuilt into video, article or audio view models in mItems and
 * shown through a MultiTypeAdapter with one binder per model class. A swipe-delete stores the
 * tapped model in mObject and asks CollectPresenter to cancel it; on success that model is dropped
 * from both lists. Like-state events received on the main thread patch a matching item in place.
 */
package com.valvador.xiaoshixue.main.modules.mine.collection;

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
import com.valvador.xiaoshixue.essay_detail.event.RefreshLikeBtnStatusEvent;
import com.valvador.xiaoshixue.main.modules.home.member_365.ImageTextDetailActivity;
import com.valvador.xiaoshixue.main.modules.mine.collection.view_binder.CollectionArticleItemViewBinderViewBinder;
import com.valvador.xiaoshixue.main.modules.mine.collection.view_binder.CollectionVideoItemViewBinderViewBinder;
import com.valvador.xiaoshixue.main.modules.mine.history.view_binder.CardAudioItemViewBinder;
import com.valvador.xiaoshixue.main.modules.mine.iview.ICollectView;
import com.valvador.xiaoshixue.main.modules.mine.iview.IGetCollectionView;
import com.valvador.xiaoshixue.main.modules.mine.model.ArticleModel;
import com.valvador.xiaoshixue.main.modules.mine.model.CardAudioModel;
import com.valvador.xiaoshixue.main.modules.mine.model.CollectResponse;
import com.valvador.xiaoshixue.main.modules.mine.model.GetCollectionResponse;
import com.valvador.xiaoshixue.main.modules.mine.model.VideoModel;
import com.valvador.xiaoshixue.main.modules.mine.order.view.SwipeItemLayout;
import com.valvador.xiaoshixue.main.modules.mine.presenter.CollectPresenter;
import com.valvador.xiaoshixue.main.modules.mine.presenter.GetCollectionPresenter;
import com.valvador.xiaoshixue.main.view.BottomShareWidget;
import com.valvador.xiaoshixue.video_play.TenCentSuperVideoPlayActivity;
import com.ixtaro.lib_base.dialog.BottomDialogFragment;
import com.ixtaro.lib_base.header.LeftIconHeader;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.widget.header.BaseHeader;
import com.ixtaro.lib_base.views.EmptyView;
import com.ixtaro.lib_db.db.entity.UserInfo;
import com.ixtaro.lib_db.db.table_manager.UserInfoManager;
import com.ixtaro.lib_util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCollectionActivity extends XShiBaseMvpActivity
        implements IGetCollectionView, ICollectView {

    /**
     * Rows asked for per request, and also the test for more data: a page with at least this many
     * rows enables load-more.
     */
    private static final int PAGE_SIZE = 10;
    private GetCollectionPresenter mGetCollectionPresenter;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * One-based page number sent with the next request; set back to 1 by refresh and advanced only
     * after a full page arrives.
     */
    private int mPage = 1;
    private RecyclerView mRvCollection;
    /**
     * Raw rows from every page loaded since the last refresh; mItems is rebuilt from this list on
     * each response, so removals must be applied here too.
     */
    private List<GetCollectionResponse.RowsBean> mDataBeans;
    private EmptyView mEmptyView;
    /**
     * View models built from mDataBeans and given to the adapter; rows of unknown type have no
     * entry here, so it can be shorter than mDataBeans.
     */
    private List<Object> mItems;
    private MultiTypeAdapter mAdapter;
    private CollectPresenter mCollectPresenter;
    /**
     * Model whose delete button was tapped last, read by onCollectReturn to know what to remove
     * once the server confirms.
     */
    private Object mObject;

    public static void start(Context context) {
        Intent intent = new Intent(context, MyCollectionActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_layout_my_collection;
    }

    @Override
    public void initData() {
        //开始采集被访问界面的数据
        generateStayTimeInfo(
                String.valueOf(getClass()),
                _this().getString(R.string.my_collection),
                "module",
                "",
                "",
                "collection"
                );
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
        // Load-more is not triggered while the list is shorter than the screen, so a short first
        // page ends paging.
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

        mRvCollection = $(R.id.rv_collection);
        mEmptyView = $(R.id.empty_view);
        // First load uses the initial page 1; no refresh or load-more is running yet, so a loading
        // dialog is shown instead.
        getMyCollection();
    }

    /**
     * A new presenter is made when none exists or the old one reports detached, then page mPage of
     * PAGE_SIZE rows is requested.
     */
    private void getMyCollection() {
        if (mGetCollectionPresenter == null || mGetCollectionPresenter.isDetached()) {
            mGetCollectionPresenter = new GetCollectionPresenter(this);
        }
        mGetCollectionPresenter.getCollection(_this(), mPage, PAGE_SIZE);
    }

    @Override
    public void onGetCollectionStart() {
        // Pull gestures already show their own indicator, so the dialog is only for loads not
        // started by the refresh layout.
        if(!isRefreshingOrLoadingMore()) {
            showDefaultLoadingDialog(getString(R.string.loading_data));
        }
    }

    @Override
    public void onGetCollectionReturned(GetCollectionResponse data) {
        // Closes whichever indicator the start callback chose: the refresh layout's animation or
        // the loading dialog.
        if(isRefreshingOrLoadingMore())  {
            stopRefreshing();
        } else {
            dismissDefaultLoadingDialog();
        }

        // A failed response leaves both lists and the page number unchanged.
        if (!data.isOK()) {
            return;
        }

        List<GetCollectionResponse.RowsBean> rows = data.getRows();
        if (rows == null) {
            rows = new ArrayList<>();
        }

        boolean hasMoreData = false;//是否有更多数据

        int rowsSize = CollectionUtil.size(rows);

        //判断是否有更多数据
        if (rowsSize >= PAGE_SIZE) {
            hasMoreData = true;
        } else {
            hasMoreData = false;
        }

        mSmartRefreshLayout.setEnableLoadMore(hasMoreData);
        // Taken before mPage is advanced, so it is true only for a response to page 1, the one
        // that replaces rather than appends.
        boolean isRefresh = mPage == 1;

        if (hasMoreData) {
            mPage++;
        }


        if (mDataBeans == null) {
            mDataBeans = new ArrayList<>();
        }
        if (isRefresh) {
            mDataBeans.clear();
        }
        mDataBeans.addAll(rows);

        // Rows of other types are skipped in convertData, so a non-empty mDataBeans can still give
        // an empty list on screen.
        if(CollectionUtil.isEmpty(mDataBeans)) {
            mRvCollection.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.showEmptyIconText(R.drawable.icon_collection_empty, getString(R.string.collection_nothing));
        } else {
            mRvCollection.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            convertData(mDataBeans);
            showItemDetailView();
        }

    }


    @Override
    public void onGetCollectionError(ApiException e) {
        // Only the indicator is closed and a toast shown; the list, page and load-more state stay
        // as they were.
        if(isRefreshingOrLoadingMore()) {
            stopRefreshing();
        } else {
            dismissDefaultLoadingDialog();
        }
        ToastHelper.showCommonToast(_this(), getString(R.string.loading_data_failed));
    }

    /**
     * Rebuilds mItems in place from the whole list of rows, reusing the same list object so the
     * adapter keeps its reference. Type "video" gives VideoModel, "text" gives ArticleModel,
     * "audio" and "audio_album" give CardAudioModel; any other type is dropped.
     */
    private void convertData(List<GetCollectionResponse.RowsBean> data) {
        if(mItems == null) {
            mItems = new ArrayList<>();
        } else {
            mItems.clear();
        }
        int size = CollectionUtil.size(data);
        for (int index = 0; index < size; index++) {
            GetCollectionResponse.RowsBean rowsBean = data.get(index);
            String type = rowsBean.getType();
            if (TextUtils.equals(type, "video")) {
                VideoModel videoModel = new VideoModel(
                        rowsBean.getId(), rowsBean.getColumnId(), rowsBean.getAlbumId(),
                        rowsBean.getTitle(), rowsBean.getEpisodes(), rowsBean.getIsAlbum(),
                        rowsBean.getType(), rowsBean.getPrice(), rowsBean.getInfo(), rowsBean.getImgUrl(),
                        rowsBean.getAuthor(), rowsBean.getAuthor_tel(),
                        rowsBean.getIsBuy(), rowsBean.getCreateTime(), rowsBean.getVip365(),
                        rowsBean.getTimeLength(), rowsBean.getColumnName(), rowsBean.getAuthorHeadUrl(),
                        rowsBean.getRootColumnName(), rowsBean.getRootColumnId(), rowsBean.getWatchCount()
                );
                // Like, comment, follow, remark and square share image are copied through setters,
                // not the constructor.
                videoModel.setIsStar(rowsBean.getIsStar());
                videoModel.setStar(rowsBean.getStar());
                videoModel.setComment(rowsBean.getComment());
                videoModel.setIsFollow(rowsBean.getIsFollow());
                videoModel.setType(rowsBean.getType());
                videoModel.setRemark(rowsBean.getRemark());
                videoModel.setShareImgUrl(rowsBean.getImgUrlSquare());
                mItems.add(videoModel);
            } else if (TextUtils.equals(type, "text")) {
                ArticleModel articleModel = new ArticleModel(rowsBean.getId(), rowsBean.getColumnId(), rowsBean.getAlbumId(),
                        rowsBean.getTitle(), rowsBean.getEpisodes(), rowsBean.getIsAlbum(),
                        rowsBean.getType(), rowsBean.getPrice(), rowsBean.getInfo(), rowsBean.getImgUrl(),
                        rowsBean.getAuthor(), rowsBean.getAuthor_tel(),
                        rowsBean.getIsBuy(), rowsBean.getCreateTime(), rowsBean.getVip365(),
                        rowsBean.getColumnName(), rowsBean.getAuthorHeadUrl(),
                        rowsBean.getRootColumnName(), rowsBean.getRootColumnId(), rowsBean.getWatchCount()
                );
                articleModel.setIsStar(rowsBean.getIsStar());
                articleModel.setStar(rowsBean.getStar());
                articleModel.setComment(rowsBean.getComment());
                articleModel.setIsFollow(rowsBean.getIsFollow());
                articleModel.setType(rowsBean.getType());
                articleModel.setRemark(rowsBean.getRemark());
                articleModel.setShareImgUrl(rowsBean.getImgUrlSquare());
                mItems.add(articleModel);
            } else if (TextUtils.equals(type, "audio") ||
                    TextUtils.equals(type, "audio_album")) {
                // Audio cards use a different model whose field names differ from the row's:
                // isStar becomes isLike, star becomes likeCount.
                CardAudioModel audioArticleModel = new CardAudioModel();
                audioArticleModel.setHeadUrl(rowsBean.getAuthorHeadUrl());
                audioArticleModel.setAuthorName(rowsBean.getAuthor());
                audioArticleModel.setPublishTime(rowsBean.getCreateTime());
                audioArticleModel.setRemark(rowsBean.getRemark());
                audioArticleModel.setTitle(rowsBean.getTitle());
                audioArticleModel.setAudioId(rowsBean.getId());
                audioArticleModel.setCardType(rowsBean.getType());
                audioArticleModel.setIsLike(rowsBean.getIsStar());
                audioArticleModel.setCommentCount(rowsBean.getComment());
                audioArticleModel.setLikeCount(rowsBean.getStar());
                audioArticleModel.setCoverUrl(rowsBean.getImgUrl());
                audioArticleModel.setAuthorTel(rowsBean.getAuthor_tel());
                audioArticleModel.setTag("0");
                mItems.add(audioArticleModel);
            }
        }

    }

    /**
     * The first call builds the adapter, registers a binder for each model class and attaches the
     * swipe handler and adapter; later calls only hand over mItems and redraw everything.
     */
    private void showItemDetailView() {
        if (mAdapter == null) {
            mAdapter = new MultiTypeAdapter(mItems);
            CollectionVideoItemViewBinderViewBinder collectionVideoItemViewBinder = new CollectionVideoItemViewBinderViewBinder();
            collectionVideoItemViewBinder.setClickCallBack(new CollectionVideoItemViewBinderViewBinder.ClickCallBack() {
                @Override
                public void onclickVideo(VideoModel videoModel) {
                    // Opens the player with the item's id and type; the last argument is passed as
                    // false.
                    TenCentSuperVideoPlayActivity.start(_this(), videoModel.getId(), videoModel.getType(), false);
                }

                @Override
                public void onclickLanMu(VideoModel videoModel) {
                    // Column navigation is not handled here; an event with the column and root
                    // column is posted for a subscriber elsewhere.
                    Go2DetailColumnEvent go2DetailColumnEvent = new Go2DetailColumnEvent(
                            videoModel.getColumnId(),
                            videoModel.getRootColumnId(),
                            videoModel.getRootColumnName());
                    EventBus.getDefault().post(go2DetailColumnEvent);
                }

                @Override
                public void onDeleteBtnClick(View view, VideoModel videoModel) {
                    // Must be set before the request so onCollectReturn can find the model when
                    // the reply comes back.
                    mObject = videoModel;
                    cancelCollect(videoModel.getType(), videoModel.getId());
                }

                @Override
                public void onShareClick(String type, String id, String shareImgUrl, String authorName, String title) {
                    showBottomShareWidget(type, id, shareImgUrl, authorName, title);
                }
            });
            mAdapter.register(VideoModel.class, collectionVideoItemViewBinder);

            CollectionArticleItemViewBinderViewBinder collectionArticleItemViewBinderViewBinder = new CollectionArticleItemViewBinderViewBinder();
            collectionArticleItemViewBinderViewBinder.setClickCallBack(new CollectionArticleItemViewBinderViewBinder.ClickCallBack() {
                @Override
                public void onclickVideo(ArticleModel articleModel) {
                    // Articles open the image-text detail screen by id only.
                    ImageTextDetailActivity.start(_this(), articleModel.getId());
                }

                @Override
                public void onclickLanMu(ArticleModel articleModel) {
                    Go2DetailColumnEvent go2DetailColumnEvent = new Go2DetailColumnEvent(
                            articleModel.getColumnId(),
                            articleModel.getRootColumnId(),
                            articleModel.getRootColumnName());
                    EventBus.getDefault().post(go2DetailColumnEvent);
                }

                @Override
                public void onDeleteBtnClick(View view, ArticleModel articleModel) {
                    mObject = articleModel;
                    cancelCollect(articleModel.getType(), articleModel.getId());
                }

                @Override
                public void onShareClick(String type, String id, String shareImgUrl, String authorName, String title) {
                    showBottomShareWidget(type, id, shareImgUrl, authorName, title);
                }
            });
            mAdapter.register(ArticleModel.class, collectionArticleItemViewBinderViewBinder);

            CardAudioItemViewBinder cardAudioItemViewBinder = new CardAudioItemViewBinder();
            // Audio cards register only a share callback, so they set no mObject and cannot be
            // removed through onCollectReturn's type checks.
            cardAudioItemViewBinder.setClickCallBack(new CardAudioItemViewBinder.ClickCallBack() {

                @Override
                public void onShareClick(String type, String id, String shareImgUrl, String authorName, String title) {
                    showBottomShareWidget(type, id, shareImgUrl, authorName, title);
                }

            });
            mAdapter.register(CardAudioModel.class, cardAudioItemViewBinder);
            mAdapter.setItems(mItems);
            // Added once, with the adapter, so swipe-to-reveal touch handling is not stacked on
            // later redraws.
            mRvCollection.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(_this()));
            mRvCollection.setAdapter(mAdapter);
        } else {
            // mItems is the same list object already held, so this resets it and asks for a full
            // redraw.
            mAdapter.setItems(mItems);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the share text and shows BottomShareWidget in a bottom dialog. The user id stays 0
     * when there is no manager or no logged-in user.
     */
    private void showBottomShareWidget(String type, String id, String shareImgUrl, String authorName, String shareTitle) {
        UserInfoManager manager = UserInfoManager.getInstance(_this());
        UserInfo userInfo;
        long userId = 0;
        if (manager != null && (userInfo = manager.getCurrentLoginUser()) != null) {
            userId = userInfo.getUser_id();
        }

        // An empty title falls back to a default string; otherwise a non-empty author is put in
        // front, e.g. author "A" and title "T" give "A: T".
        if (TextUtils.isEmpty(shareTitle)) {
            shareTitle = getString(R.string.xsx_dong_tai);
        } else {
            if (!TextUtils.isEmpty(authorName)) {
                shareTitle = authorName + ": " + shareTitle;
            }
        }

        String shareDes;
        // The description uses the author name with one suffix string when present, otherwise a
        // different string without a name.
        if (!TextUtils.isEmpty(authorName)) {
            shareDes = authorName + getString(R.string.share_description_has_author_2);
        } else {
            shareDes = getString(R.string.share_description_no_author_1);
        }

        BottomShareWidget bottomShareWidget = new BottomShareWidget(_this());
        // Only these two types pass the user id to the widget; all others use the shorter call.
        if (TextUtils.equals(type, "image_essay") ||
                TextUtils.equals(type, "video_essay")) {
            bottomShareWidget.setWidgetData(type, id, shareTitle, shareDes, shareImgUrl, userId);
        } else {
            bottomShareWidget.setWidgetData(type, id, shareTitle, shareDes, shareImgUrl);
        }
        BottomDialogFragment bottomDialogFragment = new BottomDialogFragment.Builder().setView(bottomShareWidget).build();
        bottomDialogFragment.show(getSupportFragmentManager(), "MyConcernsFragment");
        // Any click on the widget closes the dialog; the share-count callback does nothing here.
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
     * Sends the cancel request for the given type and id through CollectPresenter, making a new
     * one when none exists or the old one is detached.
     */
    private void cancelCollect(String type, String id) {
        if (mCollectPresenter == null || mCollectPresenter.isDetached()) {
            mCollectPresenter = new CollectPresenter(this);
        }
        mCollectPresenter.authorInfo(_this(), type, id);
    }

    @Override
    public void onCollectStart() {
        showDefaultLoadingDialog("");
    }

    @Override
    public void onCollectReturn(CollectResponse data) {
        dismissDefaultLoadingDialog();
        // On a failed reply nothing is removed, and mObject keeps the model.
        if (!data.isOK()) {
            return;
        }

        if (mObject instanceof VideoModel) {
            VideoModel videoModel = (VideoModel) mObject;
            // With nothing left in mItems there is nothing to remove, so the list is just redrawn.
            if (CollectionUtil.isEmpty(mItems) && mAdapter != null) {
                mAdapter.notifyDataSetChanged();
                return;
            }
            // This removes the first element equal to the model, and its bean is removed too.
            mItems.remove(videoModel);
            // Keeping mDataBeans in step matters because the next page response rebuilds mItems
            // from it, which would bring the item back.
            removeBean(videoModel.getType(), videoModel.getId());
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        } else if (mObject instanceof ArticleModel) {
            ArticleModel articleModel = (ArticleModel) mObject;
            if (CollectionUtil.isEmpty(mItems) && mAdapter != null) {
                mAdapter.notifyDataSetChanged();
                return;
            }
            mItems.remove(articleModel);
            removeBean(articleModel.getType(), articleModel.getId());
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
        // Runs for any successful reply, also when mObject is neither model type, so the empty
        // view shows once the last item is gone.
        if(CollectionUtil.isEmpty(mItems)) {
            mRvCollection.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.showEmptyIconText(R.drawable.icon_collection_empty, getString(R.string.collection_nothing));
        } else {
            mRvCollection.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        }

    }

    /**
     * Removes only the first row whose type matches and whose id, turned into a string, equals the
     * given id, then stops; a missing match or a null list changes nothing.
     */
    private void removeBean(String type, String id) {
        if (mDataBeans == null) {
            return;
        }
        for (int index = 0; index < mDataBeans.size(); index++) {
            GetCollectionResponse.RowsBean bean = mDataBeans.get(index);
            if (TextUtils.equals(type, bean.getType())
                    && TextUtils.equals(id, String.valueOf(bean.getId()))) {
                mDataBeans.remove(index);
                return;
            }
        }
    }

    @Override
    public void onCollectError(ApiException e) {
        dismissDefaultLoadingDialog();
        // The exception's own display text is shown, unlike the list load error which uses a fixed
        // string.
        ToastHelper.showCommonToast(_this(), e.getDisplayMessage());
    }


    /**
     * Resetting to page 1 makes the reply clear mDataBeans before adding rows.
     */
    public void refresh() {
        mPage = 1;
        getMyCollection();
    }

    /**
     * Asks for the current mPage, which onGetCollectionReturned has already moved past the last
     * full page.
     */
    private void loadMore() {
        getMyCollection();
    }

    private void stopRefreshing() {
        // Both states are checked because the same finish path serves pull-to-refresh and
        // load-more replies.
        if (mSmartRefreshLayout.isRefreshing()) {
            mSmartRefreshLayout.finishRefresh();
        }
        if (mSmartRefreshLayout.isLoading()) {
            mSmartRefreshLayout.finishLoadMore();
        }
    }

    private boolean isRefreshingOrLoadingMore() {
        if(mSmartRefreshLayout.isRefreshing() || mSmartRefreshLayout.isLoading()) {
            return true;
        }
        return false;
    }

    /**
     * 更改列表中某个图文/视频的点赞状态，状态改变时，刷新
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshLikeBtnStatusEvent(RefreshLikeBtnStatusEvent refreshLikeBtnStatusEvent) {
        String id = refreshLikeBtnStatusEvent.getId();
        String isStar = refreshLikeBtnStatusEvent.getIsStar();
        int count = refreshLikeBtnStatusEvent.getStar();
        // Sticky delivery also passes an event posted before this screen subscribed.
        changLikeState(id, isStar, count);
    }

    /**
     * Finds the first video or article model whose id equals the given id, sets its like count and
     * flag, and redraws just that position; audio cards are never matched, and no match changes
     * nothing.
     */
    private void changLikeState(String id, String isStar, int count) {
        int size = CollectionUtil.size(mItems);
        int selectIndex = -1;
        for (int index  = 0; index < size; index++) {
            Object o = mItems.get(index);
            if(o instanceof VideoModel) {
                VideoModel videoModel = (VideoModel)o;
                if(videoModel != null && TextUtils.equals(id, videoModel.getId())) {
                    selectIndex = index;
                    videoModel.setStar(count);
                    videoModel.setIsStar(isStar);
                    mAdapter.notifyItemChanged(selectIndex);
                    break;
                }
            } else if(o instanceof ArticleModel) {
                ArticleModel articleModel = (ArticleModel) o;
                if(articleModel != null && TextUtils.equals(id, articleModel.getId())) {
                    selectIndex = index;
                    articleModel.setStar(count);
                    articleModel.setIsStar(isStar);
                    mAdapter.notifyItemChanged(selectIndex);
                    break;
                }
            }
        }

    }
}
