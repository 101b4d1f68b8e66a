/*
 * Shows a paged history list that mixes videos, articles, image posts, short videos and audio
 * cards, with pull-to-refresh and load-more. initView wires the refresh layout and asks the
 * presenter for the first page. onHistoryRecordReturn merges each page of raw rows into
 * mDataBeans. convertData then rebuilds mItems as typed models, and showItemDetailView binds them
 * through a MultiTypeAdapter whose binders route clicks to detail screens, column events or a
 * share sheet. mPage is shared by every request: refresh resets it to 1, and only a full page
 * advances it. Like-state events patch a single matching item in place.
 */
package com.valvador.xiaoshixue.main.modules.mine.history;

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
import com.valvador.xiaoshixue.essay_detail.ShortEssayDetailActivity;
import com.valvador.xiaoshixue.essay_detail.event.RefreshLikeBtnStatusEvent;
import com.valvador.xiaoshixue.main.modules.home.member_365.ImageTextDetailActivity;
import com.valvador.xiaoshixue.main.modules.home.model.ConcernModel;
import com.valvador.xiaoshixue.main.modules.home.special_edition.SpecialEditionActivity;
import com.valvador.xiaoshixue.main.modules.mine.care.view_binder.ImageEssayViewBinder;
import com.valvador.xiaoshixue.main.modules.mine.history.view_binder.CardAudioItemViewBinder;
import com.valvador.xiaoshixue.main.modules.mine.history.view_binder.HistoryArticleItemViewBinder;
import com.valvador.xiaoshixue.main.modules.mine.history.view_binder.HistoryVideoItemViewBinder;
import com.valvador.xiaoshixue.main.modules.mine.history.view_binder.VideoEssayItemViewBinder;
import com.valvador.xiaoshixue.main.modules.mine.iview.IHistoryRecordView;
import com.valvador.xiaoshixue.main.modules.mine.model.ArticleModel;
import com.valvador.xiaoshixue.main.modules.mine.model.CardAudioModel;
import com.valvador.xiaoshixue.main.modules.mine.model.HistoryRecordResponse;
import com.valvador.xiaoshixue.main.modules.mine.model.PictureInfoModel;
import com.valvador.xiaoshixue.main.modules.mine.model.VideoModel;
import com.valvador.xiaoshixue.main.modules.mine.presenter.HistoryRecordPresenter;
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

// 二级页面，
// 历史记录页面
public class HistoryRecordActivity extends XShiBaseMvpActivity implements IHistoryRecordView {

    /**
     * Hidden, with mEmptyView shown instead, whenever the accumulated rows are empty after a
     * response.
     */
    private RecyclerView mRvHistory;
    private EmptyView mEmptyView;

    /**
     * Used both as the request size and as the threshold for load-more: a page with fewer rows
     * than this is taken as the last one.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * The 1-based page the next request asks for. It is set to 1 by refresh and advanced only in
     * onHistoryRecordReturn when a full page arrives, so an error or a short page leaves it
     * unchanged.
     */
    private int mPage = 1;
    private HistoryRecordPresenter mHistoryRecordPresenter;

    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Created lazily on the first successful non-empty response. Later responses reuse it with the
     * rebuilt mItems.
     */
    private MultiTypeAdapter mAdapter;  // 总的数据列表适配器

    /**
     * View models derived from mDataBeans, one per row of a recognised type. The list object is
     * kept and cleared rather than replaced, so the adapter's reference stays valid.
     */
    private List<Object> mItems;  // 总的数据列表
    /**
     * Raw rows accumulated across pages. Cleared only when a first-page response arrives, and
     * fully converted again on every response.
     */
    private List<HistoryRecordResponse.RowsBean> mDataBeans;

    /**
     * Convenience launcher; it needs only a Context and passes no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, HistoryRecordActivity.class);
        context.startActivity(starter);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_layout_history_record;
    }

    /**
     * Hands the class name, the localized history title and fixed tag strings to the base class's
     * stay-time helper.
     */
    @Override
    public void initData() {
        generateStayTimeInfo(this.getClass().toString(),
                _this().getString(R.string.historical_records),
                "module","","", "history");
    }

