/*
 * Shows one author's posts as a paged list with pull-to-refresh and load-more, and lets the user
 * like, delete and share each post. The author value comes from the fragment arguments, and each
 * page request goes through the presenter with the current page index; replies arrive in the view
 * callbacks here. Raw entries from every page collect in one list, which is rebuilt into video or
 * picture view models and handed to a multi-type adapter. Like and delete replies then patch both
 * the raw list and the view models by id, so a later rebuild keeps the change.
 */
package com.valvador.xiaoshixue.main.modules.mine.care.fragment;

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
import com.valvador.xiaoshixue.main.modules.circle.Iview.IStarsView;
import com.valvador.xiaoshixue.main.modules.circle.model.SinglePicModel;
import com.valvador.xiaoshixue.main.modules.circle.model.SingleVideoModel;
import com.valvador.xiaoshixue.main.modules.circle.model.response.DeleteResponse;
import com.valvador.xiaoshixue.main.modules.circle.model.response.StarsResponse;
import com.valvador.xiaoshixue.main.modules.circle.presenter.DeletePresenter;
import com.valvador.xiaoshixue.main.modules.circle.presenter.StarsPresenter;
import com.valvador.xiaoshixue.main.modules.circle.view_binder.MyselfPicModelViewBinder;
import com.valvador.xiaoshixue.main.modules.circle.view_binder.MyselfVideoModelViewBinder;
import com.valvador.xiaoshixue.main.modules.mine.iview.IAuthorShowsView;
import com.valvador.xiaoshixue.main.modules.mine.model.AuthorShowsResponse;
import com.valvador.xiaoshixue.main.modules.mine.presenter.AuthorShowsPresenter;
import com.valvador.xiaoshixue.main.view.BottomShareWidget;
import com.valvador.xiaoshixue.video_play.XyVideoPlayActivity;
import com.ixtaro.lib_base.dialog.BottomDialogFragment;
import com.ixtaro.lib_base.dialog.CommonAlertDialog;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.fragment.LazyBaseMvpFragment;
import com.ixtaro.lib_base.views.EmptyView;
import com.ixtaro.lib_db.db.entity.UserInfo;
import com.ixtaro.lib_db.db.table_manager.UserInfoManager;
import com.ixtaro.lib_util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Acts as the view for three presenters, each of which reports back through a start, a returned
 * and an error callback implemented below.
 */
public class XyCircleFragment extends LazyBaseMvpFragment implements IAuthorShowsView, IStarsView, IDeleteView {

    private static final String EXTRA_AUTHOR_TEL = "authorTel";

    /**
     * Sent as the page size with each request and also used as the full-page threshold: a reply
     * with at least this many entries counts as full and keeps load more on.
     */
    private static final int PAGE_SIZE = 10;

    private String mAuthorTel;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRvClassCircle;
    protected EmptyView mEmptyView;
    /**
     * Index of the next page to request; starts at 0, is reset to 0 by refresh and moves forward
     * only after a full page arrives.
     */
    private int mPage = 0;
    private AuthorShowsPresenter mAuthorShowsPresenter;
    /**
     * Every entry loaded so far across pages, in arrival order; the view models are always rebuilt
     * from this list.
     */
    private List<AuthorShowsResponse.DataBean> mDataBeans;
    private MultiTypeAdapter mAdapter;
    /**
     * View models built from mDataBeans; the same list object is cleared and refilled each time,
     * and it is the list the adapter holds.
     */
    private List<Object> mItems;
    private UserInfo mUserInfo;
    private StarsPresenter mStarsPresenter;
    private DeletePresenter mDeletePresenter;
    /**
     * Current user's name, copied into every view model built in convertData.
     */
    private String mUserName;


