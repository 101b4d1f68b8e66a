/*
 * Shows one album: a poster, an author strip, a purchase bar and a two-tab pager that holds a
 * lesson list and an introduction, with collect, share and buy actions. Intent extras supply the
 * resource id and type. The type chooses which PageListPresenter request getPageList sends, and
 * whether paging is turned off for course albums. Every page response lands in onPageListReturned,
 * which refreshes the header fields, authors and buy bar, then merges the children into mDataBeans
 * and hands them to the pager adapter, whose two fragments are cached in fields of this activity.
 * mPage carries the paging position between refresh, load-more and the response, and
 * mCurrentMessage holds the selected tab shared by clicks, swipes and setViewStatus.
 */
package com.valvador.xiaoshixue.main.modules.home.special_edition;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.base.XShiBaseMvpActivity;
import com.valvador.xiaoshixue.main.modules.home.iview.IPageListView;
import com.valvador.xiaoshixue.main.modules.home.model.response.PageListResponse;
import com.valvador.xiaoshixue.main.modules.home.presenter.PageListPresenter;
import com.valvador.xiaoshixue.main.modules.home.special_edition.adapter.AlbumAuthorAdapter;
import com.valvador.xiaoshixue.main.modules.home.special_edition.fragment.AlbumIntroductionFragment;
import com.valvador.xiaoshixue.main.modules.home.special_edition.fragment.LessonFragment;
import com.valvador.xiaoshixue.main.modules.mine.iview.ICollectView;
import com.valvador.xiaoshixue.main.modules.mine.model.CollectResponse;
import com.valvador.xiaoshixue.main.modules.mine.order.model.PaySuccessEvent;
import com.valvador.xiaoshixue.main.modules.mine.presenter.CollectPresenter;
import com.valvador.xiaoshixue.main.view.BottomShareWidget;
import com.valvador.xiaoshixue.main.view.ViewPagerCompat;
import com.valvador.xiaoshixue.pay_ali.PayWidget;
import com.valvador.xiaoshixue.utils.TouchEffectUtils;
import com.valvador.xiaoshixue.utils.Util;
import com.ixtaro.lib_base.dialog.BottomDialogFragment;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_util.CollectionUtil;
import com.ixtaro.lib_util.FormatNumberUtil;
import com.ixtaro.lib_util.img_loader.ImgLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the view for both the page-list and the collect presenters, and as the click listener
 * for the back, collect, share, tab and buy views.
 */
public class AlbumListActivity extends XShiBaseMvpActivity implements IPageListView, ICollectView, View.OnClickListener {

    /**
     * Intent extra keys written by start and read back in initData.
     */
    private static final String EXTRA_TYPE = "entryType";
    private static final String EXTRA_RESOURCE_ID = "id";
    /**
     * Tab indices that double as ViewPager positions in setViewStatus and AlbumAdapter.getItem, so
     * they must stay 0 and 1 and in step with getCount.
     */
    private static final int LESSON_LIST = 0;
    private static final int ALBUM_INTRODUCTION = 1;
    /**
     * Collect flag value meaning not yet collected; setCollectStatus shows the unselected icon for
     * it and the selected icon for any other value.
     */
    public static final String HAS_NOT_COLLECT = "1";
    public static final String ALBUM_VALUE = "0";
    private ImageView mIvPosters;
    private RelativeLayout mRelativeCourse;
    private TextView mTvCourseWatchCount;
    private TextView mTvTotalCourse;
    private RecyclerView mRvAuthor;
    private SmartRefreshLayout mSmartRefreshLayout;
    private LinearLayout llContainer;
    private TextView mTvMoneyCount;
    private TextView mTvOriginalPrice;
    private View mBuyContainer;
    private TextView mTvLesson;
    private TextView mTvAlbumIntroduction;
    private View mViewLesson;
    private View mViewAlbumIntroduction;
    private ImageView mIvCollect;
    private ViewPagerCompat mVpAlbum;
    private TextView mTvBuy;
    private String mRootColumnId;
    private String mAlbumId;
    /**
     * 当前消息
     */
    private int mCurrentMessage = 1;