    @Override
    public void initView() {
        LeftIconHeader header = $(R.id.header);
        // Only the left icon does anything, acting as back; the right click is left empty.
        header.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            @Override
            public void onLeftClick(View view) {
                onBackPressed();
            }

            @Override
            public void onRightClick(View view) {

            }
        });

        // 刷新加载控件
        mSmartRefreshLayout = $(R.id.refresh_layout);
        // With this off, SmartRefreshLayout does not trigger load-more when the list is too short
        // to fill the screen.
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        // A pull-down goes through refresh(), which resets the page before requesting, so the
        // reply replaces the list instead of appending.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });
        // Load-more requests the current mPage, which the previous full-page response has already
        // advanced.
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });

        mRvHistory = $(R.id.rv_history);
        mEmptyView = $(R.id.empty_view);

        // The first request runs with mPage at its initial 1. Because no pull indicator is active
        // yet, onHistoryRecordStart shows the blocking loading dialog.
        getHistoryRecord();
    }

    // 获取历史记录信息
    private void getHistoryRecord() {

        // A fresh presenter bound to this view is made on the first call, or when the existing one
        // reports itself detached, so every request has a live presenter.
        if (mHistoryRecordPresenter == null || mHistoryRecordPresenter.isDetached()) {
            mHistoryRecordPresenter =  new HistoryRecordPresenter(this);
        }
        // Results come back through the IHistoryRecordView methods below, which this activity
        // implements as the presenter's view.
        mHistoryRecordPresenter.historyRecord(_this(),mPage, PAGE_SIZE);
    }

    @Override
    public void onHistoryRecordStart() {
        // A pull-to-refresh or load-more already shows the layout's own indicator, so the dialog
        // is shown only for the initial load.
        if (!isRefreshingOrLoadingMore()){
            showDefaultLoadingDialog(getString(R.string.loading_data));
        }
    }

    @Override
    public void onHistoryRecordReturn(HistoryRecordResponse response) {

        // The indicator is closed in the same way the loading started, whichever path the request
        // took: pull indicator or dialog.
        if (isRefreshingOrLoadingMore()){
            // 停止刷新加载
            stopRefreshing();
        }
        else {
            dismissDefaultLoadingDialog();
        }

        // A non-OK response stops here with the list, the rows and mPage unchanged, so the next
        // pull repeats the same page.
        if (!response.isOK()) return;
        List<HistoryRecordResponse.RowsBean> dataBeans = response.getRows();
        // A missing rows list is treated as an empty page, which also turns load-more off below.
        if (dataBeans == null) dataBeans = new ArrayList<>();

        // Example: a page of 10 rows enables load-more, while 4 rows disables it, and that short
        // page is taken as the end.
        boolean enableLoadMore = CollectionUtil.size(dataBeans) >= PAGE_SIZE;
        mSmartRefreshLayout.setEnableLoadMore(enableLoadMore);

        // Read before mPage is advanced, so it tells whether the reply is for page 1, from the
        // first load or a refresh (0), or for a later page (1).
        int lastPage = (mPage == 1) ? 0 : 1;
        // Example: page 1 returns 10 rows, so mPage becomes 2. Page 2 then returns 4 rows, mPage
        // stays 2, and those 4 are appended, giving 14 rows in total.
        if (enableLoadMore) {
            mPage++;
        }

        if (mDataBeans == null){
            mDataBeans = new ArrayList<>();
        }

        // A page-1 reply replaces what was shown; later pages append to the earlier rows.
        if (lastPage == 0){
            mDataBeans.clear();
        }
        mDataBeans.addAll(dataBeans);

        // Checked after merging, so an empty later page never blanks an existing list. The early
        // return also leaves mItems and the adapter holding their previous contents behind the
        // hidden RecyclerView.
        if (CollectionUtil.isEmpty(mDataBeans )){
            mRvHistory.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.showEmptyIconText(R.drawable.icon_history_record, getString(R.string.history_nothing));
            return;
        }

        mRvHistory.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);

        // 转换数据,渲染信息
        convertData(mDataBeans);
        // 显示数据
        showItemDetailView();
    }

    @Override
    public void onHistoryRecordError(ApiException e) {

        // mPage is not touched here, so retrying by pull or load-more asks for the same page
        // again.
        if (isRefreshingOrLoadingMore()){
            // 停止刷新加载
            stopRefreshing();
        }
        else {
            dismissDefaultLoadingDialog();
        }

        ToastHelper.showCommonToast(_this(), getString(R.string.loading_data_failed));
    }

    // 转换数据
    private void convertData(List<HistoryRecordResponse.RowsBean> beans) {

        // The list is reused and cleared instead of replaced, because the adapter holds this same
        // list after its first setItems.
        if (mItems == null) {
            mItems = new ArrayList<>();
        } else {
            mItems.clear();
        }

        int size = CollectionUtil.size(beans);
        // Each row is mapped by its type string to one model class registered with the adapter.
        // Rows whose type matches none of the branches are dropped, so mItems can be shorter than
        // the row list.
        for (int i = 0; i < size; i++) {

            HistoryRecordResponse.RowsBean bean = beans.get(i);
            String type = bean.getType();
            // Single videos and video albums both become VideoModel. The click handler later
            // decides between album and player.
            if (TextUtils.equals(type,"video") || TextUtils.equals(type,"video_album")) {

                // 视频
                VideoModel videoModel = new VideoModel(
                        bean.getId(),
                        bean.getColumnId(),
                        bean.getAlbumId(),
                        bean.getTitle(),
                        bean.getEpisodes(),
                        bean.getIsAlbum(),
                        bean.getType(),
                        bean.getPrice(),
                        bean.getInfo(),
                        bean.getImgUrl(),
                        bean.getAuthor(),
                        bean.getAuthor_tel(),
                        bean.getIsBuy(),
                        bean.getCreateTime(),
                        bean.getVip365(),
                        bean.getTimeLength(),
                        bean.getColumnName(),
                        bean.getAuthorHeadUrl(),
                        bean.getRootColumnName(),
                        bean.getRootColumnId(),
                        bean.getWatchCount()
                );
                // Only the video mapping carries times, and only its constructor carries
                // timeLength; ArticleModel gets neither.
                videoModel.setTimes(bean.getTimes());
                videoModel.setStar(bean.getStar());

                videoModel.setIsStar(bean.getIsStar());
                videoModel.setComment(bean.getComment());
                videoModel.setIsFollow(bean.getIsFollow());
                videoModel.setRemark(bean.getRemark());
                // Each model keeps the square image URL as its share image, while imgUrl is used
                // for display.
                videoModel.setShareImgUrl(bean.getImgUrlSquare());

                mItems.add(videoModel);
            } else if (TextUtils.equals(type,"text") || TextUtils.equals(type,"text_album")) {
                ArticleModel articleModel = new ArticleModel(
                        bean.getId(),
                        bean.getColumnId(),
                        bean.getAlbumId(),
                        bean.getTitle(),
                        bean.getEpisodes(),
                        bean.getIsAlbum(),
                        bean.getType(),
                        bean.getPrice(),
                        bean.getInfo(),
                        bean.getImgUrl(),
                        bean.getAuthor(),
                        bean.getAuthor_tel(),
                        bean.getIsBuy(),
                        bean.getCreateTime(),
                        bean.getVip365(),
                        bean.getColumnName(),
                        bean.getAuthorHeadUrl(),
                        bean.getRootColumnName(),
                        bean.getRootColumnId(),
                        bean.getWatchCount()
                );

                articleModel.setIsStar(bean.getIsStar());
                articleModel.setStar(bean.getStar());
                articleModel.setComment(bean.getComment());
                articleModel.setIsFollow(bean.getIsFollow());
                articleModel.setRemark(bean.getRemark());
                articleModel.setShareImgUrl(bean.getImgUrlSquare());

                mItems.add(articleModel);
            } else if (TextUtils.equals(type,"image_essay")) {
                PictureInfoModel model = new PictureInfoModel();
                // The model type and the split flag are fixed values for this layout, set
                // identically for every image post.
                model.setModelType(0);
                model.setNeedSplit(false);
                model.setAuthorUrl(bean.getAuthorHeadUrl());
                model.setAuthor(bean.getAuthor());
                model.setCreateTime(bean.getCreateTime());
                model.setImgUrl(bean.getImgUrl());
                model.setText(bean.getInfo());
                model.setComment(bean.getComment());
                // The row's star count and star flag become this model's like count and like flag,
                // the fields changLikeState later updates for this class.
                model.setLike(bean.getStar());
                model.setIsLike(bean.getIsStar());
                model.setId(bean.getId());
                model.setType(bean.getType());
                model.setRemark(bean.getRemark());
                model.setAuthorTel(bean.getAuthor_tel());
                model.setShareImgUrl(bean.getImgUrlSquare());
                mItems.add(model);
            } else if (TextUtils.equals(type,"video_essay")) {

                // 短视频
                ConcernModel model = new ConcernModel();
                // Set the same way for every short-video row; the video URL is copied only for
                // this type.
                model.setModelType(2);
                model.setNeedSplit(false);
                model.setAuthorUrl(bean.getAuthorHeadUrl());
                model.setAuthor(bean.getAuthor());
                model.setCreateTime(bean.getCreateTime());
                model.setImgUrl(bean.getImgUrl());
                model.setText(bean.getInfo());
                model.setComment(bean.getComment());
                model.setLike(bean.getStar());
                model.setIsLike(bean.getIsStar());
                model.setId(bean.getId());
                model.setType(bean.getType());

                model.setVideoUrl(bean.getVideoUrl());
                model.setRemark(bean.getRemark());
                model.setAuthorTel(bean.getAuthor_tel());
                model.setShareImgUrl(bean.getImgUrlSquare());
                mItems.add(model);
            }
            else if(TextUtils.equals(type,"audio") || TextUtils.equals(type,"audio_album")){
                // 音频
                CardAudioModel audioModel = new CardAudioModel();
                audioModel.setHeadUrl(bean.getAuthorHeadUrl());
                audioModel.setAuthorName(bean.getAuthor());
                audioModel.setPublishTime(bean.getCreateTime());
                audioModel.setRemark(bean.getRemark());
                audioModel.setTitle(bean.getInfo());
                audioModel.setAudioId(bean.getId());
                audioModel.setCardType(bean.getType());
                audioModel.setIsLike(bean.getIsStar());
                audioModel.setCommentCount(bean.getComment());
                audioModel.setLikeCount(bean.getStar());
                audioModel.setCoverUrl(bean.getImgUrl());

                audioModel.setAuthorTel(bean.getAuthor_tel());
                audioModel.setShareImgUrl(bean.getImgUrlSquare());
                mItems.add(audioModel);
            }
        }
    }

    private void showItemDetailView() {

        // The first call builds the adapter and registers one binder per model class that
        // convertData can produce. Later calls only reuse it.
        if (mAdapter == null) {
            mAdapter = new MultiTypeAdapter(mItems);

            // 视频
            HistoryVideoItemViewBinder videoHolder = new HistoryVideoItemViewBinder();
            // Video clicks open SpecialEditionActivity when the model's isAlbum value equals
            // "video_album", and the player screen otherwise. Both receive the id and type.
            videoHolder.setClickCallBack(new HistoryVideoItemViewBinder.ClickCallBack() {
                @Override
                public void onclickVideo(VideoModel videoModel) {

                    boolean isAlbum = TextUtils.equals("video_album", videoModel.getIsAlbum());
                    String videoId = videoModel.getId();
                    String type = videoModel.getType();
                    if (isAlbum) {
                        SpecialEditionActivity.start(_this(), videoId,type);
                    } else {
                        TenCentSuperVideoPlayActivity.start(_this(), videoId, type,false);
                    }
                }

                @Override
                public void onclickLanMu(VideoModel videoModel) {
                    // A column tap does not navigate here directly. It posts a
                    // Go2DetailColumnEvent carrying the column id, the root column id and the root
                    // column name for a subscriber to handle.
                    EventBus.getDefault().post(new Go2DetailColumnEvent(
                            videoModel.getColumnId(),
                            videoModel.getRootColumnId(),
                            videoModel.getRootColumnName()
                    ));
                }

                @Override
                public void onShareClick(String type, String id, String shareImgUrl, String shareAuthor, String shareInfo) {
                    showBottomShareWidget(type, id, shareImgUrl, shareAuthor, shareInfo);
                }
            });
            mAdapter.register(VideoModel.class, videoHolder);

            // 文章
            HistoryArticleItemViewBinder articleHolder = new HistoryArticleItemViewBinder();
            articleHolder.setClickCallBack(new HistoryArticleItemViewBinder.ClickCallBack() {
                @Override
                public void onclickVideo(ArticleModel articleModel) {

                    // Same album test as for videos, but against "text_album". A non-album article
                    // opens ImageTextDetailActivity with only its id.
                    boolean isAlbum = TextUtils.equals("text_album", articleModel.getIsAlbum());
                    String videoId = articleModel.getId();
                    String type = articleModel.getType();
                    if (isAlbum) {
                        SpecialEditionActivity.start(_this(), videoId,type);
                    } else {
                        ImageTextDetailActivity.start(_this(), videoId);
                    }
                }

                @Override
                public void onclickLanMu(ArticleModel articleModel) {
                    EventBus.getDefault().post(new Go2DetailColumnEvent(
                            articleModel.getColumnId(),
                            articleModel.getRootColumnId(),
                            articleModel.getRootColumnName()
                    ));
                }

                @Override
                public void onShareClick(String type, String id, String shareImgUrl, String shareAuthor, String shareInfo) {
                    showBottomShareWidget(type, id, shareImgUrl, shareAuthor, shareInfo);
                }
            });
            mAdapter.register(ArticleModel.class, articleHolder);

            // 注册图文动态布局视图
            ImageEssayViewBinder imageEssayViewBinder = new ImageEssayViewBinder();
            // Image posts and short videos both open ShortEssayDetailActivity with their id and
            // type, and differ only in their binder and model.
            imageEssayViewBinder.setClickCallBack(new ImageEssayViewBinder.ClickCallBack() {
                @Override
                public void onclickVideo(PictureInfoModel pictureInfoModel) {
                    ShortEssayDetailActivity.start(_this(), pictureInfoModel.getId(),pictureInfoModel.getType());
                }

                @Override
                public void onShareClick(String type, String id, String shareImgUrl, String shareAuthor, String shareInfo) {
                    showBottomShareWidget(type, id, shareImgUrl, shareAuthor, shareInfo);
                }
            });
            mAdapter.register(PictureInfoModel.class, imageEssayViewBinder);

            // 注册短视频布局
            VideoEssayItemViewBinder videoEssayItemViewBinder = new VideoEssayItemViewBinder();
            videoEssayItemViewBinder.setClickCallBack(new VideoEssayItemViewBinder.ClickCallBack() {
                @Override
                public void onclickVideo(ConcernModel videoModel) {
                    ShortEssayDetailActivity.start(_this(), videoModel.getId(),videoModel.getType());
                }

                @Override
                public void onShareClick(String type, String id, String shareImgUrl, String shareAuthor, String shareInfo) {
                    showBottomShareWidget(type, id, shareImgUrl, shareAuthor, shareInfo);
                }
            });
            mAdapter.register(ConcernModel.class, videoEssayItemViewBinder);

            // 注册音频布局视图
            CardAudioItemViewBinder cardAudioItemViewBinder = new CardAudioItemViewBinder();
            // The audio binder's callback supplies only sharing, so audio cards have no click
            // navigation set from this screen.
            cardAudioItemViewBinder.setClickCallBack(new CardAudioItemViewBinder.ClickCallBack() {

                @Override
                public void onShareClick(String type, String shareId, String shareImgUrl, String shareAuthorName, String title) {
                   showBottomShareWidget(type, shareId, shareImgUrl, shareAuthorName, title);
                }
            });
            mAdapter.register(CardAudioModel.class, cardAudioItemViewBinder);

            // 设置数据
            mAdapter.setItems(mItems);

            // 设置适配器
            mRvHistory.setAdapter(mAdapter);
        } else {
            // 设置数据
            mAdapter.setItems(mItems);

            // 刷新布局
            mAdapter.notifyDataSetChanged();
        }
    }

    // 分享布局
    private void showBottomShareWidget(String type, String shareId, String shareImgUrl, String shareAuthorName, String title) {

        // userId stays 0 when no manager or no current user is available; that value is passed
        // through only for the two essay types below.
        UserInfoManager manager = UserInfoManager.getInstance(_this());
        long userId = 0;
        if (manager != null) {
            UserInfo userInfo = manager.getCurrentLoginUser();
            if (userInfo != null) {
                userId = userInfo.getUser_id();
            }
        }

        // Example: title "Spring" with author "Author" becomes "Author: Spring". An empty title
        // becomes the generic resource string, without the author prefix.
        if (TextUtils.isEmpty(title)){
            title = getString(R.string.xsx_dong_tai);
        }else if (!TextUtils.isEmpty(shareAuthorName)){
            title = shareAuthorName + ": " + title;
        }

        String shareDescription;
        // With an author, the description is the author name followed by a resource string.
        // Without one, it is a fixed resource string.
        if (TextUtils.isEmpty(shareAuthorName)){
            shareDescription = getString(R.string.share_description_no_author_1);
        }else {
            shareDescription = shareAuthorName + getString(R.string.share_description_has_author_2);
        }

        BottomShareWidget bottomShareWidget = new BottomShareWidget(_this());
        // Only image posts and short videos use the overload that also takes the user id; every
        // other type uses the five-argument form.
        if (TextUtils.equals(type,"image_essay") ||
                TextUtils.equals(type,"video_essay")){
            bottomShareWidget.setWidgetData(type, shareId, title, shareDescription, shareImgUrl, userId);
        }else {
            bottomShareWidget.setWidgetData(type, shareId, title, shareDescription, shareImgUrl);
        }
        final BottomDialogFragment bottomDialogFragment = new BottomDialogFragment.Builder()
                .setView(bottomShareWidget)
                .build();

        // The listener is attached after show. Any widget click closes the sheet, and a successful
        // share-count change does nothing here.
        bottomDialogFragment.show(getSupportFragmentManager(), "MyConcernsFragment");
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
     * Public so it can also be called from outside the pull gesture. Resetting mPage makes the
     * next reply count as page 1, which clears the old rows.
     */
    public void refresh() {
        mPage = 1;
        getHistoryRecord();
    }

    /**
     * Adds no state of its own and relies on mPage having been advanced by the last full page.
     */
    private void loadMore() {
        getHistoryRecord();
    }


    private void stopRefreshing(){

        // Both checks run, so whichever indicator is active is finished, even if somehow both are.
        if (mSmartRefreshLayout.isRefreshing()){
            mSmartRefreshLayout.finishRefresh();
        }
        if (mSmartRefreshLayout.isLoading()){
            mSmartRefreshLayout.finishLoadMore();
        }
    }

    /**
     * Tells the request callbacks whether the call came from a gesture, which decides between the
     * pull indicator and the dialog.
     */
    private boolean isRefreshingOrLoadingMore(){
        return mSmartRefreshLayout.isRefreshing() || mSmartRefreshLayout.isLoading();
    }

    /*================================= 各种回调更新 start =================================*/

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshLikeBtnStatusEvent(RefreshLikeBtnStatusEvent event) {
        // Being sticky, an event posted before this subscriber is registered is still delivered
        // when it registers, on the main thread.
        changLikeState(event.getId(),event.getIsStar(),event.getStar());
    }

    /**
     * The list is scanned in order and stops at the first item whose id matches, so duplicate ids
     * leave later copies unchanged. CardAudioModel items are not checked.
     */
    private void changLikeState(String id,String isStar,int star) {

        int size = CollectionUtil.size(mItems);
        for (int i = 0; i < size; i++) {
            Object obj = mItems.get(i);
            // Video and article models store the values through setStar and setIsStar. Image posts
            // and short videos store the same event values through setLike and setIsLike.
            if (obj instanceof VideoModel) {  // 视频
                VideoModel videoModel = (VideoModel) obj;
                if (videoModel == null) continue;
                if (TextUtils.equals(id, videoModel.getId())) {
                    videoModel.setStar(star);
                    videoModel.setIsStar(isStar);
                    // Only the changed position is rebound, so the rest of the list keeps its
                    // state.
                    mAdapter.notifyItemChanged(i);
                    return;
                }
            } else if (obj instanceof ArticleModel) {  // 文章
                ArticleModel articleModel = (ArticleModel) obj;
                if (articleModel == null) continue;
                if (TextUtils.equals(id, articleModel.getId())) {
                    articleModel.setStar(star);
                    articleModel.setIsStar(isStar);
                    mAdapter.notifyItemChanged(i);
                    return;
                }
            } else if (obj instanceof PictureInfoModel) {  // 图文动态
                PictureInfoModel articleModel = (PictureInfoModel) obj;
                if (articleModel == null) continue;
                if (TextUtils.equals(id, articleModel.getId())) {
                    articleModel.setLike(star);
                    articleModel.setIsLike(isStar);
                    mAdapter.notifyItemChanged(i);
                    return;
                }
            } else if (obj instanceof ConcernModel) {  // 短视频
                ConcernModel concernModel = (ConcernModel) obj;
                if (concernModel == null) continue;
                if (TextUtils.equals(id, concernModel.getId())) {
                    concernModel.setLike(star);
                    concernModel.setIsLike(isStar);
                    mAdapter.notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    /*================================= 各种回调更新 end =================================*/
}
