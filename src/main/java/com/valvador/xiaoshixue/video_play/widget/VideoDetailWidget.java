/*
 * Shows the detail panel under a video: title, column name, play count, creation time, a foldable
 * HTML description, like and collect counters, a share action and, when an album id is given, a
 * numbered lesson list. The host calls setData first; it stores the ids, texts and counts that the
 * click handlers and presenter callbacks read later. Likes and collects go through StarsPresenter
 * and CollectPresenter, which report back to this view, show one shared loading dialog and move
 * the locally held counters by one. The lesson list is driven by show and select flags on the
 * passed beans, which dealData and modifyData set and LessonListAdapter reads to count and draw
 * rows, and a lesson tap is relayed to the host through OnItemClickListener.
 */
package com.valvador.xiaoshixue.video_play.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.circle.Iview.IStarsView;
import com.valvador.xiaoshixue.main.modules.circle.model.response.StarsResponse;
import com.valvador.xiaoshixue.main.modules.circle.presenter.StarsPresenter;
import com.valvador.xiaoshixue.main.modules.mine.iview.ICollectView;
import com.valvador.xiaoshixue.main.modules.mine.model.CollectResponse;
import com.valvador.xiaoshixue.main.modules.mine.presenter.CollectPresenter;
import com.valvador.xiaoshixue.main.view.BottomShareWidget;
import com.valvador.xiaoshixue.video_play.iview.IVideoListView;
import com.valvador.xiaoshixue.video_play.model.InfoResponse;
import com.valvador.xiaoshixue.video_play.model.VideoListResponse;
import com.valvador.xiaoshixue.video_play.presenter.VideoListPresenter;
import com.ixtaro.lib_base.dialog.BottomDialogFragment;
import com.ixtaro.lib_base.helpers.TimeHelper;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;
import com.ixtaro.lib_base.ui.widget.WebViewEx;
import com.ixtaro.lib_base.views.LoadingDialog;
import com.ixtaro.lib_util.CollectionUtil;
import com.ixtaro.lib_util.FormatNumberUtil;
import com.ixtaro.lib_util.RotateUtils;

import io.reactivex.disposables.Disposable;

import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Acts as its own click listener and as the view for the star, collect and video list presenters,
 * so each presenter answers through the callbacks below.
 */
public class VideoDetailWidget extends LinearLayout implements View.OnClickListener, ICollectView, IStarsView, IVideoListView {
    private TextView mTvTitle;
    private ImageView mIvOpen;
    private TextView mTvLanMu;
    private PlayCountWidget mPlayCountWidget;
    private CreateTimeWidget mCreateTimeWidget;
    private WebViewEx mWebViewContent;
    private ImageView mIvLike;
    private TextView mTvLikeNum;
    private ImageView mIvCollect;
    private TextView mTvCollectNum;
    private FragmentManager mFragmentManager;
    private String mResourceId;
    private String mAlbumId;
    private String mResourceType;
    private String mVideoTitle;
    private String mVideoContent;
    public static final String HAS_NOT_LIKE = "1";//没有点赞
    public static final String HAS_NOT_COLLECT = "1";//没有收藏
    private StarsPresenter mStarsPresenter;
    private CollectPresenter mCollectPresenter;
    private String mImageUrl;
    private LoadingDialog mLoadingDialog;
    /**
     * Counters kept here, starting from the counts given to setData and moved by one after each
     * successful server toggle.
     */
    private int mStarCount;
    private int mCollectCount;
    private RecyclerView mRvLesson;
    private LessonListAdapter mLessonListAdapter;
    private View mReExpand;
    private TextView mTvCheckAll;
    private ImageView mIvExpand;
    private View mTvLessonList;
    private Context mContext;
    /**
     * Number of lessons visible while the list is folded; a longer list gets the expand row, and
     * only rows at or past this index are ever folded.
     */
    private static final int NEED_HINT_SHOW_EXPAND_COUNT = 4;
    private int mLessonCurrentType = 0;//0：默认折叠状态 1：全部展开
    private int mCurrentType = 0;//0:默认折叠状态 1：展开