    private AlbumAdapter mAlbumAdapter;
    private AlbumAuthorAdapter mAlbumAuthorAdapter;
    private List<PageListResponse.DataBean.ChildrenBean> mDataBeans;
    private List<PageListResponse.DataBean.AuthorListBean> mAuthorList;
    private LessonFragment mLessonFragment;
    private AlbumIntroductionFragment mAlbumIntroductionFragment;
    private PageListPresenter mPageListPresenter;
    /**
     * Zero-based page index sent with each list request; refresh resets it to 0, and
     * onPageListReturned advances it only when a full page came back.
     */
    private int mPage = 0;
    /**
     * Items per request; a response with at least this many children is taken to mean more pages
     * exist.
     */
    private final int PAGE_SIZE = 10;
    private String mImageUrl;
    private CollectPresenter mCollectPresenter;
    //资源id
    private String mResourceId;
    //资源类型
    private String mRequestType;
    /**
     * Server purchase flag; only TYPE_NOT_BUY shows the buy bar, and any other value, null
     * included, hides it.
     */
    private String mIsBuy;
    private String mAlbumTitle;
    private String mAlbumContent;
    private String mProductId;
    private String mProductType;
    private String mProductName;
    /**
     * Price passed to the pay widget: the discounted price when one exists, otherwise the regular
     * price.
     */
    private double mPrice;
    private static final String TYPE_HAS_BUY = "0";
    private static final String TYPE_NOT_BUY = "1";

    /**
     * 是否属于课程专辑
     */
    private boolean belongToCourseAlbum = false;

    @Override
    public int layoutId() {
        return R.layout.activity_album_list;
    }

    @Override
    public void initView() {
        mIvPosters = $(R.id.iv_posters);
        mRelativeCourse = $(R.id.relative_course);
        mTvCourseWatchCount = $(R.id.tv_watch_count);
        mTvTotalCourse = $(R.id.tv_course_total);
        mRvAuthor = $(R.id.rv_author);
        mSmartRefreshLayout = $(R.id.refresh_layout);
        // Stops load-more from firing while the list does not fill the screen.
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        // belongToCourseAlbum is set in initData from the intent, so this branch only takes effect
        // if that has already run; onPageListReturned applies the same rule again after every
        // response.
        if (belongToCourseAlbum) {
            //属于课程专辑
            mSmartRefreshLayout.setEnableAutoLoadMore(false);//关闭自动加载更多
            mSmartRefreshLayout.setEnableLoadMore(false);//关闭加载更多
        }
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
        llContainer = $(R.id.ll_container);
        mTvMoneyCount = $(R.id.tv_money_count);
        mTvOriginalPrice = $(R.id.tv_origin_price);
        mBuyContainer = $(R.id.buy_container);
        mTvLesson = $(R.id.tv_Lesson);
        mViewLesson = $(R.id.view_Lesson);
        mTvAlbumIntroduction = $(R.id.tv_album_introduction);
        mViewAlbumIntroduction = $(R.id.view_album_introduction);
        $(R.id.v_left).setOnClickListener(this);
        mIvCollect = $(R.id.iv_collect);
        mVpAlbum = $(R.id.vp_album);
        mTvBuy = $(R.id.tv_buy);
        mTvBuy.setOnClickListener(this);
        TouchEffectUtils.setTouchEffect(mTvBuy);
        $(R.id.lesson_container).setOnClickListener(this);
        $(R.id.album_container).setOnClickListener(this);
        mIvCollect.setOnClickListener(this);
        // Swipes write the new position into mCurrentMessage and then restyle the tab headers
        // through setViewStatus.
        mVpAlbum.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //Overrides stub
            }

