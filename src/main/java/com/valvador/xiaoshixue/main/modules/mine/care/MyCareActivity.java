/*
 * Shows the authors the user follows as a paged list with pull-to-refresh and load-more, and lets
 * each row toggle following. initView wires up the refresh layout and starts the first request.
 * CareCallPresenter reports back through onCareAllSizeStart, onCareAllSizeReturn and
 * onCareAllSizeError, which page the results into mDataBeans and give that same list to
 * CareAdapter. Tapping a row's follow button stores the row in mDataBean and sends a request
 * through MyFollowPresenter, whose success callback flips that row's flag. UpdateMyCareListEvent
 * updates rows matched by author tel. Follow flags are strings: "0" means followed and "1" means
 * not followed.
 */
package com.valvador.xiaoshixue.main.modules.mine.care;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.base.XShiBaseMvpActivity;
import com.valvador.xiaoshixue.main.modules.home.model.ConcernsChangeEvent;
import com.valvador.xiaoshixue.main.modules.mine.care.event.UpdateMyCareListEvent;
import com.valvador.xiaoshixue.main.modules.mine.iview.ICareAllView;
import com.valvador.xiaoshixue.main.modules.mine.model.CareAllResponse;
import com.valvador.xiaoshixue.main.modules.mine.presenter.CareCallPresenter;
import com.valvador.xiaoshixue.video_play.iview.IMyFollowView;
import com.valvador.xiaoshixue.video_play.model.MyFollowResponse;
import com.valvador.xiaoshixue.video_play.presenter.MyFollowPresenter;
import com.ixtaro.lib_base.header.LeftIconHeader;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.widget.header.BaseHeader;
import com.ixtaro.lib_base.views.EmptyView;
import com.ixtaro.lib_util.CollectionUtil;
import com.ixtaro.lib_util.CommonUtils;
import com.ixtaro.lib_util.img_loader.ImgLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCareActivity extends XShiBaseMvpActivity implements ICareAllView, IMyFollowView {
  private SmartRefreshLayout mSmartRefreshLayout;
  private RecyclerView mRvCare;
  private List<CareAllResponse.DataBean> mDataBeans;
  /**
   * Serves as both the request size and the load-more threshold: a page with fewer items than this
   * is treated as the last one.
   */
  private static final int PAGE_SIZE = 10;
  /**
   * Page index for the next request. refresh resets it to 0, and it moves forward only after a
   * full page arrives.
   */
  private int mPage;
  private CareCallPresenter mCareCallPresenter;
  private EmptyView mEmptyView;
  private CareAdapter mCareAdapter;
  private MyFollowPresenter mMyFollowPresenter;
  /**
   * The row whose follow toggle is in flight. onMyFollowReturned flips this object's flag, so the
   * click handler must set it before care() runs.
   */
  private CareAllResponse.DataBean mDataBean;

  public static void start(Context context) {
    Intent intent = new Intent(context, MyCareActivity.class);
    context.startActivity(intent);
  }

  @Override public void initData() {
    generateStayTimeInfo(getClass().toString(),
        _this().getString(R.string.text_my_care), "module" , "" , "" , "notice");
  }

  @Override public int layoutId() {
    return R.layout.activity_layout_care;
  }

  @Override public void initView() {
    LeftIconHeader mHeader = $(R.id.header);
    mHeader.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
      @Override public void onLeftClick(View view) {
        onBackPressed();
      }

      @Override public void onRightClick(View view) {

      }
    });
    mSmartRefreshLayout = $(R.id.refresh_layout);
    mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
    mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override public void onRefresh(RefreshLayout refreshLayout) {
        refresh();
      }
    });
    mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override public void onLoadMore(RefreshLayout refreshLayout) {
        loadMore();
      }
    });
    mRvCare = $(R.id.rv_care);
    mEmptyView = $(R.id.empty_view);
    // The first load starts with no refresh indicator active, so onCareAllSizeStart shows the
    // loading dialog for it.
    getMyCareAll();
  }

  public void refresh() {
    mPage = 0;
    getMyCareAll();
  }

  /**
   * No increment here: mPage was already advanced when the last full page arrived.
   */
  private void loadMore() {
    getMyCareAll();
  }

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

  private void getMyCareAll() {
    // Creates a new presenter if none exists yet or if the current one reports it is detached.
    if (mCareCallPresenter == null || mCareCallPresenter.isDetached()) {
      mCareCallPresenter = new CareCallPresenter(this);
    }
    mCareCallPresenter.careAll(_this(), mPage, PAGE_SIZE);
  }

  /**
   * The pull and load-more gestures show their own indicators, so the dialog appears only for
   * requests started from code, such as the first load.
   */
  @Override public void onCareAllSizeStart() {
    if (!isRefreshingOrLoadingMore()) {
      showDefaultLoadingDialog(getString(R.string.loading_data));
    }
  }

  @Override public void onCareAllSizeReturn(CareAllResponse careAllResponse) {
    // Stops whichever indicator the start callback chose, either the refresh layout's or the
    // dialog. onCareAllSizeError does the same.
    if (isRefreshingOrLoadingMore()) {
      stopRefreshing();
    } else {
      dismissDefaultLoadingDialog();
    }
    // A response that is not OK leaves the list, the page and the load-more state unchanged.
    if (!careAllResponse.isOK()) {
      return;
    }
    List<CareAllResponse.DataBean> data = careAllResponse.getData();
    boolean hasMoreData = CollectionUtil.size(data) >= PAGE_SIZE;
    mSmartRefreshLayout.setEnableLoadMore(hasMoreData);
    // isRefresh must be read before mPage is advanced, or a full first page would be taken for
    // load-more and the old rows would not be cleared. Example: page 0 returns 10 items, so
    // load-more is enabled, the list is cleared and refilled, and mPage becomes 1. A later
    // load-more returns 4 items, so load-more is disabled, mPage stays 1 and the list grows to 14.
    boolean isRefresh = (mPage == 0);
    if (hasMoreData) {
      mPage++;
    }
    if (mDataBeans == null) {
      mDataBeans = new ArrayList<>();
    }
    if (isRefresh) {
      mDataBeans.clear();
    }
    if (!CollectionUtil.isEmpty(data)) {
      mDataBeans.addAll(data);
    }
    // Checks the whole accumulated list. An empty later page leaves the shown rows in place, and
    // only an empty first page shows the empty view.
    if (CollectionUtil.isEmpty(mDataBeans)) {
      mRvCare.setVisibility(View.GONE);
      mEmptyView.setVisibility(View.VISIBLE);
      mEmptyView.showEmptyIconText(R.drawable.icon_empty_care,
          getString(R.string.care_nothing));
      return;
    }
    mRvCare.setVisibility(View.VISIBLE);
    mEmptyView.setVisibility(View.GONE);
    // Only the newly arrived page is marked as followed, so items toggled on this screen keep
    // their state across load-more.
    dealData(data);
    shooCareDetail();
  }

  /**
   * On failure the list and mPage stay as they were, so the next load-more asks for the same page
   * again.
   */
  @Override public void onCareAllSizeError(Throwable error) {
    if (isRefreshingOrLoadingMore()) {
      stopRefreshing();
    } else {
      dismissDefaultLoadingDialog();
    }
    ToastHelper.showCommonToast(_this(), getString(R.string.loading_data_failed));
  }

  private void dealData(List<CareAllResponse.DataBean> dataBeans) {
    // Every author in this list is followed, so mark each item as followed ("0")
    int size = CollectionUtil.size(dataBeans);
    for (int i = 0; i < size; i++) {
      CareAllResponse.DataBean dataBean = dataBeans.get(i);
      if (dataBean == null) {
        continue;
      }
      dataBean.setIsFollow("0");
    }
  }

  /**
   * The adapter holds the mDataBeans reference, so later calls pass the same list and only redraw.
   * Each call sets a new click listener, replacing the previous one.
   */
  private void shooCareDetail() {
    if (mCareAdapter == null) {
      mCareAdapter = new CareAdapter(MyCareActivity.this, mDataBeans);
      mRvCare.setLayoutManager(new LinearLayoutManager(_this()));
      mRvCare.setAdapter(mCareAdapter);
    } else {
      mCareAdapter.updateData(mDataBeans);
    }
    mCareAdapter.setOnClickIteListener(
        new CareAdapter.ClickItemListener() {
          @Override public void clickCare(CareAllResponse.DataBean dataBean) {
            mDataBean = dataBean;
            if (mDataBean == null) {
              return;
            }
            care();
          }

          @Override public void clickItem(CareAllResponse.DataBean dataBean) {
            // Opens the author's home page with the row's id and author tel.
            PersonHomePageActivity.start(_this(), dataBean.getId() ,dataBean.getAuthorTel());
          }
        }
    );
  }

  /**
   * Sends the follow request for the author tel of the row that the click handler stored in
   * mDataBean.
   */
  private void care() {
    if (mMyFollowPresenter == null || mMyFollowPresenter.isDetached()) {
      mMyFollowPresenter = new MyFollowPresenter(this);
    }
    mMyFollowPresenter.myFollow(_this(), mDataBean.getAuthorTel());
  }

  @Override public void onMyFollowStart() {
    showDefaultLoadingDialog(R.string.changing_state);
  }

  /**
   * If the response is not OK, the flag is not flipped and the row keeps its old label. On
   * success, ConcernsChangeEvent is posted before the null check, then the stored row toggles ("0"
   * becomes "1", any other value becomes "0") and the whole list is redrawn.
   */
  @Override public void onMyFollowReturned(MyFollowResponse myFollowResponse) {
    dismissDefaultLoadingDialog();
    if (!myFollowResponse.isOK()) {
      dismissDefaultLoadingDialog();
      return;
    }
    EventBus.getDefault().post(new ConcernsChangeEvent());
    if (null == mDataBean) {
      return;
    }
    String isFollow = mDataBean.getIsFollow();
    mDataBean.setIsFollow(TextUtils.equals(isFollow, "0") ? "1" : "0");
    if (mCareAdapter != null) {
      mCareAdapter.notifyDataSetChanged();
    }
  }

  @Override public void onMyFollowError(ApiException apiException) {
    dismissDefaultLoadingDialog();
    ToastHelper.showCommonToast(_this(), getString(R.string.loading_data_failed));
  }

  /**
   * Delivered on the main thread. Every row whose author tel matches gets the event's follow flag,
   * and the adapter redraws once for each matching row.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void updateMyCareListEvent(
      UpdateMyCareListEvent event) {
    String authorTel = event.getAuthorTel();
    event.getUserId();
    String isFollow = event.getIsFollow();
    int size = CollectionUtil.size(mDataBeans);
    for (int i = 0; i < size; i++) {
      CareAllResponse.DataBean dataBean = mDataBeans.get(i);
      if (dataBean == null) {
        continue;
      }
      dataBean.getId();
      if (TextUtils.equals(dataBean.getAuthorTel(), authorTel)) {
        dataBean.setIsFollow(isFollow);
        if (mCareAdapter != null) {
          mCareAdapter.updateData(mDataBeans);
        }
      }
    }
  }

  /**
   * Binds one author row per item. A flag equal to TYPE_NOT_FOLLOW draws the shape_orange_coner_6
   * button with the add icon and the care text. Any other value, null included, draws the
   * shape_gray_coner_6 button with the cancel text.
   */
  static class CareAdapter extends RecyclerView.Adapter<CareAdapter.CareHolder> {
    private Context mContext;
    private List<CareAllResponse.DataBean> mDataBeans;
    public final static String TYPE_NOT_FOLLOW = "1";
    public final static String TYPE_HAS_FOLLOW = "0";
    private ClickItemListener mClickIteListener;

    public interface ClickItemListener {
      public void clickCare(CareAllResponse.DataBean dataBean);

      public void clickItem(CareAllResponse.DataBean dataBean);
    }

    public CareAdapter(Context context, List<CareAllResponse.DataBean> dataBeans) {
      mContext = context;
      mDataBeans = dataBeans;
    }

    public void updateData(List<CareAllResponse.DataBean> dataBeans) {
      mDataBeans = dataBeans;
      notifyDataSetChanged();
    }

    @Override public CareHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new CareHolder(
          LayoutInflater.from(mContext).inflate(R.layout.layout_item_my_care, parent, false));
    }

    @Override public void onBindViewHolder(CareHolder holder, int position) {
      holder.bindData(position);
    }

    @Override public int getItemCount() {
      return CollectionUtil.size(mDataBeans);
    }

    class CareHolder extends RecyclerView.ViewHolder {
      private final ImageView ivHeadImage;
      private final TextView tvName;
      private final View careContainer;
      private final TextView tvCare;
      private final TextView tvIntroduction;
      private final View viewLine;
      private final View ivAdd;

      public CareHolder(View itemView) {
        super(itemView);
        ivHeadImage = itemView.findViewById(R.id.iv_head_image);
        tvName = itemView.findViewById(R.id.tv_name);
        careContainer = itemView.findViewById(R.id.care_container);
        ivAdd = itemView.findViewById(R.id.add);
        tvCare = itemView.findViewById(R.id.tv_care);
        tvIntroduction = itemView.findViewById(R.id.tv_introduction);
        viewLine = itemView.findViewById(R.id.view_line);
      }

      /**
       * The item is captured as final, so the click listeners set here report the row bound now.
       * Each rebind after recycling replaces both listeners.
       */
      public void bindData(int position) {
        final CareAllResponse.DataBean dataBean = mDataBeans.get(position);
        ImgLoader.INSTANCE.loadImage(dataBean.getAuthorHeadUrl(), R.drawable.iv_head_default,
            R.drawable.iv_head_default, ivHeadImage);
        tvName.setText(dataBean.getAuthor());
        String isFollow = dataBean.getIsFollow();
        CommonUtils.setViewBackground(careContainer, TextUtils.equals(isFollow, TYPE_NOT_FOLLOW) ?
            R.drawable.shape_orange_coner_6 : R.drawable.shape_gray_coner_6);
        ivAdd.setVisibility(
            TextUtils.equals(isFollow, TYPE_NOT_FOLLOW) ? View.VISIBLE : View.GONE);
        tvCare.setText(TextUtils.equals(isFollow, TYPE_NOT_FOLLOW) ?
            mContext.getString(R.string.care) : mContext.getString(R.string.cancel_care));
        tvCare.setTextColor(TextUtils.equals(isFollow, TYPE_NOT_FOLLOW) ?
            mContext.getResources().getColor(R.color.white) :
            mContext.getResources().getColor(R.color.text_a3a3a3));
        tvIntroduction.setText(dataBean.getRemark());
        // Only the last row hides its divider: with 14 rows, position 13 shows none.
        boolean isLastItem = (position == CollectionUtil.size(mDataBeans) - 1);
        viewLine.setVisibility(isLastItem ? View.GONE : View.VISIBLE);
        careContainer.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            if (mClickIteListener != null) {
              mClickIteListener.clickCare(dataBean);
            }
          }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            if (mClickIteListener != null) {
              mClickIteListener.clickItem(dataBean);
            }
          }
        });
      }
    }

    /**
     * Rows read this field when clicked, not when bound, so a newly set listener takes effect
     * without rebinding.
     */
    public void setOnClickIteListener(ClickItemListener clickIteListener) {
      mClickIteListener = clickIteListener;
    }

  }
}
