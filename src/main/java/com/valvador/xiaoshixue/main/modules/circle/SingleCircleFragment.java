/*
 * Shows one tab of a feed of posts in a pull-to-refresh list, loading pages from a recommend
 * request or a module request depending on the tab's module type. Server entries build up across
 * pages in mDataBeans, and each response rebuilds mItems from them as video or picture models for
 * a multi-type adapter. The adapter's binder callbacks drive starring, deleting, sharing, video
 * playback and opening a detail screen, and star and delete results patch both lists in place.
 * getRequest reads mTabModel and mUserId, which initData sets, so initData has to have run before
 * initView issues the first request. The fragment stays registered with EventBus from initData
 * until onDestroy, and reloads its first page when a publish event names its module.
 */
package com.valvador.xiaoshixue.main.modules.circle;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.circle.Iview.IDeleteView;
import com.valvador.xiaoshixue.main.modules.circle.Iview.IModuleView;
import com.valvador.xiaoshixue.main.modules.circle.Iview.IRecommendView;
import com.valvador.xiaoshixue.main.modules.circle.Iview.IStarsView;
import com.valvador.xiaoshixue.main.modules.circle.event.RefreshHasPublishEvent;
import com.valvador.xiaoshixue.main.modules.circle.event.RefreshXyEvent;
import com.valvador.xiaoshixue.main.modules.circle.model.SinglePicModel;
import com.valvador.xiaoshixue.main.modules.circle.model.SingleVideoModel;
import com.valvador.xiaoshixue.main.modules.circle.model.TabModel;
import com.valvador.xiaoshixue.main.modules.circle.model.response.CommonXyListResponse;
import com.valvador.xiaoshixue.main.modules.circle.model.response.DeleteResponse;
import com.valvador.xiaoshixue.main.modules.circle.model.response.StarsResponse;
import com.valvador.xiaoshixue.main.modules.circle.presenter.DeletePresenter;
import com.valvador.xiaoshixue.main.modules.circle.presenter.ModulePresenter;
import com.valvador.xiaoshixue.main.modules.circle.presenter.RecommendPresenter;
import com.valvador.xiaoshixue.main.modules.circle.presenter.StarsPresenter;
import com.valvador.xiaoshixue.main.modules.circle.view_binder.SinglePicModelViewBinder;
import com.valvador.xiaoshixue.main.modules.circle.view_binder.SingleVideoModelViewBinder;
import com.valvador.xiaoshixue.main.view.BottomShareWidget;
import com.valvador.xiaoshixue.video_play.XyVideoPlayActivity;
import com.ixtaro.lib_base.dialog.BottomDialogFragment;
import com.ixtaro.lib_base.dialog.CommonAlertDialog;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.fragment.BaseMvpFragment;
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

/**
 * Acts as the view for four presenters (recommend, module, stars, delete), each created lazily and
 * rebuilt when null or detached, and receives their start, returned and error callbacks.
 */
public class SingleCircleFragment extends BaseMvpFragment implements IRecommendView, IModuleView, IStarsView, IDeleteView {

    /**
     * Bundle key under which newInstance stores the tab model and initData reads it back.
     */
    private static final String EXTRA_TAB_MODEL = "TabModel";
    /**
     * Sent as the page size with every list request. A page with at least this many entries is
     * treated as full, which keeps load-more enabled.
     */
    private static final int PAGE_SIZE = 10;
    private SmartRefreshLayout mSmartRefreshLayout;
    private TabModel mTabModel;
    private RecyclerView mRvClassCircle;
    private String mUserName;
    private UserInfo mUserInfo;
    /**
     * Sent with list requests and passed to the share widget. It stays 0 when there is no usable
     * activity or the user manager is null.
     */
    private long mUserId;
    /**
     * Zero-based page index. While it is 0 the next response replaces the list instead of
     * appending. It advances only after a full page, so after a short page a further load asks for
     * the same page again.
     */
    private int mPage = 0;

    private RecommendPresenter mRecommendPresenter;
    private ModulePresenter mModulePresenter;
    private StarsPresenter mStarsPresenter;
    private DeletePresenter mDeletePresenter;

