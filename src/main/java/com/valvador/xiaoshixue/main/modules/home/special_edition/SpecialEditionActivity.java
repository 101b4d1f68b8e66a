/*
 * Shows one album as a paged list of videos or image-text articles, with an HTML introduction and
 * a purchase bar above it. initView wires pull-to-refresh and load-more to getPageList, which
 * sends the request to the presenter; the presenter reports back through onPageListStart,
 * onPageListReturned or onPageListError. onPageListReturned stores the album's price, title, type
 * and buy status, updates the buy bar and introduction, and then replaces or appends the returned
 * children in mDataBeans. The inner adapter holds that same list and re-reads it on each notify.
 * mIndex is the shared page cursor: refresh and a successful payment set it back to 0, and only a
 * full page moves it forward.
 */
package com.valvador.xiaoshixue.main.modules.home.special_edition;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.liteav.demo.play.utils.TCTimeUtil;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.base.XShiBaseMvpActivity;
import com.valvador.xiaoshixue.main.modules.home.iview.IPageListView;
import com.valvador.xiaoshixue.main.modules.home.member_365.ImageTextDetailActivity;
import com.valvador.xiaoshixue.main.modules.home.model.response.PageListResponse;
import com.valvador.xiaoshixue.main.modules.home.model.response.PageListResponse.DataBean;
import com.valvador.xiaoshixue.main.modules.home.presenter.PageListPresenter;
import com.valvador.xiaoshixue.main.view.BrowseCountWidget;
import com.valvador.xiaoshixue.pay_ali.PayWidget;
import com.valvador.xiaoshixue.utils.Util;
import com.valvador.xiaoshixue.video_play.TenCentSuperVideoPlayActivity;
import com.ixtaro.lib_base.dialog.BottomDialogFragment;
import com.ixtaro.lib_base.header.LeftIconHeader;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.widget.WebViewEx;
import com.ixtaro.lib_base.ui.widget.header.BaseHeader;
import com.ixtaro.lib_util.CollectionUtil;
import com.ixtaro.lib_util.img_loader.ImgLoader;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Description: 普通专辑页面, 分页展示图文或视频
 */

public class SpecialEditionActivity extends XShiBaseMvpActivity implements IPageListView {

    public static final String ALBUM_VALUE = "0";
    private final static String EXTRA_TYPE = "entryType";
    private final static String EXTRA_RESOURCE_ID = "id";
    private final static String EXTRA_FROM_TYPE = "fromType";
    /**
     * Buy-status values compared against the response's isBuy: only TYPE_NOT_BUY shows the buy bar
     * with the price, and any other value, including null, hides it.
     */
    private final static String TYPE_HAS_BUY = "0";
    private final static String TYPE_NOT_BUY = "1";
    /**
     * Album id sent with every page request and passed on to the pay widget.
     */
    private String mResourceId;
    /**
     * "video_album" selects the video request and video rows; any other value, including null,
     * selects the text request and image-text rows.
     */
    private String mRequestType;
    private WebViewEx mWebContent;
    private View mBuyContainer;
    private TextView mTvGuide;
    /**
     * mType, mIsBuy and mPrice are overwritten on each successful response and read when the pay
     * dialog is built.
     */
    private String mType;
    private String mIsBuy;
    private double mPrice;
    private ImageView mIvBuy;
    /**
     * Episode count reported by the server for the label, not the number of rows loaded so far.
     */
    private int mEpisodes;
    /**
     * Accumulated rows, created on the first non-empty page and handed to the adapter by
     * reference, so later appends reach it without a new adapter.
     */
    private List<PageListResponse.DataBean.ChildrenBean> mDataBeans;
    private PageListPresenter mPageListPresenter;
    private TextView mTvMoneyNum;
    private TextView mTvVideoCount;
    private String mVideoTitle;
    private RecyclerView mRvVideo;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Page index for the next request; it starts at 0 and advances only when a response fills a
     * whole page.
     */
    private int mIndex = 0;
    /**
     * Used both as the request size and as the threshold for deciding that another page exists.
     */
    private int PAGE_SIZE = 10;
    private String mFromType;
    private boolean mNotShowBuyLayout;