    public VideoDetailWidget(Context context) {
        this(context, null);
    }

    public VideoDetailWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoDetailWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // Inflating with this widget as root attaches the layout's children directly, so initView
        // can find them before any setData call.
        LayoutInflater.from(context).inflate(R.layout.layout_video_content_widget, this);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        mTvTitle = findViewById(R.id.tv_title);
        mIvOpen = findViewById(R.id.iv_arrow_open);
        mTvLanMu = findViewById(R.id.tv_lan_mu);
        mPlayCountWidget = findViewById(R.id.browse_widget);
        mCreateTimeWidget = findViewById(R.id.create_time_widget);
        mWebViewContent = findViewById(R.id.webView);
        mIvLike = findViewById(R.id.iv_like);
        mTvLikeNum = findViewById(R.id.tv_like_num);
        mIvCollect = findViewById(R.id.iv_collect);
        mTvCollectNum = findViewById(R.id.tv_collect_num);
        mRvLesson = findViewById(R.id.rv_lesson);
        mReExpand = findViewById(R.id.re_expand);
        mTvLessonList = findViewById(R.id.tv_lesson_list);
        mTvCheckAll = findViewById(R.id.tv_expand);
        mIvExpand = findViewById(R.id.iv_expand);
    }

    /**
     * Must run before any click, since it stores the fields that the share, like, collect and
     * lesson handlers use, fills the views and wires the listeners.
     */
    public void setData(FragmentManager fragmentManager, String resourceId, String albumId, String resourceType, String videoTitle, String videoContent, String imageUrl, String lanMu, int playCount, String createTime, String starStatus, int starCount, String collectStatus, int collectCount, List<InfoResponse.DataBean.ChildrenBean> children) {
        this.mFragmentManager = fragmentManager;
        this.mResourceId = resourceId;
        this.mAlbumId = albumId;
        this.mResourceType = resourceType;
        this.mVideoTitle = videoTitle;
        this.mVideoContent = videoContent;
        this.mImageUrl = imageUrl;
        this.mStarCount = starCount;
        this.mCollectCount = collectCount;
        mTvTitle.setText(videoTitle);
        mTvLanMu.setText(lanMu);
        mTvLanMu.setOnClickListener(this);
        mPlayCountWidget.setData(0, playCount);
        // An empty time becomes 0 so parsing succeeds; text that is not a whole number, such as
        // "abc", makes parseLong throw and is then shown unchanged.
        if (TextUtils.isEmpty(createTime)) createTime = "0";
        try {
            mCreateTimeWidget.setData(TimeHelper.format(Long.parseLong(createTime)));
        } catch (Exception e) {
            mCreateTimeWidget.setData(createTime);
        }
        // Empty content leaves the web view unloaded; either way the content starts hidden because
        // setContentVisible reads the folded state.
        if (!TextUtils.isEmpty(videoContent)) {
            mWebViewContent.loadDataWithBaseURL(null, getHtmlData(videoContent), "text/html", "utf-8", null);
        }
        setContentVisible();
        // fromServer is false here, so the counts passed in are shown as they are instead of being
        // moved by one.
        setStartStatus(starStatus, false);
        setCollectStatus(collectStatus, false);

        findViewById(R.id.view_open).setOnClickListener(this);
        findViewById(R.id.re_like).setOnClickListener(this);
        findViewById(R.id.re_collect).setOnClickListener(this);
        findViewById(R.id.re_share).setOnClickListener(this);
        //根据传入数据生成课程列表
        if (!TextUtils.isEmpty(mAlbumId))
            dealData(children);
        else {
            // Without an album id there is no lesson list, so its title, the list and the expand
            // row are all hidden.
            mTvLessonList.setVisibility(GONE);
            mRvLesson.setVisibility(GONE);
            mReExpand.setVisibility(GONE);
        }
    }

    /**
     * 获取课程列表数据
     */
    private void getLessonList() {
        // The presenter is built on first use and rebuilt once it is detached, so a detached one
        // is not reused.
        if (mVideoListPresenter == null || mVideoListPresenter.isDetached()) {
            mVideoListPresenter = new VideoListPresenter(this);
        }
        // The answer arrives in onVideoListReturned, which only toggles list visibility and does
        // not fill the adapter.
        mVideoListPresenter.videoList(mContext, mAlbumId);
    }

    @Override
    public void onVideoListReturned(VideoListResponse videoListResponse) {
        // A failed response or missing data leaves the current visibility as it is.
        if (!videoListResponse.isOK()) return;
        VideoListResponse.DataBean data = videoListResponse.getData();
        if (null == data) return;
        if (CollectionUtil.isEmpty(data.getChildren())) {
            mTvLessonList.setVisibility(GONE);
            mRvLesson.setVisibility(GONE);
            mReExpand.setVisibility(GONE);
            return;
        }
        // The expand row keeps whatever visibility dealData gave it.
        mRvLesson.setVisibility(VISIBLE);
        mTvLessonList.setVisibility(VISIBLE);
    }

    private VideoListPresenter mVideoListPresenter;

    /**
     * 根据传过来的数据生成对应列表
     *
     * @param dataList 列表数据源
     */
    private void dealData(List<InfoResponse.DataBean.ChildrenBean> dataList) {
        int count = CollectionUtil.size(dataList);
        // If the label was left in the expanded state, this toggle turns the label and arrow back
        // to folded so they match the flags reset below.
        if (mLessonCurrentType == 1) checkOrCloseAll();
        for (int i = 0; i < count; i++) {
            InfoResponse.DataBean.ChildrenBean dataBean = dataList.get(i);
            // The row whose id equals the current resource is marked selected and drawn
            // highlighted; other rows keep their existing select flag.
            if (TextUtils.equals(mResourceId, dataBean.getId()))
                dataBean.setSelect(true);
            // Only the first four rows are shown, so shown rows form a prefix of the list; the
            // adapter relies on this because getItemCount counts shown rows while bindData indexes
            // the list by position.
            dataBean.setShow(i < NEED_HINT_SHOW_EXPAND_COUNT);
        }
        // The adapter wraps the same list object, so flag changes made later by modifyData appear
        // after notifyDataSetChanged.
        mLessonListAdapter = new LessonListAdapter(mContext, dataList);
        mRvLesson.setAdapter(mLessonListAdapter);
        mLessonListAdapter.notifyDataSetChanged();
        // The adapter's listener only relays the tapped bean to the host listener, and drops the
        // tap while no host listener is set.
        mLessonListAdapter.setOnItemClickListener(new LessonListAdapter.OnItemClickListener() {
            @Override
            public void onClickLesson(InfoResponse.DataBean.ChildrenBean childrenBean) {
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onClickLesson(childrenBean);
                }
            }
        });
        //当数据源数量不大于规定要显示的数量时隐藏箭头
        mReExpand.setVisibility(CollectionUtil.size(dataList) - NEED_HINT_SHOW_EXPAND_COUNT <= 0 ? GONE : VISIBLE);
        // The row is shown only when the size minus four is above zero: 4 lessons give 0 and hide
        // it, 6 give 2 and show it. Each tap flips the rows past the fourth and then the label and
        // arrow; both start folded, so they stay in step, e.g. 6 lessons go from 4 visible rows to
        // 6 and back.
        mReExpand.setOnClickListener(v -> {
            //全部展开和关闭
            //修改数据
            modifyData(dataList);
            //切换文字和箭头
            checkOrCloseAll();
        });
    }

    /**
     * 点击课程选集时更新数据
     *
     * @param videoListData 数据列对象
     */
    private void updateData(List<VideoListResponse.DataBean.ChildrenBean> videoListData, VideoListResponse.DataBean.ChildrenBean childrenBeanItem) {
        // A bean is selected exactly when its id equals the clicked item's id under
        // TextUtils.equals, so two null ids also match and beans sharing an id are all selected.
        String childrenBeanItemId = childrenBeanItem.getId();
        int count = CollectionUtil.size(videoListData);
        for (int i = 0; i < count; i++) {
            VideoListResponse.DataBean.ChildrenBean videoBean = videoListData.get(i);
            String id = videoBean.getId();
            //当当前资源id和该id一样时设置为选中状态
            if (TextUtils.equals(childrenBeanItemId, id)) {
                videoBean.setSelect(true);
            } else {
                videoBean.setSelect(false);
            }
        }
        //更新课程选集
        mLessonListAdapter.notifyDataSetChanged();
    }

    /**
     * 切换文字和箭头
     */
    private void checkOrCloseAll() {
        // Only the states 0 and 1 are switched; the arrow is rotated to the new state after the
        // label changes.
        if (mLessonCurrentType == 0) {
            mLessonCurrentType = 1;
            mTvCheckAll.setText(mContext.getString(R.string.close_all));
        } else if (mLessonCurrentType == 1) {
            mLessonCurrentType = 0;
            mTvCheckAll.setText(mContext.getString(R.string.check_all));
        }
        RotateUtils.rotateArrow(mIvExpand, mLessonCurrentType);
    }

    /**
     * 修改数据源
     *
     * @param videoListData 数据对象
     */
    private void modifyData(List<InfoResponse.DataBean.ChildrenBean> videoListData) {
        int count = CollectionUtil.size(videoListData);
        for (int i = 0; i < count; i++) {
            InfoResponse.DataBean.ChildrenBean videoBean = videoListData.get(i);
            // The first four rows never fold; each later row has its show flag inverted, so from
            // dealData's starting state they all flip together.
            if (i < NEED_HINT_SHOW_EXPAND_COUNT) continue;
            boolean isShow = videoBean.isShow();
            if (!isShow) {
                videoBean.setShow(true);
            } else {
                videoBean.setShow(false);
            }
        }
        // On refresh the adapter recounts shown rows, so the list grows or shrinks to match.
        mLessonListAdapter.notifyDataSetChanged();
    }

    /**
     * Wraps the body in a page with a device-width viewport that disables zoom, a policy that
     * upgrades insecure requests, 15px padding, 16px text, hidden horizontal overflow and images
     * capped at full width, so rich text fits the web view.
     */
    private String getHtmlData(String bodyHtml) {
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <meta http-equiv=\"Content-Security-Policy\" content=\"upgrade-insecure-requests\"><style>*{-webkit-max-logical-width:\u00a0100%;margin:0;padding:0;box-sizing:\u00a0" +
                "border-box!important;-webkit-box-sizing:\u00a0border-box!important;word-wrap:\u00a0break-word!important;}body{-webkit-touch-callout:none;position:\u00a0" +
                "absolute;\u00a0width:\u00a0100%;margin:\u00a0" +
                "0;padding:\u00a015px\u00a0!important;font-size:16px;" +
                "overflow-x:hidden;font-family:'微软雅黑','Microsoft\u00a0YaHei',Arial,sans-serif;background-color:#FFF;" +
                "line-height:inherit;height:" +
                "100%;}p{clear:both;margin:0\u00a00;white-space:\u00a0normal;}img{*zoom:" +
                "1;max-width:100%;*max-width:96%;height:" +
                "auto\u00a0!important;}ul{padding-left:30px;}</style></head>";
        return head + "<body>" + bodyHtml + "</body></html>";
    }

    /**
     * Parses the markup with Jsoup and sets style to width:100% on every img, replacing any style
     * it had; the result is the serialized document, which Jsoup returns as a full html page even
     * for a fragment.
     */
    public static String changeImgWidth(String html) {
        Document doc = Jsoup.parse(html);
        //选出所有的img图片
        Elements elements = doc.getElementsByTag("img");
        if (elements.size() == 0) {
            return doc.toString();
        } else {
            for (Element element : elements) {
                //修改图片的style样式，根据需求进行修改
                element.attr("style", "width:100%");
            }
            return doc.toString();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id to share, collect, folding of the description and like; other ids,
        // including the column name's, fall through to default.
        switch (v.getId()) {
            case R.id.re_share:
                showBottomShareWidget();
                break;
            case R.id.re_collect:
                collectOrCancelCollect();
                break;
            case R.id.view_open:
                //折叠和展开
                openOrClose();
                break;
            case R.id.re_like:
                starOrCancelStar();
                break;
            default:
                break;
        }
    }

    private void showBottomShareWidget() {
        BottomShareWidget bottomShareWidget = new BottomShareWidget(mContext);
        // An empty description is replaced by a fallback string and stored back into
        // mVideoContent, so later shares reuse it.
        if (TextUtils.isEmpty(mVideoContent))
            mVideoContent = mContext.getString(R.string.video_share_content_empty_hint);
        // The share widget gets the fixed type "video" along with the resource id, title, text and
        // image stored by setData.
        bottomShareWidget.setWidgetData("video", mResourceId, mVideoTitle, mVideoContent, mImageUrl);
        BottomDialogFragment bottomDialogFragment = new BottomDialogFragment.Builder()
                .setView(bottomShareWidget)
                .build();
        // Uses the fragment manager given to setData, so sharing depends on that call having run.
        bottomDialogFragment.show(mFragmentManager
                , "TenCentSuperVideoPlayActivity");
        // A tap inside the share widget closes the sheet; the share count callback does nothing.
        bottomShareWidget.setOnWidgetClickListener(new BottomShareWidget.OnWidgetClickListener() {
            @Override
            public void changeShareCountSuccess() {
            }

            @Override
            public void onWidgetClick() {
                bottomDialogFragment.dismiss();
            }
        });
    }

    /**
     * Flips between folded and open, turns the arrow to match and then shows or hides the web
     * view.
     */
    private void openOrClose() {
        if (mCurrentType == 0) {
            mCurrentType = 1;
        } else if (mCurrentType == 1) {
            mCurrentType = 0;
        }
        RotateUtils.rotateArrow(mIvOpen, mCurrentType);
        setContentVisible();
    }

    /**
     * 设置内容的可见性
     */
    private void setContentVisible() {
        // Values other than 0 and 1 leave the visibility unchanged.
        if (mCurrentType == 0) {
            mWebViewContent.setVisibility(GONE);
        } else if (mCurrentType == 1) {
            mWebViewContent.setVisibility(VISIBLE);
        }
    }

    /**
     * 点赞或者取消点赞
     */
    private void starOrCancelStar() {
        if (mStarsPresenter == null || mStarsPresenter.isDetached()) {
            mStarsPresenter = new StarsPresenter(this);
        }
        // The toggle is sent with the fixed type "video"; the server decides the new state, which
        // comes back in onStarsReturned.
        mStarsPresenter.likeOrNotLike(mContext, "video", mResourceId);
    }

    @Override
    public void onStarsStart() {
        // The loading dialog covers the screen until onStarsReturned or onStarsError dismisses it.
        showLoadingDialog(mContext.getString(R.string.changing_state));
    }

    @Override
    public void onStarsReturned(StarsResponse starsResponse) {
        dismissLoadingDialog();
        // The dialog is dismissed before the checks, so a failed or empty answer still clears it
        // while leaving icon and count unchanged.
        if (!starsResponse.isOK()) return;
        StarsResponse.DataBean data = starsResponse.getData();
        if (null == data) return;
        setStartStatus(data.getIsStar(), true);
    }

    @Override
    public void onStarsError(ApiException apiException) {
        dismissLoadingDialog();
        // An error only shows the exception's display message; like state and counter stay as they
        // were.
        ToastHelper.showCommonToast(mContext, apiException.getDisplayMessage());
    }

    private void setStartStatus(String starsStatus, boolean fromServer) {
        // A status equal to HAS_NOT_LIKE means not liked and shows the unclicked icon; any other
        // value, null included, shows the clicked icon.
        boolean isLike = TextUtils.equals(starsStatus, HAS_NOT_LIKE);
        mIvLike.setImageResource(isLike ? R.drawable.icon_point_like_unclick : R.drawable.icon_point_like_click);
        if (fromServer) {
            // A server answer moves the counter by one from its last value: with 10 likes, an
            // answer of "1" shows 9 and any other answer shows 11.
            mStarCount = isLike ? mStarCount - 1 : mStarCount + 1;
            mTvLikeNum.setText(FormatNumberUtil.getFormatNumber(mStarCount));
        } else {
            mTvLikeNum.setText(FormatNumberUtil.getFormatNumber(mStarCount));
        }
    }

    /**
     * 收藏或者取消收藏
     */
    private void collectOrCancelCollect() {
        if (mCollectPresenter == null || mCollectPresenter.isDetached()) {
            mCollectPresenter = new CollectPresenter(this);
        }
        // Same presenter rule as for likes, but the request carries the resource type from setData
        // instead of a fixed type.
        mCollectPresenter.authorInfo(mContext, mResourceType, mResourceId);
    }

    @Override
    public void onCollectStart() {
        // Shown with an empty title, unlike the like flow, which shows a changing-state text.
        showLoadingDialog("");
    }

    @Override
    public void onCollectReturn(CollectResponse collectResponse) {
        dismissLoadingDialog();
        if (!collectResponse.isOK()) return;
        CollectResponse.DataBean data = collectResponse.getData();
        if (null == data) return;
        setCollectStatus(data.getIsCollect(), true);
    }

    @Override
    public void onCollectError(ApiException apiException) {
        dismissLoadingDialog();
        ToastHelper.showCommonToast(mContext, apiException.getDisplayMessage());
    }


    private void setCollectStatus(String collectStatus, boolean fromServer) {
        // A status equal to HAS_NOT_COLLECT means not collected; any other value, null included,
        // counts as collected.
        boolean isCollect = TextUtils.equals(collectStatus, HAS_NOT_COLLECT);
        mIvCollect.setImageResource(isCollect ? R.drawable.icon_lesson_is : R.drawable.icon_collected);
        if (fromServer) {
            // With 5 collects, an answer of "1" shows 4 and any other answer shows 6.
            mCollectCount = isCollect ? mCollectCount - 1 : mCollectCount + 1;
            mTvCollectNum.setText(FormatNumberUtil.getFormatNumber(mCollectCount));
        } else {
            mTvCollectNum.setText(FormatNumberUtil.getFormatNumber(mCollectCount));
        }
    }

    private void dismissLoadingDialog() {
        // Does nothing when the dialog was never built or is already hidden.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 显示loading
     */
    private void showLoadingDialog(CharSequence title) {
        // One dialog is built on first use and reused; touches outside and back do not cancel it,
        // so only dismissLoadingDialog closes it.
        if (null == mLoadingDialog) {
            mLoadingDialog = new LoadingDialog.Builder(getContext())
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .build();
        }
        // The title is set on every show so the reused dialog names the current action.
        mLoadingDialog.setTitle(title);
        mLoadingDialog.show();
    }

    /**
     * Host listener for lesson taps; while it is null, taps are ignored.
     */
    public OnItemClickListener mOnItemClickListener;

    /**
     * 点击课程列表每一项的监听
     *
     * @param onItemClickListener 每一项的点击监听
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Callback for a lesson tap, carrying the tapped bean with its id, title and flags.
     */
    public interface OnItemClickListener {

        void onClickLesson(InfoResponse.DataBean.ChildrenBean childrenBean);

    }

    /**
     * This and the view callbacks below are left empty, so list start and errors, toasts, progress
     * and disposables sent to this view have no visible effect.
     */
    @Override
    public void onVideoListStart() {

    }

    @Override
    public void onVideoListError(ApiException throwable) {

    }

    @Override
    public void addPresenter(BasePresenter presenter) {

    }

    @Override
    public void showToast(int resId) {

    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void showLongToast(String message) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showProgress(String msg) {

    }

    @Override
    public void showProgress(boolean cancel) {

    }

    @Override
    public void showProgress(boolean cancel, String msg) {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void close() {

    }

    @Override
    public void addDisposable(Disposable d) {

    }

    /**
     * Draws lesson rows from the shared bean list, counting only beans flagged as shown and
     * highlighting selected ones.
     */
    static class LessonListAdapter extends RecyclerView.Adapter<LessonListAdapter.LessonHolder> {

        private Context mContext;
        private List<InfoResponse.DataBean.ChildrenBean> mDataBeans;
        private long mUserId;


        public LessonListAdapter(Context context, List<InfoResponse.DataBean.ChildrenBean> dataBeans) {
            this.mContext = context;
            this.mDataBeans = dataBeans;
        }

        /**
         * Replaces the list reference and redraws every row.
         */
        public void updateLessonData(List<InfoResponse.DataBean.ChildrenBean> dataBeans) {
            this.mDataBeans = dataBeans;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public LessonHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new LessonHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_item_lesson, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull LessonHolder holder, int position) {
            holder.bindData(position);
        }

        @Override
        public int getItemCount() {
            // Counts beans with show set; since shown beans form a prefix, this count also bounds
            // the positions bindData reads.
            if (CollectionUtil.isEmpty(mDataBeans)) {
                return 0;
            }
            int showItemCount = 0;
            for (InfoResponse.DataBean.ChildrenBean show : mDataBeans) {
                boolean isShow = show.isShow();
                if (isShow) {
                    showItemCount++;
                }
            }
            return showItemCount;
        }

        class LessonHolder extends RecyclerView.ViewHolder {
            private final TextView tvLessonName;
            private final View vLine;
            private TextView tvSerial;
            private LinearLayout llItem;

            public LessonHolder(@NonNull View itemView) {
                super(itemView);
                tvLessonName = itemView.findViewById(R.id.tv_lesson_name);
                vLine = itemView.findViewById(R.id.line);
                tvSerial = itemView.findViewById(R.id.tv_serial);
                llItem = itemView.findViewById(R.id.ll_item);
            }

            public void bindData(int position) {
                InfoResponse.DataBean.ChildrenBean dataBean = mDataBeans.get(position);
                // The number is position plus one, padded to two digits: position 0 gives "01",
                // position 9 gives "10".
                int pos = (position + 1);
                String posStr = pos < 10 ? ("0" + pos) : (pos + "");
                tvSerial.setText(posStr);
                tvLessonName.setText(dataBean.getTitle());
                boolean isShow = dataBean.isShow();
                // Visibility is set on the row and on each child, since a recycled holder may
                // still carry another bean's state.
                llItem.setVisibility(isShow ? View.VISIBLE : View.GONE);
                tvLessonName.setVisibility(isShow ? View.VISIBLE : View.GONE);
                tvSerial.setVisibility(isShow ? View.VISIBLE : View.GONE);
                vLine.setVisibility(isShow ? View.VISIBLE : View.GONE);
                // Selected beans use the highlight colour for name and number; other beans use
                // separate default colours for each.
                tvLessonName.setTextColor(dataBean.isSelect() ? mContext.getResources().getColor(R.color.color_FAAD3B) : mContext.getResources().getColor(R.color.color_333333));
                tvSerial.setTextColor(dataBean.isSelect() ? mContext.getResources().getColor(R.color.color_FAAD3B) : mContext.getResources().getColor(R.color.color_B1B2B5));
                // A new listener per bind captures this bean, so a recycled holder reports the
                // bean it now shows.
                llItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mOnItemClickListener) {
                            mOnItemClickListener.onClickLesson(dataBean);
                        }
                    }
                });
            }
        }


        public interface OnItemClickListener {

            void onClickLesson(InfoResponse.DataBean.ChildrenBean childrenBean);

        }

        /**
         * Set by dealData after the adapter is attached; while null, row taps do nothing.
         */
        public OnItemClickListener mOnItemClickListener;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.mOnItemClickListener = onItemClickListener;
        }
    }
}