            @Override
            public void onPageSelected(int position) {
                mCurrentMessage = position;
                setViewStatus();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //Overrides stub
            }
        });
        // mCurrentMessage starts at 1, so the introduction tab is styled as selected first; the
        // pager has no adapter yet, which is why showEditionDetail calls setViewStatus again once
        // it attaches one.
        setViewStatus();

        $(R.id.img_share).setOnClickListener(this);
        // First load: resets mPage and sends the request; the loading dialog appears because the
        // refresh layout is neither refreshing nor loading at this point.
        refresh();
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (null != intent) {
            // Both extras may be null if the activity was started without start; a null type falls
            // through to the text list request in getPageList.
            mResourceId = intent.getStringExtra(EXTRA_RESOURCE_ID);
            mRequestType = intent.getStringExtra(EXTRA_TYPE);
            // Only the exact type course_album counts as a course album, which disables paging.
            belongToCourseAlbum = TextUtils.equals("course_album", mRequestType);
        }
    }

    /**
     * Entry point for callers; id and type become the extras read by initData.
     */
    public static void start(Context context, String id, String type) {
        Intent intent = new Intent(context, AlbumListActivity.class);
        intent.putExtra(EXTRA_RESOURCE_ID, id);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    /**
     * 分享
     */
    private void showBottomShareWidget() {
        BottomShareWidget bottomShareWidget = new BottomShareWidget(_this());
        // An empty intro is replaced by a default share text and stored back in mAlbumContent,
        // where it stays until the next page response overwrites it.
        if (TextUtils.isEmpty(mAlbumContent)) {
            mAlbumContent = getString(R.string.album_share_content_empty_hint);
        }
        //设置widget属性
        bottomShareWidget.setWidgetData(mRequestType, mResourceId, mAlbumTitle, mAlbumContent, mImageUrl);
        //设置显示到底部dialog
        final BottomDialogFragment bottomDialogFragment = new BottomDialogFragment
                .Builder()
                .setView(bottomShareWidget)
                .build();
        bottomDialogFragment.show(getSupportFragmentManager(), "AlbumListActivity");
        //点击取消按钮被调用
        bottomShareWidget.setOnWidgetClickListener(new BottomShareWidget.OnWidgetClickListener() {

            @Override
            public void onWidgetClick() {
                //可以在这个里面进行一些其他的操作
                bottomDialogFragment.dismiss();
            }

            // Share-count changes cause no update on this screen.
            @Override
            public void changeShareCountSuccess() {
            }
        });
    }

    /**
     * 请求数据
     */
    private void getPageList() {
        // The presenter is rebuilt when it is missing or detached from its view, so later requests
        // still report back to this activity.
        if (mPageListPresenter == null || mPageListPresenter.isDetached()) {
            mPageListPresenter = new PageListPresenter(AlbumListActivity.this);
        }
        // The type picks the endpoint: course_album and video_album have their own requests, and
        // every other value, null included, uses the text list; all three send mResourceId, mPage
        // and PAGE_SIZE.
        if (TextUtils.equals("course_album", mRequestType)) {
            mPageListPresenter.courseResource(_this(), mResourceId, mPage, PAGE_SIZE);
        } else if (TextUtils.equals("video_album", mRequestType)) {
            mPageListPresenter.videoPageList(_this(), mResourceId, mPage, PAGE_SIZE);
        } else {
            mPageListPresenter.textPageList(_this(), mResourceId, mPage, PAGE_SIZE);
        }
    }

    @Override
    public void onPageListStart() {
        // The blocking dialog only appears for requests not started by a pull gesture, since the
        // refresh header already shows progress in that case.
        if (!isRefreshingOrLoadMore()) {
            showDefaultLoadingDialog(getString(R.string.loading_special_edition_content));
        }
    }

    @Override
    public void onPageListReturned(PageListResponse response) {
        // Mirrors onPageListStart: closes the dialog it opened, or ends the pull animation.
        if (!isRefreshingOrLoadMore()) {
            dismissDefaultLoadingDialog();
        } else {
            stopRefreshing();
        }
        // Failed or dataless responses leave the screen as it was; the progress indicator was
        // already stopped above.
        if (!response.isOK()) {
            return;
        }
        PageListResponse.DataBean dataBean = response.getData();
        if (null == dataBean) {
            return;
        }
        mAlbumId = dataBean.getId();
        // The content container becomes visible only after the first usable response.
        llContainer.setVisibility(View.VISIBLE);
        mRootColumnId = dataBean.getRootColumnId();
        mImageUrl = dataBean.getImgUrl();
        ImgLoader.INSTANCE.loadImage(mImageUrl, mIvPosters);
        String isCollect = dataBean.getIsCollect();
        // The icon reflects the server's collect flag for this album.
        setCollectStatus(isCollect, false);
        mAlbumTitle = dataBean.getTitle();
        mIsBuy = dataBean.getIsBuy();
        mAlbumContent = dataBean.getInfo();
        mProductId = dataBean.getId();
        mProductType = dataBean.getType();
        mProductName = dataBean.getTitle();
        List<PageListResponse.DataBean.AuthorListBean> authorList = dataBean.getAuthorList();
        String isAlbumAuthorTel = dataBean.getIsAlbumAuthorTel();
        // The author list is cleared and refilled rather than replaced, so the list object given
        // to AlbumAuthorAdapter stays the same one.
        if (null == mAuthorList) {
            mAuthorList = new ArrayList<>();
        } else {
            mAuthorList.clear();
        }
        mAuthorList.addAll(authorList);
        showAuthorList(isAlbumAuthorTel);
        //是否购买
        if (!TextUtils.equals(mIsBuy, TYPE_NOT_BUY)) {
            //-- 已购买
            mBuyContainer.setVisibility(View.GONE);
        } else {
            //未购买
            if (dataBean.hasDiscountPrice()) {
                // Example: a price of 99 with a discount of 59 shows 59 in the bar and a
                // struck-through ¥99; without a discount mPrice is 99 and the original price line
                // is hidden.
                mPrice = dataBean.getDiscountPrice();
            } else {
                mPrice = dataBean.getPrice();
            }
            mBuyContainer.setVisibility(View.VISIBLE);
            mTvOriginalPrice.setVisibility(dataBean.hasDiscountPrice() ? View.VISIBLE : View.GONE);//原价
            // setFlags replaces all paint flags, so anti-aliasing is set in the same call as the
            // strike-through.
            mTvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            mTvOriginalPrice.setText(String.format("¥%s", dataBean.getPrice()));
            mTvMoneyCount.setText(Util.formatPrice(mPrice));
        }
        //总课程/已更新课程
        List<PageListResponse.DataBean.ChildrenBean> childrenBeans = dataBean.getChildren();
        //课程进度
        mRelativeCourse.setVisibility(View.VISIBLE);
        mTvTotalCourse.setVisibility(View.VISIBLE);
        //观看人数
        if (!TextUtils.isEmpty(dataBean.getWatchCount() + "")) {
            mTvCourseWatchCount.setVisibility(View.VISIBLE);
            // The watch count is formatted by FormatNumberUtil before it goes into the
            // num_has_watched template.
            mTvCourseWatchCount.setText(String.format(getString(R.string.num_has_watched), FormatNumberUtil.getFormatNumber(dataBean.getWatchCount())));
        }
        //课程更新进度
        if (dataBean.getNowEpisodes() < dataBean.getEpisodes()) {
            // Fewer released episodes than planned, e.g. 6 of 12, shows the updating label; 12 of
            // 12 shows the total-courses text with 12.
            mTvTotalCourse.setText(getResources().getString(R.string.updating));
        } else {
            mTvTotalCourse.setText(String.format(getResources().getString(R.string.total_courses), dataBean.getEpisodes()));
        }
        //数据列表
        if (CollectionUtil.isEmpty(childrenBeans)) {
            // A null or empty children list becomes an empty list, so the paging and merge steps
            // below still run.
            childrenBeans = new ArrayList<>();
        }
        // Paging rule: with PAGE_SIZE 10, a first response of 10 children sets isHasNext, replaces
        // the list and moves mPage to 1; a following load-more that returns 4 appends them, keeps
        // mPage at 1 and turns load-more off.
        boolean isHasNext = childrenBeans.size() >= PAGE_SIZE;
        if (belongToCourseAlbum) {
            mSmartRefreshLayout.setEnableLoadMore(false);
        } else {
            mSmartRefreshLayout.setEnableLoadMore(isHasNext);
        }
        // Read before mPage is advanced: a response for page 0 replaces the list, and any later
        // page appends to it.
        boolean isLoadMore = mPage != 0;
        if (isHasNext) {
            mPage++;
        }

        if (null == mDataBeans) {
            mDataBeans = new ArrayList<>();
        }
        if (!isLoadMore) {
            mDataBeans.clear();
        }
        // mDataBeans is the same list given to AlbumAdapter, so appending here is what updateData
        // passes on to the lesson fragment.
        mDataBeans.addAll(childrenBeans);
        showEditionDetail();
    }

    @Override
    public void onPageListError(ApiException e) {
        // Errors end the same progress indicator as a normal response, then show the error's
        // display message.
        if (!isRefreshingOrLoadMore()) {
            dismissDefaultLoadingDialog();
        } else {
            stopRefreshing();
        }
        ToastHelper.showCommonToast(_this(), e.getDisplayMessage());
    }

    /**
     * 作者列表展示
     */
    private void showAuthorList(String isOpenMobile) {
        // The adapter and its horizontal layout manager are created once; later calls only push
        // the new phone flag and list.
        if (null == mAlbumAuthorAdapter) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_this());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRvAuthor.setLayoutManager(linearLayoutManager);
            mAlbumAuthorAdapter = new AlbumAuthorAdapter(AlbumListActivity.this, isOpenMobile, mAuthorList);
            mRvAuthor.setAdapter(mAlbumAuthorAdapter);
        } else {
            mAlbumAuthorAdapter.updateCommentData(isOpenMobile, mAuthorList);
        }
    }

    /**
     * 显示文稿详情
     */
    private void showEditionDetail() {
        if (null == mAlbumAdapter) {
            // The first response attaches the adapter to the pager; later responses reuse it and
            // forward the data to fragments already created.
            mAlbumAdapter = new AlbumAdapter(getSupportFragmentManager(), mAlbumContent, mDataBeans);
            mVpAlbum.setAdapter(mAlbumAdapter);
        } else {
            mAlbumAdapter.updateData(mAlbumContent, mDataBeans);
        }
        setViewStatus();
    }


    /**
     * Pull-to-refresh, the first load and a successful payment all come here; setting mPage to 0
     * makes onPageListReturned replace the list rather than append to it.
     */
    public void refresh() {
        mPage = 0;
        getPageList();
    }

    /**
     * Keeps the mPage left by the last response, which is the next page index only if that
     * response was full.
     */
    private void loadMore() {
        getPageList();
    }

    /**
     * Finishes whichever pull animation is active; both checks are needed because either gesture
     * can own the current request.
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
     * Tells the presenter callbacks whether the request came from a pull gesture, which decides
     * between the refresh layout and the loading dialog.
     */
    private boolean isRefreshingOrLoadMore() {
        return mSmartRefreshLayout.isRefreshing() || mSmartRefreshLayout.isLoading();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_left://返回
                finish();
                break;
            case R.id.iv_collect://收藏
                collect();
                break;
            case R.id.img_share://分享
                showBottomShareWidget();
                break;
            case R.id.lesson_container://课程列表
                mCurrentMessage = LESSON_LIST;
                setViewStatus();
                break;
            case R.id.album_container://专辑介绍
                mCurrentMessage = ALBUM_INTRODUCTION;
                setViewStatus();
                break;
            case R.id.tv_buy://购买
                showBottomBuyView();
                break;

        }
    }

    /**
     * 收藏/取消收藏
     */
    private void collect() {
        // Same presenter reuse rule as getPageList.
        if (null == mCollectPresenter || mCollectPresenter.isDetached()) {
            mCollectPresenter = new CollectPresenter(this);
        }
        // Sends the album type and id; the server's new collect flag arrives in onCollectReturn.
        mCollectPresenter.authorInfo(_this(), mRequestType, mResourceId);
    }

    @Override
    public void onCollectStart() {
        showDefaultLoadingDialog(getString(R.string.loading_data));
    }

    @Override
    public void onCollectReturn(CollectResponse response) {
        dismissDefaultLoadingDialog();
        if (!response.isOK()) {
            return;
        }
        CollectResponse.DataBean dataBean = response.getData();
        if (null == dataBean) {
            return;
        }
        // The icon follows the flag the server returns rather than flipping locally, so a failed
        // request leaves it unchanged.
        setCollectStatus(dataBean.getIsCollect(), true);
    }

    @Override
    public void onCollectError(ApiException e) {
        dismissDefaultLoadingDialog();
        ToastHelper.showCommonToast(_this(), e.getDisplayMessage());
    }

    /**
     * 设置收藏状态
     *
     * @param fromCollect true 收藏/取消收藏请求返回
     */
    private void setCollectStatus(String isCollect, boolean fromCollect) {
        //取反
        boolean isCollectReturn = TextUtils.equals(isCollect, HAS_NOT_COLLECT);
        mIvCollect.setImageResource(isCollectReturn ? R.drawable.icon_editor_collect_unselected : R.drawable.icon_editor_collect);
    }

    /**
     * 购买
     */
    private void showBottomBuyView() {
        // The widget receives the product id, type, label, name and the price as text built from
        // the double, so 59.0 is passed as "59.0".
        PayWidget bottomPayWidget = new PayWidget(_this());
        //类型 课程专辑/课程专栏
        String type = "";
        // The label depends on the product type: column, video_album and video each map to a
        // string, and any other type sends an empty label.
        if (TextUtils.equals(mProductType, "column")) {
            type = getString(R.string.column_lesson);
        } else if (TextUtils.equals(mProductType, "video_album")) {
            type = getString(R.string.video_album);
        } else if (TextUtils.equals(mProductType, "video")) {
            type = getString(R.string.video_lesson);
        }
        //设置widget属性
        bottomPayWidget.setWidgetData(mProductId, mProductType, type, mProductName, "" + mPrice);
        //设置显示到底部dialog
        final BottomDialogFragment bottomDialogFragment = new BottomDialogFragment
                .Builder()
                .setView(bottomPayWidget)
                .build();
        bottomDialogFragment.show(getSupportFragmentManager(), "AlbumListActivity");
        //点击取消按钮被调用
        bottomPayWidget.setOnOnPayWidgetClickListener(new PayWidget.OnPayWidgetClickListener() {
            @Override
            public void onClickClose() {
                //可以在这个里面进行一些其他的操作
                bottomDialogFragment.dismiss();
            }

            @Override
            public void onPayFinalState(boolean isPaySuccess) {
                // Only success closes the dialog; on failure this listener leaves it open.
                if (isPaySuccess) {
                    bottomDialogFragment.dismiss();
                    // The event tells other subscribers about the purchase, including
                    // upPaySuccessEvent here when this activity is registered.
                    EventBus.getDefault().post(new PaySuccessEvent());
                    mBuyContainer.setVisibility(View.GONE);
                    mIsBuy = TYPE_HAS_BUY;
                    if (TextUtils.equals(mIsBuy, TYPE_NOT_BUY)) {
                        mBuyContainer.setVisibility(View.VISIBLE);
                        mTvMoneyCount.setText(Util.formatPrice(mPrice));
                    } else {
                        mBuyContainer.setVisibility(View.GONE);
                    }
                    // Reloads from page 0 so the purchase flag and lesson data come from the
                    // server.
                    refresh();
                }
            }
        });
    }

    /**
     * 设置viewPage当前显示
     */
    private void setViewStatus() {
        // Selects the pager page and restyles both tab headers; values other than 0 and 1 only
        // move the pager.
        mVpAlbum.setCurrentItem(mCurrentMessage);
        if (mCurrentMessage == LESSON_LIST) {
            mTvLesson.setSelected(true);
            mTvLesson.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mViewLesson.setVisibility(View.VISIBLE);
            mTvAlbumIntroduction.setSelected(false);
            mViewAlbumIntroduction.setVisibility(View.INVISIBLE);
            mTvAlbumIntroduction.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else if (mCurrentMessage == ALBUM_INTRODUCTION) {
            mTvLesson.setSelected(false);
            mViewLesson.setVisibility(View.INVISIBLE);
            mTvLesson.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mTvAlbumIntroduction.setSelected(true);
            mViewAlbumIntroduction.setVisibility(View.VISIBLE);
            mTvAlbumIntroduction.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    /**
     * Delivered on the main thread, so the buy bar can be hidden directly; this covers purchases
     * announced by any poster of the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upPaySuccessEvent(PaySuccessEvent event) {
        mBuyContainer.setVisibility(View.GONE);
        mIsBuy = TYPE_HAS_BUY;
    }

    /**
     * 专辑切换适配器Fragment
     */
    class AlbumAdapter extends FragmentStatePagerAdapter {

        /**
         * Introduction text and lesson list last handed to the adapter.
         */
        private String info;
        private List<PageListResponse.DataBean.ChildrenBean> dataBeans;

        public AlbumAdapter(FragmentManager fm, String info, List<PageListResponse.DataBean.ChildrenBean> dataBeans) {
            super(fm);
            this.info = info;
            this.dataBeans = dataBeans;
        }

        /**
         * Pushes new data straight into fragments that already exist, since getItem builds each
         * fragment only once.
         */
        public void updateData(String info, List<PageListResponse.DataBean.ChildrenBean> dataBeans) {
            this.info = info;
            this.dataBeans = dataBeans;
            if (null != mLessonFragment) {
                mLessonFragment.updateData(dataBeans);
            }
            if (null != mAlbumIntroductionFragment) {
                mAlbumIntroductionFragment.updateData(info);
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Fragments are cached in the activity's fields and the same instance is returned on
            // every call.
            if (position == LESSON_LIST) {
                if (mLessonFragment == null) {
                    // The lesson fragment gets a copy of mDataBeans at creation; later changes
                    // reach it only through updateData.
                    ArrayList<PageListResponse.DataBean.ChildrenBean> dataBeans = new ArrayList<>();
                    if (CollectionUtil.notEmpty(mDataBeans)) {
                        dataBeans.addAll(mDataBeans);
                    }
                    mLessonFragment = LessonFragment.newInstance(dataBeans, mAlbumId);
                }
                return mLessonFragment;
            } else if (position == ALBUM_INTRODUCTION) {
                if (mAlbumIntroductionFragment == null) {
                    // Built with the introduction text current at creation; later text arrives
                    // through updateData.
                    mAlbumIntroductionFragment = AlbumIntroductionFragment.newInstance(info);
                }
                return mAlbumIntroductionFragment;
            }
            // Reached only for positions other than 0 and 1, which a count of 2 never asks for.
            return null;
        }

        @Override
        public int getCount() {
            // Fixed at two pages, matching LESSON_LIST and ALBUM_INTRODUCTION.
            return 2;
        }
    }
}