    /**
     * Puts the author value into the arguments, where initData reads it back.
     */
    public static XyCircleFragment newInstance(String authorTel) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_AUTHOR_TEL, authorTel);
        XyCircleFragment fragment = new XyCircleFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mAuthorTel = arguments.getString(EXTRA_AUTHOR_TEL);
        }
        FragmentActivity activity = getActivity();
        // With no live activity the user lookup is skipped, so mUserInfo and mUserName stay null.
        if (activity == null || activity.isFinishing() || activity.isDestroyed())
            return;
        UserInfoManager instance = UserInfoManager.getInstance(activity);
        if (instance == null) {
            return;
        }
        mUserInfo = instance.getCurrentLoginUser();
        mUserName = mUserInfo.getUsername();
    }

    @Override
    protected void onRealViewLoaded() {
        mSmartRefreshLayout = $(R.id.refresh_layout);
        // Load more is not offered while content does not fill the view; the reply handler also
        // turns it off after a short page.
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                XyCircleFragment.this.refresh();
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
        // Sends the first request with mPage at 0; no gesture is running, so the start callback
        // shows the loading dialog.
        requestData();
    }

    private void requestData() {
        // Recreated when missing or detached, so each request goes through a presenter attached to
        // this view.
        if (mAuthorShowsPresenter == null || mAuthorShowsPresenter.isDetached()) {
            mAuthorShowsPresenter = new AuthorShowsPresenter(this);
        }
        mAuthorShowsPresenter.authorShows(getActivity(), mAuthorTel, mPage, PAGE_SIZE);
    }

    @Override
    public void onAuthorShowStart() {
        // A pull gesture already shows the layout's own indicator, so the dialog appears only for
        // loads started in code, such as the first one.
        if (!isRefreshingOrLoadingMore()) {
            showDefaultLoadingDialog(getString(R.string.loading_data));
        }
    }

    @Override
    public void onAuthorShowReturn(AuthorShowsResponse authorShowsResponse) {
        // Closes whichever indicator onAuthorShowStart chose; this runs before the OK check so a
        // failed reply still ends it.
        if (isRefreshingOrLoadingMore()) {
            stopRefreshing();
        } else {
            dismissDefaultLoadingDialog();
        }
        if (!authorShowsResponse.isOK()) {
            return;
        }
        List<AuthorShowsResponse.DataBean> dataBeans = authorShowsResponse.getData();
        boolean enableLoadMore;
        // A full page means more may follow: a reply of 10 entries enables load more, a reply of 7
        // disables it.
        if (CollectionUtil.size(dataBeans) >= PAGE_SIZE) {
            enableLoadMore = true;
        } else {
            enableLoadMore = false;
        }
        mSmartRefreshLayout.setEnableLoadMore(enableLoadMore);
        // Read before mPage moves: page 0 means a first load or refresh, whose reply replaces the
        // list, and any later page is appended.
        boolean shouldAddByPage = mPage != 0;
        // Example: a first reply of 10 entries moves mPage to 1; load more then asks for page 1,
        // and a reply of 4 entries is appended while mPage stays 1 and load more turns off.
        if (enableLoadMore) {
            mPage += 1;
        }
        if (mDataBeans == null) {
            mDataBeans = new ArrayList<>();
        }
        if (!shouldAddByPage) {
            mDataBeans.clear();
        }
        if (dataBeans != null) {
            mDataBeans.addAll(dataBeans);
        }
        // Emptiness is judged on the whole accumulated list, so an empty later page keeps earlier
        // entries on screen.
        boolean empty = CollectionUtil.isEmpty(mDataBeans);
        if (empty) {
            mRvClassCircle.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.showEmptyIcon(R.drawable.icon_empty);
            return;
        }
        mRvClassCircle.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        // Every load rebuilds all view models from all accumulated entries, not only from the new
        // page.
        convertData(mDataBeans);
        showItemDetailView();
    }

    @Override
    public void onAuthorShowError(Throwable e) {
        // Mirrors the reply handler so the indicator ends on failure too; the list on screen is
        // left as it was.
        if (isRefreshingOrLoadingMore()) {
            stopRefreshing();
        } else {
            dismissDefaultLoadingDialog();
        }
        ToastHelper.showCommonToast(getActivity(), getString(R.string.loading_data_failed));
    }

    /**
     * Entries whose type is neither of the two strings below are dropped and get no view model.
     */
    private void convertData(List<AuthorShowsResponse.DataBean> dataBeans) {
        if (mItems == null) {
            mItems = new ArrayList<>();
        } else {
            mItems.clear();
        }
        int count = CollectionUtil.size(dataBeans);
        for (int i = 0; i < count; i++) {
            AuthorShowsResponse.DataBean dataBean = dataBeans.get(i);
            String type = dataBean.getType();
            // Each entry's file list is walked directly, so it must be non-null for both of these
            // types.
            if (TextUtils.equals(type, "showvideo")) {
                List<SingleVideoModel.FileListBean> fileList = new ArrayList<>();
                List<AuthorShowsResponse.DataBean.FileListBean> fileList1 = dataBean.getFileList();
                // Copies each file's url, image url, size and sort order into the model's own bean
                // type.
                for (AuthorShowsResponse.DataBean.FileListBean bean : fileList1) {
                    SingleVideoModel.FileListBean fileListBean = new SingleVideoModel.FileListBean();
                    fileListBean.setFileUrl(bean.getFileUrl());
                    fileListBean.setHeight(bean.getHeight());
                    fileListBean.setWidth(bean.getWidth());
                    fileListBean.setImgUrl(bean.getImgUrl());
                    fileListBean.setSort(bean.getSort());
                    fileList.add(fileListBean);
                }
                // The loop index passed here is the entry's position in mDataBeans, so it can skip
                // numbers when other types were dropped.
                SingleVideoModel videoModel = new SingleVideoModel(dataBean.getId(), i, dataBean.getUserId(), dataBean.getAuthorName(), dataBean.getAuthorHeadUrl(), dataBean.getText(), dataBean.getStar(), dataBean.getCreateTime(), dataBean.getIsStar(), fileList, dataBean.getType(), dataBean.getAuthorTel(), mUserName);
                mItems.add(videoModel);
            } else if (TextUtils.equals(type, "showtext")) {
                List<SinglePicModel.FileListBean> picList = new ArrayList<>();
                List<AuthorShowsResponse.DataBean.FileListBean> fileList1 = dataBean.getFileList();
                for (AuthorShowsResponse.DataBean.FileListBean bean : fileList1) {
                    SinglePicModel.FileListBean fileListBean = new SinglePicModel.FileListBean();
                    fileListBean.setFileUrl(bean.getFileUrl());
                    fileListBean.setHeight(bean.getHeight());
                    fileListBean.setWidth(bean.getWidth());
                    fileListBean.setImgUrl(bean.getImgUrl());
                    fileListBean.setSort(bean.getSort());
                    picList.add(fileListBean);
                }
                SinglePicModel pictureModel = new SinglePicModel(dataBean.getId(), i, dataBean.getUserId(), dataBean.getAuthorName(), dataBean.getAuthorHeadUrl(), dataBean.getText(), dataBean.getStar(), dataBean.getCreateTime(), dataBean.getIsStar(), picList, dataBean.getType(), dataBean.getAuthorTel(), mUserName);
                mItems.add(pictureModel);
            }
        }
    }


    private void showItemDetailView() {
        // The adapter and both binders are set up once; later calls only hand over the items and
        // redraw the whole list.
        if (mAdapter == null) {
            mAdapter = new MultiTypeAdapter(mItems);
            MyselfVideoModelViewBinder videoModelViewBinder = new MyselfVideoModelViewBinder();
            videoModelViewBinder.setClickCallBack(new MyselfVideoModelViewBinder.ClickCallBack() {
                @Override
                public void onClick(SingleVideoModel model) {
                    starOrCancelStar(model.getId());
                }

                @Override
                public void onclickVideo(SingleVideoModel model) {
                    // Plays only the first file, with its image url as the cover; nothing happens
                    // when the list or that first entry is missing.
                    List<SingleVideoModel.FileListBean> fileList = model.getFileList();
                    if (CollectionUtil.isEmpty(fileList))
                        return;
                    SingleVideoModel.FileListBean args = fileList.get(0);
                    if (args == null)
                        return;
                    XyVideoPlayActivity.start(getActivity(), args.getFileUrl(), args.getImgUrl());
                }

                @Override
                public void onDeleteVideo(SingleVideoModel model) {
                    deletePublish(model.getId());
                }

                @Override
                public void onShareVideo(SingleVideoModel model) {
                    // Video shares pass the first file's image url as the picture, while picture
                    // shares below pass the file url; with no files no picture is passed.
                    List<SingleVideoModel.FileListBean> fileList = model.getFileList();
                    if (!CollectionUtil.isEmpty(fileList)) {
                        SingleVideoModel.FileListBean bean = fileList.get(0);
                        showBottomShareWidget(model.getId(), model.getAuthorName(), model.getText(), bean.getImgUrl());
                    } else {
                        showBottomShareWidget(model.getId(), model.getAuthorName(), model.getText(), null);
                    }
                }
            });
            mAdapter.register(SingleVideoModel.class, videoModelViewBinder);
            MyselfPicModelViewBinder binder = new MyselfPicModelViewBinder();
            binder.setClickCallBack(new MyselfPicModelViewBinder.ClickCallBack() {
                @Override
                public void onClick(SinglePicModel model) {

                }

                @Override
                public void onClickStart(SinglePicModel model) {
                    starOrCancelStar(model.getId());
                }

                @Override
                public void onDelete(SinglePicModel model) {
                    deletePublish(model.getId());
                }

                @Override
                public void onShare(SinglePicModel model) {
                    List<SinglePicModel.FileListBean> fileList = model.getFileList();
                    if (CollectionUtil.notEmpty(fileList)) {
                        SinglePicModel.FileListBean bean = fileList.get(0);
                        showBottomShareWidget(model.getId(), model.getAuthorName(), model.getText(), bean.getFileUrl());
                    } else {
                        showBottomShareWidget(model.getId(), model.getAuthorName(), model.getText(), null);
                    }
                }
            });
            mAdapter.register(SinglePicModel.class, binder);
            mAdapter.setItems(mItems);
            mRvClassCircle.setAdapter(mAdapter);
        } else {
            mAdapter.setItems(mItems);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void showBottomShareWidget(String id, String authorName, String description, String imgUrl) {
        boolean authorEmpty = TextUtils.isEmpty(authorName);
        // Title rule: an empty description gives the fixed circle title; otherwise, with author
        // "A" and description "hi", the title is "A: hi", or just "hi" when the author is empty.
        String shareTitle = TextUtils.isEmpty(description) ? getString(R.string.xiao_ying_circle) : authorEmpty ? description : authorName + ": " + description;
        // With an author the name is put in front of the has-author text; without one the
        // no-author text is used alone.
        String shareDes = authorEmpty ? getString(R.string.share_description_no_author) : authorName + getString(R.string.share_description_has_author);
        BottomShareWidget shareWidget = new BottomShareWidget(getActivity());
        // mUserInfo must have been set by initData, since its user id is passed to the widget.
        shareWidget.setWidgetData("xyqshare", id, shareTitle, shareDes, imgUrl, mUserInfo.getUser_id());
        BottomDialogFragment bottomDialogFragment = new BottomDialogFragment.Builder().setView(shareWidget).build();
        bottomDialogFragment.show(getChildFragmentManager(), "TenCentSuperVideoPlayActivity");
        // The listener is attached after show and closes the dialog on any widget click; the
        // share-count callback does nothing.
        shareWidget.setOnWidgetClickListener(new BottomShareWidget.OnWidgetClickListener() {
            @Override
            public void onWidgetClick() {
                bottomDialogFragment.dismiss();
            }

            @Override
            public void changeShareCountSuccess() {
            }
        });
    }

    private void deletePublish(final String id) {
        // Asks for confirmation first; only the positive button reaches realDelete, so cancel
        // leaves the post in place.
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
        // Created lazily and again after detaching, like the other presenters.
        if (mDeletePresenter == null || mDeletePresenter.isDetached()) {
            mDeletePresenter = new DeletePresenter(this);
        }
        mDeletePresenter.delete(getActivity(), id);
    }

    @Override
    public void onDeleteStart() {
        // Delete and like are started by taps, not pull gestures, so they always use the loading
        // dialog.
        showDefaultLoadingDialog("");
    }

    @Override
    public void onDeleteReturned(DeleteResponse deleteResponse) {
        dismissDefaultLoadingDialog();
        dismissDefaultLoadingDialog();
        // A failed reply, or one with no data, leaves both lists unchanged.
        if (!deleteResponse.isOK())
            return;
        DeleteResponse.DataBean data = deleteResponse.getData();
        if (data == null)
            return;
        String id = data.getId();
        // Removes the first entry with the returned id from the raw list, so a later rebuild from
        // mDataBeans leaves it out.
        for (int i = 0; i < CollectionUtil.size(mDataBeans); i++) {
            if (TextUtils.equals(mDataBeans.get(i).getId(), id)) {
                mDataBeans.remove(i);
                break;
            }
        }
        int count = CollectionUtil.size(mItems);
        // The first matching model is removed and the method returns at once, so the shrunken list
        // is not read past its new end.
        for (int i = 0; i < count; i++) {
            Object tempItem = mItems.get(i);
            if (tempItem instanceof SingleVideoModel) {
                SingleVideoModel itemVideoModel = (SingleVideoModel) tempItem;
                if (TextUtils.equals(itemVideoModel.getId(), id)) {
                    mItems.remove(itemVideoModel);
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    return;
                }
            } else if (tempItem instanceof SinglePicModel) {
                SinglePicModel itemVideoModel = (SinglePicModel) tempItem;
                if (TextUtils.equals(itemVideoModel.getId(), id)) {
                    mItems.remove(itemVideoModel);
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    return;
                }
            }
        }
    }

    @Override
    public void onDeleteError(ApiException e) {
        dismissDefaultLoadingDialog();
        ToastHelper.showCommonToast(getActivity(), e.getDisplayMessage());
    }

    private void starOrCancelStar(String id) {
        if (mStarsPresenter == null || mStarsPresenter.isDetached()) {
            mStarsPresenter = new StarsPresenter(this);
        }
        // Sends the post id to the like presenter with a fixed category string; the reply says
        // whether the post is now liked.
        mStarsPresenter.likeOrNotLike(getActivity(), "show", id);
    }

    @Override
    public void onStarsStart() {
        showDefaultLoadingDialog("");
    }

    @Override
    public void onStarsReturned(StarsResponse starsResponse) {
        dismissDefaultLoadingDialog();
        if (!starsResponse.isOK())
            return;
        StarsResponse.DataBean data = starsResponse.getData();
        if (data == null)
            return;
        String resourceId = data.getResourceId();
        String isStar = data.getIsStar();
        data.getStar();
        // The loaded entry changes too, as the next page rebuilds every item from the entries.
        for (int i = 0; i < CollectionUtil.size(mDataBeans); i++) {
            AuthorShowsResponse.DataBean dataBean = mDataBeans.get(i);
            if (TextUtils.equals(dataBean.getId(), resourceId)) {
                dataBean.setIsStar(isStar);
                // When the returned flag equals "1" the count drops by one, otherwise it rises by
                // one: a count of 5 becomes 4 or 6. Unlike the model loop below, this loop goes on
                // and updates every entry with the id.
                dataBean.setStar(TextUtils.equals(isStar, "1") ? dataBean.getStar() - 1 : dataBean.getStar() + 1);
            }
        }
        int count = CollectionUtil.size(mItems);
        // The first matching model gets the same flag and one-step count change, then the whole
        // list redraws and the method returns.
        for (int i = 0; i < count; i++) {
            Object tempItem = mItems.get(i);
            if (tempItem instanceof SingleVideoModel) {
                SingleVideoModel itemVideoModel = (SingleVideoModel) tempItem;
                if (TextUtils.equals(itemVideoModel.getId(), resourceId)) {
                    itemVideoModel.setIsStar(isStar);
                    int oldStar = itemVideoModel.getStar();
                    if (TextUtils.equals(isStar, "1")) {
                        oldStar--;
                    } else {
                        oldStar++;
                    }
                    itemVideoModel.setStar(oldStar);
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    return;
                }
            } else if (tempItem instanceof SinglePicModel) {
                SinglePicModel itemVideoModel = (SinglePicModel) tempItem;
                if (TextUtils.equals(itemVideoModel.getId(), resourceId)) {
                    itemVideoModel.setIsStar(isStar);
                    int oldStar = itemVideoModel.getStar();
                    if (TextUtils.equals(isStar, "1")) {
                        oldStar--;
                    } else {
                        oldStar++;
                    }
                    itemVideoModel.setStar(oldStar);
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    return;
                }
            }
        }
    }

    @Override
    public void onStarsError(ApiException e) {
        // Closes the dialog opened by onStarsStart and shows the error's display text; the item
        // keeps its old like state.
        dismissDefaultLoadingDialog();
        ToastHelper.showCommonToast(getActivity(), e.getDisplayMessage());
    }

    /**
     * Public so the fragment can be reloaded from outside; resetting mPage to 0 makes the reply
     * replace the list instead of appending to it.
     */
    public void refresh() {
        mPage = 0;
        requestData();
    }

    /**
     * Requests mPage as left by the last full page, which is not 0, so the reply is appended.
     */
    private void loadMore() {
        requestData();
    }


    private void stopRefreshing() {
        // Ends only the gesture that is running, so a refresh and a load more are each closed by
        // their own finish call.
        if (mSmartRefreshLayout.isRefreshing()) {
            mSmartRefreshLayout.finishRefresh();
        }
        if (mSmartRefreshLayout.isLoading()) {
            mSmartRefreshLayout.finishLoadMore();
        }
    }

    /**
     * Tells gesture-started loads apart from code-started ones, which decides between the layout's
     * indicator and the loading dialog.
     */
    private boolean isRefreshingOrLoadingMore() {
        return mSmartRefreshLayout.isRefreshing() || mSmartRefreshLayout.isLoading();
    }

    @Override
    public void initEvent() {

    }

    @Override
    public int layoutId() {
        // The layout must hold the refresh layout, the list and the empty view looked up in
        // onRealViewLoaded.
        return R.layout.fragment_xy_circle;
    }
}