    /**
     * Copied from the tab model on every request. The value "0" selects the recommend request, and
     * it is compared with the module named in publish events.
     */
    private String mTabType;
    /**
     * Raw entries from all loaded pages. convertData rebuilds the displayed items from this list,
     * so star and delete results must patch it as well as mItems.
     */
    private List<CommonXyListResponse.DataBean> mDataBeans;
    /**
     * The same list instance is handed to the adapter and then cleared and refilled in place,
     * which is why notifyDataSetChanged is enough after the first load.
     */
    private List<Object> mItems;
    private MultiTypeAdapter mAdapter;
    protected EmptyView mEmptyView;

    /**
     * Passes the tab model through the arguments bundle rather than a constructor, so a newly
     * created instance can read it back in initData.
     */
    public static SingleCircleFragment newInstance(TabModel tabModel) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_TAB_MODEL, tabModel);
        SingleCircleFragment singleCircleFragment = new SingleCircleFragment();
        singleCircleFragment.setArguments(bundle);
        return singleCircleFragment;
    }

    @Override
    public void initData() {
        // Registered here and unregistered in onDestroy, so publish events reach this fragment for
        // its whole lifetime.
        EventBus.getDefault().register(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mTabModel = arguments.getParcelable(EXTRA_TAB_MODEL);
        }
        FragmentActivity activity = getActivity();
        // The user data is read only from a live activity. Otherwise the user fields keep their
        // defaults.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            UserInfoManager userInfoManager = UserInfoManager.getInstance(activity);
            if (userInfoManager == null) {
                return;
            }
            mUserInfo = userInfoManager.getCurrentLoginUser();
            mUserName = mUserInfo.getUsername();
            mUserId = mUserInfo.getUser_id();
        }
    }

    @Override
    public void initView() {

        mSmartRefreshLayout = $(R.id.refresh_layout);
        // Stops load-more from firing when the loaded items do not fill the screen.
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
        // Issues the first page request as soon as the views are bound.
        getRequest();
    }

    @Override
    public void initEvent() {

    }

    @Override
    public int layoutId() {
        return R.layout.fragment_layout_single_circle;
    }

    /**
     * Resets to the first page so the response replaces the list, then posts a
     * RefreshHasPublishEvent to other subscribers.
     */
    public void refresh() {
        mPage = 0;
        getRequest();
        EventBus.getDefault().post(new RefreshHasPublishEvent());
    }

    private void loadMore() {
        getRequest();
    }

    /**
     * Ends whichever indicator is running, pull-to-refresh or load-more. Every list callback calls
     * it first, on success and on error alike.
     */
    private void stopRefreshing() {
        if (mSmartRefreshLayout.isRefreshing()) {
            mSmartRefreshLayout.finishRefresh();
        }
        if (mSmartRefreshLayout.isLoading()) {
            mSmartRefreshLayout.finishLoadMore();
        }
    }

    private void getRequest() {
        // The module type is read again on each request, so this needs mTabModel to be non-null.
        mTabType = mTabModel.getModuleType();
        if (TextUtils.equals(mTabType,"0")) {
            getRecommendData();
        } else {
            getModuleData();
        }
    }

    private void getModuleData() {
        // Reuses the presenter unless it is missing or detached, in which case a fresh one bound
        // to this view is made. The star and delete presenters follow the same rule.
        if (mModulePresenter == null || mModulePresenter.isDetached()) {
            mModulePresenter = new ModulePresenter(this);
        }
        mModulePresenter.getModule(getActivity(), mTabType, mUserId, mPage, PAGE_SIZE);
    }

    @Override
    public void onModuleStart() {

    }

    @Override
    public void onModuleReturned(CommonXyListResponse commonXyListResponse) {
        stopRefreshing();
        // On a response that is not OK the list and paging state stay as they were, after the
        // indicators have already stopped.
        if (!commonXyListResponse.isOK()) {
            return;
        }
        List<CommonXyListResponse.DataBean> dataBeans = commonXyListResponse.getData();
        // A null page is treated as an empty one, so the empty view can still be shown.
        if (dataBeans == null) {
            dataBeans = new ArrayList<>();
        }

        // With PAGE_SIZE 10, a first page of 10 entries enables load-more and moves mPage from 0
        // to 1. A second page of 4 disables load-more and leaves mPage at 1, giving 14 entries in
        // all.
        boolean isEnableLoadMore = dataBeans.size() >= PAGE_SIZE;
        mSmartRefreshLayout.setEnableLoadMore(isEnableLoadMore);
        // Captured before mPage is incremented, so it tells whether this response answered a
        // first-page request.
        boolean isRefresh = mPage == 0;
        if (isEnableLoadMore) {
            mPage++;
        }
        if (mDataBeans == null) {
            mDataBeans = new ArrayList<>();
        }
        if (isRefresh) {
            mDataBeans.clear();
        }
        mDataBeans.addAll(dataBeans);
        // Checks the accumulated list, not just this page, so an empty follow-up page does not
        // hide entries that are already shown.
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
    public void onModuleError(ApiException apiException) {
        stopRefreshing();
        ToastHelper.showCommonToast(getActivity(), apiException.getDisplayMessage());
    }

    private void getRecommendData() {
        if (mRecommendPresenter == null || mRecommendPresenter.isDetached()) {
            mRecommendPresenter = new RecommendPresenter(this);
        }
        mRecommendPresenter.recommend(getActivity(), mUserId, mPage, PAGE_SIZE);
    }

    @Override
    public void onRecommendStart() {

    }

    @Override
    public void onRecommendReturned(CommonXyListResponse commonXyListResponse) {
        stopRefreshing();

        if (!commonXyListResponse.isOK()) {
            return;
        }

        List<CommonXyListResponse.DataBean> dataBeans = commonXyListResponse.getData();
        // An empty recommend page returns here, leaving the list, the paging state and the
        // load-more setting as they were.
        if (CollectionUtil.isEmpty(dataBeans)) {
            return;
        }
        int size = dataBeans.size();
        boolean isEnableLoadMore = size >= PAGE_SIZE;
        mSmartRefreshLayout.setEnableLoadMore(isEnableLoadMore);
        boolean isRefresh = mPage == 0;
        if (isEnableLoadMore) {
            mPage++;
        }
        if (mDataBeans == null) {
            mDataBeans = new ArrayList<>();
        }
        if (isRefresh) {
            mDataBeans.clear();
        }
        mDataBeans.addAll(dataBeans);
        convertData(mDataBeans);
        showItemDetailView();
    }

    @Override
    public void onRecommendError(ApiException apiException) {
        stopRefreshing();
        ToastHelper.showCommonToast(getActivity(), apiException.getDisplayMessage());
    }

    /**
     * Rebuilds every item from the whole entry list on each call. Entries typed "showvideo" become
     * video models and "showtext" become picture models, and any other type adds no item. The
     * index passed to each model is its position in dataBeans, which can differ from its position
     * in mItems when entries are skipped. Each model also carries the current user's name.
     */
    private void convertData(List<CommonXyListResponse.DataBean> dataBeans) {
        if (mItems == null) {
            mItems = new ArrayList<>();
        } else {
            mItems.clear();
        }
        int size = CollectionUtil.size(dataBeans);
        for (int i = 0; i < size; i++) {
            CommonXyListResponse.DataBean dataBean = dataBeans.get(i);
            String type = dataBean.getType();
            if (TextUtils.equals(type, "showvideo")) {
                // Copies the file fields into the model's own file bean type, keeping the server
                // order.
                List<SingleVideoModel.FileListBean> fileListBeans = new ArrayList<>();
                List<CommonXyListResponse.DataBean.FileListBean> fileList = dataBean.getFileList();
                for (CommonXyListResponse.DataBean.FileListBean fileListBean : fileList) {
                    SingleVideoModel.FileListBean fileListBean1 = new SingleVideoModel.FileListBean();
                    fileListBean1.setFileUrl(fileListBean.getFileUrl());
                    fileListBean1.setHeight(fileListBean.getHeight());
                    fileListBean1.setWidth(fileListBean.getWidth());
                    fileListBean1.setImgUrl(fileListBean.getImgUrl());
                    fileListBean1.setSort(fileListBean.getSort());
                    fileListBeans.add(fileListBean1);
                }
                SingleVideoModel singleVideoModel = new SingleVideoModel(dataBean.getId(),i, dataBean.getUserId(),
                        dataBean.getAuthorName(), dataBean.getAuthorHeadUrl(),
                        dataBean.getText(), dataBean.getStar(), dataBean.getCreateTime(), dataBean.getIsStar(),
                        fileListBeans, dataBean.getType(), dataBean.getAuthorTel(), mUserName);
                mItems.add(singleVideoModel);
            } else if (TextUtils.equals(type, "showtext")) {
                List<SinglePicModel.FileListBean> fileListBeans = new ArrayList<>();
                List<CommonXyListResponse.DataBean.FileListBean> fileList = dataBean.getFileList();
                for (CommonXyListResponse.DataBean.FileListBean fileListBean : fileList) {
                    SinglePicModel.FileListBean fileListBean1 = new SinglePicModel.FileListBean();
                    fileListBean1.setFileUrl(fileListBean.getFileUrl());
                    fileListBean1.setHeight(fileListBean.getHeight());
                    fileListBean1.setWidth(fileListBean.getWidth());
                    fileListBean1.setImgUrl(fileListBean.getImgUrl());
                    fileListBean1.setSort(fileListBean.getSort());
                    fileListBeans.add(fileListBean1);
                }
                SinglePicModel singlePicModel = new SinglePicModel(dataBean.getId(),i, dataBean.getUserId(),
                        dataBean.getAuthorName(), dataBean.getAuthorHeadUrl(),
                        dataBean.getText(), dataBean.getStar(), dataBean.getCreateTime(), dataBean.getIsStar(),
                        fileListBeans, dataBean.getType(), dataBean.getAuthorTel(), mUserName);
                mItems.add(singlePicModel);
            }
        }
    }

    /**
     * The first call creates the adapter, registers one binder per model class with its click
     * callbacks, and attaches it to the list. Later calls only notify, because mItems is still the
     * same list object the adapter holds.
     */
    private void showItemDetailView() {
        if (mAdapter == null) {
            mAdapter = new MultiTypeAdapter(mItems);
            SingleVideoModelViewBinder singleVideoModelViewBinder = new SingleVideoModelViewBinder();
            singleVideoModelViewBinder.setClickCallBack(new SingleVideoModelViewBinder.ClickCallBack() {
                @Override
                public void onClickStart(SingleVideoModel singleVideoModel) {
                    // Star toggles go through the stars presenter, and onStarsReturned updates the
                    // item.
                    starOrCancelStar(singleVideoModel.getId());
                }

                @Override
                public void onclickVideo(SingleVideoModel singleVideoModel) {
                    // Only the first file is played. A post with no files, or with a null first
                    // file, does nothing.
                    List<SingleVideoModel.FileListBean> fileList = singleVideoModel.getFileList();
                    if (CollectionUtil.isEmpty(fileList)) {
                        return;
                    }
                    SingleVideoModel.FileListBean fileListBean = fileList.get(0);
                    if (fileListBean == null) {
                        return;
                    }
                    XyVideoPlayActivity.start(getActivity(), fileListBean.getFileUrl(), fileListBean.getImgUrl());
                }

                @Override
                public void onDelete(SingleVideoModel singleVideoModel) {
                    deletePublish(singleVideoModel.getId());
                }

                @Override
                public void onShare(SingleVideoModel singleVideoModel) {
                    List<SingleVideoModel.FileListBean> fileList = singleVideoModel.getFileList();
                    if (!CollectionUtil.isEmpty(fileList)) {
                        SingleVideoModel.FileListBean fileListBean = fileList.get(0);
                        // Video shares use the first file's cover image URL, while picture shares
                        // use the first file's file URL. Posts without files share with a null
                        // image.
                        showBottomShareWidget(singleVideoModel.getId(), singleVideoModel.getAuthorName(), singleVideoModel.getText(), fileListBean.getImgUrl());
                    } else {
                        showBottomShareWidget(singleVideoModel.getId(), singleVideoModel.getAuthorName(),
                                singleVideoModel.getText(), null);
                    }
                }

                @Override
                public void onItemClick(String id, String authorName) {
                    // Opens the detail screen only when there is an id to show.
                    if (!TextUtils.isEmpty(id)) {
                        SingleCircleDetailActivity.start(getContext(), id, authorName);
                    }
                }
            });
            mAdapter.register(SingleVideoModel.class, singleVideoModelViewBinder);

            SinglePicModelViewBinder singlePicModelViewBinder = new SinglePicModelViewBinder();
            singlePicModelViewBinder.setClickCallBack(new SinglePicModelViewBinder.ClickCallBack() {
                @Override
                public void onClickStart(SinglePicModel singlePicModel) {
                    starOrCancelStar(singlePicModel.getId());
                }

                @Override
                public void onItemClick(String id, String authorName) {
                    if (!TextUtils.isEmpty(id)) {
                        SingleCircleDetailActivity.start(getContext(), id, authorName);
                    }
                }

                @Override
                public void onDelete(SinglePicModel singlePicModel) {
                    deletePublish(singlePicModel.getId());
                }

                @Override
                public void onShare(SinglePicModel singlePicModel) {
                    List<SinglePicModel.FileListBean> fileList = singlePicModel.getFileList();
                    if (!CollectionUtil.isEmpty(fileList)) {
                        SinglePicModel.FileListBean fileListBean = fileList.get(0);
                        showBottomShareWidget(singlePicModel.getId(), singlePicModel.getAuthorName(), singlePicModel.getText(), fileListBean.getFileUrl());
                    } else {
                        showBottomShareWidget(singlePicModel.getId(), singlePicModel.getAuthorName(),
                                singlePicModel.getText(), null);
                    }
                }
            });
            mAdapter.register(SinglePicModel.class, singlePicModelViewBinder);
            mAdapter.setItems(mItems);
            mRvClassCircle.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the share title and description from the post. For example, author "A" and text "hi"
     * give the title "A: hi". Empty text falls back to a string resource whether or not there is
     * an author, and text without an author is used unchanged.
     */
    private void showBottomShareWidget(String id, String authorName, String text, String imgUrl) {
        boolean isAuthorEmpty = TextUtils.isEmpty(authorName);
        if (TextUtils.isEmpty(text)) {
            text = getString(R.string.xiao_ying_circle);
        } else {
            if (!isAuthorEmpty) {
                text = authorName + ": " + text;
            }
        }
        // The description is a fixed string when the author is empty; otherwise it is the author
        // name followed by another string resource.
        String description = isAuthorEmpty ? getString(R.string.share_description_no_author) : authorName + getString(R.string.share_description_has_author);
        BottomShareWidget bottomShareWidget = new BottomShareWidget(getActivity());
        // Passes the fixed share type tag "xyqshare" together with the post id, the built texts,
        // the image and the current user id.
        bottomShareWidget.setWidgetData("xyqshare", id, text, description, imgUrl, mUserId);
        BottomDialogFragment bottomDialogFragment = new BottomDialogFragment.Builder().setView(bottomShareWidget).build();
        // The listener is attached after show, and any widget click closes the bottom dialog.
        bottomDialogFragment.show(getChildFragmentManager(), "SingleCircleFragment");
        bottomShareWidget.setOnWidgetClickListener(new BottomShareWidget.OnWidgetClickListener() {
            @Override
            public void onWidgetClick() {
                bottomDialogFragment.dismiss();
            }

            @Override
            public void changeShareCountSuccess() {
                //分享成功
            }
        });
    }

    /**
     * Asks for confirmation first. Only the positive button goes on to send the delete request.
     */
    private void deletePublish(String id) {
        new CommonAlertDialog.Builder(getActivity())
                .setTitle(R.string.dialog_hint_text)
                .setMessage(R.string.delete_this_publish_content)
                .setNegativeText(R.string.dialog_cancel_text)
                .setPositiveText(R.string.dialog_confirm_text, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        realDelete(id);
                    }
                })
                .build()
                .show();
    }

    private void realDelete(String id) {
        if (mDeletePresenter == null || mDeletePresenter.isDetached()) {
            mDeletePresenter = new DeletePresenter(this);
        }
        mDeletePresenter.delete(getActivity(), id);
    }

    @Override
    public void onDeleteStart() {
        // A loading dialog covers the screen until the delete result or error arrives.
        showDefaultLoadingDialog("");
    }

    @Override
    public void onDeleteReturned(DeleteResponse deleteResponse) {
        dismissDefaultLoadingDialog();
        dismissDefaultLoadingDialog();
        if (!deleteResponse.isOK()) {
            return;
        }

        DeleteResponse.DataBean data = deleteResponse.getData();
        if (data == null) {
            return;
        }
        String id = data.getId();
        // The post is removed using the id the server returns, not the one requested, and it is
        // taken out of the raw entries too so the next page's rebuild does not bring it back.
        removeDataBean(id);

        int size = CollectionUtil.size(mItems);
        // Returns right after removing the first match, so the loop never goes on reading with the
        // size it captured before the list shrank.
        for (int i = 0; i < size; i++) {
            Object tempItem = mItems.get(i);
            if (tempItem instanceof SingleVideoModel) {
                SingleVideoModel singleCircleModel = (SingleVideoModel) tempItem;
                if (TextUtils.equals(singleCircleModel.getId(), id)) {
                    mItems.remove(singleCircleModel);
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    return;
                }
            } else if (tempItem instanceof SinglePicModel) {
                SinglePicModel singleCircleModel = (SinglePicModel) tempItem;
                if (TextUtils.equals(singleCircleModel.getId(), id)) {
                    mItems.remove(singleCircleModel);
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    return;
                }
            }
        }
    }

    /**
     * Removes only the first entry with the matching id.
     */
    private void removeDataBean(String id) {
        int size = CollectionUtil.size(mDataBeans);
        for (int i = 0; i < size; i++) {
            if (TextUtils.equals(mDataBeans.get(i).getId(), id)) {
                mDataBeans.remove(i);
                return;
            }
        }
    }

    @Override
    public void onDeleteError(ApiException apiException) {
        dismissDefaultLoadingDialog();
        ToastHelper.showCommonToast(getActivity(), apiException.getDisplayMessage());
    }

    private void starOrCancelStar(String id) {
        if (mStarsPresenter == null || mStarsPresenter.isDetached()) {
            mStarsPresenter = new StarsPresenter(this);
        }

        // The fixed resource type "show" is sent with the post id, and the presenter calls back
        // into onStarsReturned or onStarsError.
        mStarsPresenter.likeOrNotLike(getActivity(), "show", id);
    }

    @Override
    public void onStarsStart() {
        showDefaultLoadingDialog("");
    }

    @Override
    public void onStarsReturned(StarsResponse starsResponse) {
        dismissDefaultLoadingDialog();
        if (!starsResponse.isOK()) {
            return;
        }

        StarsResponse.DataBean data = starsResponse.getData();
        if (data == null) {
            return;
        }
        String resourceId = data.getResourceId();
        String isStar = data.getIsStar();
        data.getStar();
        // The loaded entry changes too, as the next page rebuilds every item from the entries.
        for (int i = 0; i < CollectionUtil.size(mDataBeans); i++) {
            CommonXyListResponse.DataBean dataBean = mDataBeans.get(i);
            if (TextUtils.equals(dataBean.getId(), resourceId)) {
                dataBean.setIsStar(isStar);
                dataBean.setStar(TextUtils.equals(isStar, "1") ? dataBean.getStar() - 1 : dataBean.getStar() + 1);
            }
        }

        int size = CollectionUtil.size(mItems);
        for (int i = 0; i < size; i++) {
            Object tempItem = mItems.get(i);
            if (tempItem instanceof SingleVideoModel) {
                SingleVideoModel singleVideoModel = (SingleVideoModel) tempItem;
                if (TextUtils.equals(singleVideoModel.getId(), resourceId)) {
                    singleVideoModel.setIsStar(isStar);
                    int starCount = singleVideoModel.getStar();
                    if (TextUtils.equals(isStar, "1")) {
                        --starCount;
                    } else {
                        ++starCount;
                    }
                    singleVideoModel.setStar(starCount);
                    if (mAdapter != null) {
                        // Passes a payload, so RecyclerView rebinds this one row with that payload
                        // in the partial bind call rather than rebuilding the whole list.
                        mAdapter.notifyItemChanged(i, "starStatus");
                    }
                    return;
                }
            } else if (tempItem instanceof SinglePicModel) {
                SinglePicModel singlePicModel = (SinglePicModel) tempItem;
                if (TextUtils.equals(singlePicModel.getId(), resourceId)) {
                    singlePicModel.setIsStar(isStar);
                    int starCount = singlePicModel.getStar();
                    if (TextUtils.equals(isStar, "1")) {
                        --starCount;
                    } else {
                        ++starCount;
                    }
                    singlePicModel.setStar(starCount);
                    if (mAdapter != null) {
                        mAdapter.notifyItemChanged(i, "starStatus");
                    }
                    return;
                }
            }
        }
    }

    @Override
    public void onStarsError(ApiException apiException) {
        dismissDefaultLoadingDialog();
        ToastHelper.showCommonToast(getActivity(), apiException.getDisplayMessage());
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown so no further events reach this fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread because it touches views and starts a request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshXyEvent(RefreshXyEvent refreshXyEvent) {
        String currentPublishModule = refreshXyEvent.getCurrentPublishModule();
        // Only the tab whose module type matches the published module reloads.
        if (TextUtils.equals(mTabType, currentPublishModule)) {
            // Resetting to page 0 makes the response replace the list instead of appending to it.
            mPage = 0;
            getModuleData();
            // Posting the scroll to the list's queue lets it run after the pending work on the
            // view, then returns the list to the top.
            mRvClassCircle.post(new Runnable() {
                @Override
                public void run() {
                    mRvClassCircle.scrollToPosition(0);
                }
            });
        }
    }
}