    /**
     * The three-argument form opens AlbumListActivity; only the four-argument form launches this
     * activity.
     */
    public static void start(Context context, String id, String requestType) {
        AlbumListActivity.start(context, id, requestType);
    }

    /**
     * @param from 为ProjectMember时不显示购买布局
     */
    public static void start(Context context, String id, String requestType, String from) {
        // These extras are read back in initData; from may be null, which keeps the buy bar
        // available.
        Intent intent = new Intent(context, SpecialEditionActivity.class);
        intent.putExtra(EXTRA_RESOURCE_ID, id);
        intent.putExtra(EXTRA_TYPE, requestType);
        intent.putExtra(EXTRA_FROM_TYPE, from);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mResourceId = intent.getStringExtra(EXTRA_RESOURCE_ID);
            mRequestType = intent.getStringExtra(EXTRA_TYPE);
            mFromType = intent.getStringExtra(EXTRA_FROM_TYPE);
            // True only when from equals "ProjectMember" exactly; null, empty or any other value
            // gives false.
            mNotShowBuyLayout = !TextUtils.isEmpty(mFromType) && "ProjectMember".equals(mFromType);
        }
    }

    /**
     * Relies on initData having set mNotShowBuyLayout before the buy bar's first visibility is
     * chosen, and ends by requesting page 0.
     */
    @Override
    public void initView() {
        ((LeftIconHeader) $(R.id.header)).setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                SpecialEditionActivity.this.onBackPressed();
            }

            @Override
            public void onRightClick(View v) {

            }
        });
        mSmartRefreshLayout = $(R.id.refresh_layout);
        // Stops load-more from firing when the list is too short to fill the screen.
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                SpecialEditionActivity.this.refresh();
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                SpecialEditionActivity.this.loadMore();
            }
        });
        mBuyContainer = $(R.id.buy_container);
        mTvVideoCount = $(R.id.tv_video_count);
        mWebContent = $(R.id.webView);
        mTvGuide = $(R.id.tv_guide);
        mRvVideo = $(R.id.rv_video);
        mTvMoneyNum = $(R.id.tv_money_num);
        mIvBuy = $(R.id.iv_buy);
        mIvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomBuyView();
            }
        });
        // Initial state only; each response sets the visibility again from the buy status.
        mBuyContainer.setVisibility(mNotShowBuyLayout ? View.GONE : View.VISIBLE);

        getPageList();
    }

    /**
     * The widget gets the price, title, id and type as last stored by onPageListReturned; before
     * the first response these are still 0.0 and null.
     */
    private void showBottomBuyView() {
        PayWidget payWidget = new PayWidget(_this());
        payWidget.setWidgetData(mPrice, mVideoTitle, 1, mResourceId, mType);
        BottomDialogFragment dialogFragment = new BottomDialogFragment.Builder()
                .setView(payWidget)
                .build();
        dialogFragment.show(getSupportFragmentManager(), "Member365Activity");

        payWidget.setOnOnPayWidgetClickListener(new PayWidget.OnPayWidgetClickListener() {
            @Override
            public void onClickClose() {
                dialogFragment.dismiss();
            }

            @Override
            public void onPayFinalState(boolean isPaySuccess) {
                // Only a successful payment changes anything; a failed payment leaves the dialog
                // open, and closing it just dismisses it.
                if (isPaySuccess) {
                    dialogFragment.dismiss();
                    mBuyContainer.setVisibility(View.GONE);
                    mIsBuy = TYPE_HAS_BUY;
                    if (TextUtils.equals(mIsBuy, TYPE_NOT_BUY)) {
                        mBuyContainer.setVisibility(View.VISIBLE);
                        mTvMoneyNum.setText(Util.formatPrice(mPrice));
                    } else {
                        mBuyContainer.setVisibility(View.GONE);
                    }
                    // Going back to page 0 makes the next response clear the list instead of
                    // appending, so it reloads in its bought state.
                    mIndex = 0;
                    getPageList();
                }
            }
        });
    }

    /**
     * With mIndex at 0, the response clears mDataBeans before adding, replacing the list.
     */
    public void refresh() {
        mIndex = 0;
        getPageList();
    }

    /**
     * Requests whatever page mIndex points at after the last full page advanced it.
     */
    private void loadMore() {
        getPageList();
    }

    /**
     * 退出刷新或加载
     */
    private void stopRefreshing() {
        // Ends whichever indicator is active, so one method serves both refresh and load-more.
        if (mSmartRefreshLayout.isRefreshing()) {
            mSmartRefreshLayout.finishRefresh();
        }
        if (mSmartRefreshLayout.isLoading()) {
            mSmartRefreshLayout.finishLoadMore();
        }
    }

    /**
     * Tells a gesture-driven request, which has its own indicator, apart from a programmatic one,
     * which needs the loading dialog.
     */
    private boolean isRefreshingOrLoadMore() {
        return mSmartRefreshLayout.isRefreshing() || mSmartRefreshLayout.isLoading();
    }

    private void getPageList() {
        // A new presenter is made when none exists yet or the old one has detached.
        if (mPageListPresenter == null || mPageListPresenter.isDetached()) {
            mPageListPresenter = new PageListPresenter(this);
        }
        // Must match the check in onCreateViewHolder, so the request type and the row layout
        // agree.
        if (TextUtils.equals("video_album", mRequestType)) {
            mPageListPresenter.videoPageList(_this(), mResourceId, mIndex, PAGE_SIZE);
        } else {
            mPageListPresenter.textPageList(_this(), mResourceId, mIndex, PAGE_SIZE);
        }
    }

    @Override
    public void onPageListStart() {
        // The initial load and the post-payment reload show a modal dialog, while refresh and
        // load-more rely on the layout's own indicator.
        if (!isRefreshingOrLoadMore()) {
            showDefaultLoadingDialog(getString(R.string.loading_special_edition_content));
        }
    }

    @Override
    public void onPageListReturned(PageListResponse response) {
        // The loading UI is cleared before the response is checked, so a failed or empty response
        // still stops the spinner.
        if (!isRefreshingOrLoadMore()) {
            dismissDefaultLoadingDialog();
        } else {
            stopRefreshing();
        }
        if (!response.isOK()) return;
        DataBean data = response.getData();
        if (data == null) return;

        mEpisodes = data.getEpisodes();
        mVideoTitle = data.getTitle();
        mType = data.getType();
        mIsBuy = data.getIsBuy();
        mPrice = data.getPrice();
        // Entries from ProjectMember keep the bar hidden whatever the buy status is.
        if (mNotShowBuyLayout) {
            mBuyContainer.setVisibility(View.GONE);
        } else {
            if (TextUtils.equals(mIsBuy, TYPE_NOT_BUY)) {
                mBuyContainer.setVisibility(View.VISIBLE);
                mTvMoneyNum.setText(Util.formatPrice(mPrice));
            } else {
                mBuyContainer.setVisibility(View.GONE);
            }
        }
        String title = data.getTitle();
        mTvGuide.setText(title);

        generateStayTimeInfo(getClass().toString(), "", "detail", title, mResourceId, mRequestType);

        //简介
        String info = data.getInfo();
        // A null or empty introduction hides the web view.
        if (TextUtils.isEmpty(info)) {
            mWebContent.setVisibility(View.GONE);
        } else {
            mWebContent.setVisibility(View.VISIBLE);
            // No base URL is given, so the content is loaded as the standalone document that
            // getHtmlData builds.
            mWebContent.loadDataWithBaseURL(null, getHtmlData(info), "text/html", "utf-8", null);
        }

        List<DataBean.ChildrenBean> children = data.getChildren();
        // An empty page disables load-more and returns here, so the list and mIndex keep their
        // previous state.
        if (CollectionUtil.isEmpty(children)) {
            // An empty page turns off load-more and returns early, keeping the old rows and
            // mIndex. A final page of exactly PAGE_SIZE items leaves load-more on, and the next
            // request, which comes back empty, ends here.
            mSmartRefreshLayout.setEnableLoadMore(false);
            return;
        }

        //判断分页是否还有下一页
        boolean existsNextPage = children.size() >= PAGE_SIZE;
        mSmartRefreshLayout.setEnableLoadMore(existsNextPage);
        // Computed before mIndex moves. Example: at mIndex 0 a page of 10 gives false, clears the
        // list, and sets mIndex to 1. Next, at mIndex 1, a page of 4 gives true, appends, and
        // leaves mIndex at 1.
        boolean existsPreviousPage = mIndex != 0;
        if (existsNextPage) {
            mIndex++;
        }
        if (mDataBeans == null) {
            mDataBeans = new ArrayList<>();
        }
        if (!existsPreviousPage) {
            mDataBeans.clear();
        }
        mDataBeans.addAll(children);
        showEditionDetail(mDataBeans);
    }

    @Override
    public void onPageListError(ApiException error) {
        if (!isRefreshingOrLoadMore()) {
            dismissDefaultLoadingDialog();
        } else {
            stopRefreshing();
        }
        ToastHelper.showCommonToast(_this(), error.getDisplayMessage());
    }

    private void showEditionDetail(List<DataBean.ChildrenBean> dataBeans) {
        // The label shows the server's episode count, not the number of rows loaded.
        mTvVideoCount.setText(getString(R.string.video_count_num, mEpisodes));

        // The adapter is created on the first response and reused afterwards; it holds the shared
        // mDataBeans list instead of a copy.
        if (mRvVideo.getAdapter() == null) {
            VideoAdapter videoAdapter = new VideoAdapter(this, dataBeans);
            mRvVideo.setAdapter(videoAdapter);
        } else {
            mRvVideo.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * The row type comes from the activity's mRequestType, not from each item, so every row in one
     * list uses the same holder class.
     */
    class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<DataBean.ChildrenBean> dataBeans;
        private Context mContext;

        public VideoAdapter(Context context, List<DataBean.ChildrenBean> dataBeans) {
            mContext = context;
            this.dataBeans = dataBeans;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (TextUtils.equals("video_album", mRequestType)) {
                return new VideoHolder(LayoutInflater.from(mContext).inflate(R.layout.item_special_edition_video_content, parent, false));
            } else {
                return new PicTextHolder(LayoutInflater.from(mContext).inflate(R.layout.item_special_edition_text_pic_content, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Dispatches to the holder class that onCreateViewHolder made for this list.
            if (holder instanceof VideoHolder) {
                ((VideoHolder) holder).bindData(position);
            } else if (holder instanceof PicTextHolder) {
                ((PicTextHolder) holder).bindData(position);
            }
        }

        @Override
        public int getItemCount() {
            return CollectionUtil.size(dataBeans);
        }

        class PicTextHolder extends RecyclerView.ViewHolder {
            final ImageView ivThumb;
            final TextView tvTitle;
            final TextView tvAuthor;
            final TextView tvCreateTime;
            private BrowseCountWidget mBrowseWidget;

            public PicTextHolder(View itemView) {
                super(itemView);
                ivThumb = itemView.findViewById(R.id.iv_thumb);
                tvTitle = itemView.findViewById(R.id.tv_title);
                tvAuthor = itemView.findViewById(R.id.tv_author);
                tvCreateTime = itemView.findViewById(R.id.tv_create_time);
                mBrowseWidget = itemView.findViewById(R.id.browse_widget);
            }

            /**
             * The click listener is set again on each bind, so a recycled row opens the item it
             * now shows, here through ImageTextDetailActivity with the item id.
             */
            public void bindData(int position) {
                DataBean.ChildrenBean dataBean = dataBeans.get(position);
                ImgLoader.INSTANCE.loadImage(dataBean.getImgUrl(), ivThumb);
                tvTitle.setText(dataBean.getTitle());
                tvAuthor.setText(dataBean.getAuthor());
                tvCreateTime.setText(dataBean.getCreateTime());
                mBrowseWidget.setData(1, dataBean.getWatchCount());
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String type = dataBean.getType();
                        String id = dataBean.getId();
                        ImageTextDetailActivity.start(_this(), id);
                    }
                });
            }
        }

        class VideoHolder extends RecyclerView.ViewHolder {
            final ImageView ivVideoThumb;
            final TextView tvTitle;
            final TextView tvAuthor;
            final TextView tvCreateTime;
            final TextView tvTimeLength;
            final ImageView ivVideoPlay;
            private BrowseCountWidget mBrowseWidget;

            public VideoHolder(View itemView) {
                super(itemView);
                ivVideoThumb = itemView.findViewById(R.id.iv_video_thumb);
                tvTitle = itemView.findViewById(R.id.tv_title);
                tvAuthor = itemView.findViewById(R.id.tv_author);
                tvCreateTime = itemView.findViewById(R.id.tv_create_time);
                tvTimeLength = itemView.findViewById(R.id.text_time_length);
                ivVideoPlay = itemView.findViewById(R.id.iv_video_play);
                mBrowseWidget = itemView.findViewById(R.id.browse_widget);
            }

            public void bindData(int position) {
                // Reads from the shared list by position, so it depends on notifyDataSetChanged
                // having run after each change to mDataBeans.
                DataBean.ChildrenBean dataBean = dataBeans.get(position);
                ImgLoader.INSTANCE.loadImage(dataBean.getImgUrl(), ivVideoThumb);
                tvTitle.setText(dataBean.getTitle());
                tvAuthor.setText(dataBean.getAuthor());
                tvCreateTime.setText(dataBean.getCreateTime());
                tvTimeLength.setText(TCTimeUtil.formatHms(dataBean.getTimeLength()));
                mBrowseWidget.setData(0, dataBean.getWatchCount());
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String type = dataBean.getType();
                        String id = dataBean.getId();
                        // Only items whose type is "video" open the player; a click on any other
                        // type does nothing.
                        if (TextUtils.equals(type, "video")) {
                            TenCentSuperVideoPlayActivity.start(_this(), id, dataBean.getType(), false);
                        }
                    }
                });
            }
        }
    }

    /**
     * Wraps the introduction in a page whose viewport meta sets device width and turns off zoom,
     * and whose Content-Security-Policy asks for insecure subresource requests to be upgraded to
     * https.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <meta http-equiv=\"Content-Security-Policy\" content=\"upgrade-insecure-requests\"></head><body>";
        String end = "</body></html>";
        return head + changeImgWidth(bodyHTML) + end;
    }

    /**
     * 将富文本中的图片宽度设为100%
     */
    public static String changeImgWidth(String htmlStr) {
        // Jsoup.parse builds a full document around the fragment, so toString returns it with the
        // html, head and body tags that Jsoup adds.
        Document document = Jsoup.parse(htmlStr);
        Elements elements = document.getElementsByTag("img");
        if (elements.size() != 0) {
            for (Element element : elements) {
                // Any existing style on each image is replaced outright, not merged; with no
                // images, the document is serialized unchanged.
                element.attr("style", "width:100%");
            }
            return document.toString();
        }
        return document.toString();
    }

    @Override
    public int layoutId() {
        // Supplies the layout whose ids initView looks up.
        return R.layout.activity_special_edition;
    }
}
