/*
 * Lists authors page by page, ten rows per request, with pull-to-refresh and load-more, and lets
 * the user follow one with a tap. CareMorePresenter delivers each page to onCareMoreReturned,
 * which merges it into mDataBeans. The nested CareAdapter holds that same list, so removing a row
 * and notifying the adapter is enough to update the screen. Tapping a row's follow button stores
 * the row in mDataBean and calls MyFollowPresenter; on success the row is dropped and a
 * ConcernsChangeEvent is posted. An EventBus subscriber also drops rows, and each path that
 * changes the list switches between the RecyclerView and the empty view.
 */
package com.valvador.xiaoshixue.main.modules.home.care_more;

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
import com.valvador.xiaoshixue.main.modules.home.iview.ICareMoreView;
import com.valvador.xiaoshixue.main.modules.home.model.ConcernsChangeEvent;
import com.valvador.xiaoshixue.main.modules.home.model.response.CareMoreResponse;
import com.valvador.xiaoshixue.main.modules.home.presenter.CareMorePresenter;
import com.valvador.xiaoshixue.main.modules.mine.care.PersonHomePageActivity;
import com.valvador.xiaoshixue.main.modules.mine.care.event.UpdateMyCareListEvent;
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

public class CareMoreActivity extends XShiBaseMvpActivity implements IMyFollowView, ICareMoreView {

  /**
   * 1-based page number sent with the next fetch. refresh() resets it to 1, and onCareMoreReturned
   * advances it only after a full page, so after a short page it stays where it is.
   */
  private int mPage = 1;

  /**
   * Rows requested per fetch. A reply with at least this many rows is taken to mean more pages may
   * exist.
   */
  private static final int PAGE_SIZE = 10;

  private MyFollowPresenter mMyFollowPresenter;

  private SmartRefreshLayout mSmartRefreshLayout;
  private RecyclerView mRvCareMore;
  private EmptyView mEmptyView;
  private CareAdapter mCareAdapter;

  private CareMorePresenter mCareMorePresenter;
  /**
   * Rows gathered across pages, created on the first OK reply. The same list object is handed to
   * CareAdapter, so changes made here show once the adapter is notified.
   */
  private List<CareMoreResponse.RowsBean> mDataBeans;

  /**
   * Row whose follow button was tapped last; onMyFollowReturned removes this row from mDataBeans.
   */
  private CareMoreResponse.RowsBean mDataBean;

  /**
   * Launches the screen with no extras; loading always begins at page 1.
   */
  public static void start(Context context) {
    Intent intent = new Intent(context, CareMoreActivity.class);
    context.startActivity(intent);
  }

  @Override
  public int layoutId() {
    return R.layout.activity_care_more;
  }

  @Override
  public void initData() {
    generateStayTimeInfo(this.getClass().toString(), "",
        "detail", _this().getString(R.string.care_more), "", "");
  }

  @Override
  public void initView() {
    LeftIconHeader header = $(R.id.header);
    header.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
      @Override
      public void onLeftClick(View view) {
        onBackPressed();
      }

      @Override
      public void onRightClick(View view) {

      }
    });

    mSmartRefreshLayout = $(R.id.refresh_layout);
    // With this off, load-more is not offered while the list does not fill the screen.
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

    mRvCareMore = $(R.id.rv_care_more);
    mEmptyView = $(R.id.empty_view);

    // Initial fetch of page 1. With no refresh or load-more running, onCareMoreStart shows the
    // loading dialog instead.
    getNoneCare();
  }

  /**
   * 获取所有未关注的
   */
  private void getNoneCare() {
    // A new presenter is built only when none exists or the old one reports detached; refresh and
    // load-more reuse it.
    if (mCareMorePresenter == null || mCareMorePresenter.isDetached()) {
      mCareMorePresenter = new CareMorePresenter(this);
    }
    mCareMorePresenter.careMore(_this(), mPage, PAGE_SIZE);
  }

  @Override
  public void onCareMoreStart() {
    // Pull-to-refresh and load-more show their own indicator, so the dialog appears only on the
    // first load, when neither is active.
    if (!isRefreshingOrLoadingMore()) {
      showDefaultLoadingDialog(getString(R.string.loading_data));
    }
  }

  @Override
  public void onCareMoreReturned(CareMoreResponse response) {
    // Whichever indicator onCareMoreStart chose is closed here, before the OK check, so a rejected
    // reply does not leave a spinner running.
    if (isRefreshingOrLoadingMore()) {
      stopRefreshing();
    } else {
      dismissDefaultLoadingDialog();
    }

    if (!response.isOK()) {
      return;
    }

    List<CareMoreResponse.RowsBean> rows = response.getRows();
    // Example: 10 rows gives true; 4 rows gives false and turns load-more off.
    boolean enableLoadMore = CollectionUtil.size(rows) >= PAGE_SIZE;
    mSmartRefreshLayout.setEnableLoadMore(enableLoadMore);

    // Read before mPage is advanced, so a reply for page 1 replaces the list and any later page is
    // appended. Example: page 1 returns 10 rows, the list is cleared and filled, and mPage becomes
    // 2; page 2 returns 4 rows, they are appended, load-more turns off and mPage stays 2.
    boolean isRefresh = mPage == 1;
    if (enableLoadMore) {
      mPage++;
    }

    if (mDataBeans == null) {
      mDataBeans = new ArrayList<>();
    }

    if (isRefresh) {
      mDataBeans.clear();
    }

    if (!CollectionUtil.isEmpty(rows)) {
      mDataBeans.addAll(rows);
    }

    // Also covers a refresh that cleared the list and brought no rows.
    if (CollectionUtil.isEmpty(mDataBeans)) {
      mRvCareMore.setVisibility(View.GONE);
      mEmptyView.setVisibility(View.VISIBLE);
      mEmptyView.showEmptyIconText(R.drawable.icon_empty_care, getString(R.string.care_more_nothing));
    } else {
      mRvCareMore.setVisibility(View.VISIBLE);
      mEmptyView.setVisibility(View.GONE);

      // Runs over the whole list, not just the new page, so every row is set again to "1". That is
      // the adapter's TYPE_NOT_FOLLOW, which draws the orange follow button.
      dealData(mDataBeans);

      shooCareDetail();
    }
  }

  @Override
  public void onCareMoreError(ApiException e) {
    // The list and mPage are left unchanged on error, so a retry asks for the same page again.
    if (isRefreshingOrLoadingMore()) {
      stopRefreshing();
    } else {
      dismissDefaultLoadingDialog();
    }

    ToastHelper.showCommonToast(_this(),  getString(R.string.loading_data_failed));
  }

  private void dealData(List<CareMoreResponse.RowsBean> rowsBeans) {
    int size = CollectionUtil.size(rowsBeans);
    for (int i = 0; i < size; i++) {
      CareMoreResponse.RowsBean rowsBean = rowsBeans.get(i);
      // Null rows are skipped here but stay in the list.
      if (rowsBean == null) {
        continue;
      }
      rowsBean.setIsFollow("1");
    }
  }

  private void shooCareDetail() {
    // The adapter and layout manager are set up once; later replies pass the same list and rebind
    // every row.
    if (mCareAdapter == null) {
      mCareAdapter = new CareAdapter(this, mDataBeans);
      mRvCareMore.setLayoutManager(new LinearLayoutManager(_this()));
      mRvCareMore.setAdapter(mCareAdapter);
    } else {
      mCareAdapter.updateData(mDataBeans);
    }
    // Set again on each reply, replacing the previous listener.
    mCareAdapter.setOnClickIteListener(new CareAdapter.ClickItemListener() {
      @Override
      public void clickCare(CareMoreResponse.RowsBean dataBean) {
        // Stored before the null check. care() reads its author tel, and onMyFollowReturned uses
        // it to know which row to remove.
        mDataBean = dataBean;

        if (mDataBean == null) {
          return;
        }

        // 此时设置成关注
        care();
      }

      @Override
      public void clickItem(CareMoreResponse.RowsBean dataBean) {
        // Opens the author's page with the row's id and author tel.
        PersonHomePageActivity.start(_this(), dataBean.getId(), dataBean.getAuthorTel());
      }
    });
  }

  /**
   * 关注、取消关注
   */
  private void care() {
    // Same lazy rebuild rule as getNoneCare, applied to the follow presenter.
    if (mMyFollowPresenter == null || mMyFollowPresenter.isDetached()) {
      mMyFollowPresenter = new MyFollowPresenter(this);
    }
    mMyFollowPresenter.myFollow(_this(), mDataBean.getAuthorTel());
  }

  @Override
  public void onMyFollowStart() {
    showDefaultLoadingDialog(R.string.changing_state);
  }

  @Override
  public void onMyFollowReturned(MyFollowResponse response) {
    dismissDefaultLoadingDialog();
    if (!response.isOK()) {
      dismissDefaultLoadingDialog();
      return;
    }
    // Posted only after an OK reply.
    EventBus.getDefault().post(new ConcernsChangeEvent());

    if (mDataBean != null) {
      // remove(Object) matches with equals, which is identity unless RowsBean overrides it.
      // Because the adapter holds this same list, notifyDataSetChanged is enough to redraw.
      mDataBeans.remove(mDataBean);

      if (mCareAdapter != null) {
        mCareAdapter.notifyDataSetChanged();
      }
    }

    // Removing the last row switches to the empty view without a new fetch.
    if (CollectionUtil.isEmpty(mDataBeans)) {
      mRvCareMore.setVisibility(View.GONE);
      mEmptyView.setVisibility(View.VISIBLE);
      mEmptyView.showEmptyIconText(R.drawable.icon_empty_care, getString(R.string.care_more_nothing));
    } else {
      mRvCareMore.setVisibility(View.VISIBLE);
      mEmptyView.setVisibility(View.GONE);
    }


  }

  @Override
  public void onMyFollowError(ApiException e) {
    dismissDefaultLoadingDialog();
    ToastHelper.showCommonToast(_this(), getString(R.string.loading_data_failed));
  }

  /**
   * Starts again from page 1; onCareMoreReturned then clears the list because mPage is 1.
   */
  public void refresh() {
    mPage = 1;

    getNoneCare();
  }

  private void loadMore() {
    // Requests whatever page mPage holds after the last full page.
    getNoneCare();
  }

  /**
   * Finishes only the indicator that is active, so this one helper serves both refresh and
   * load-more.
   */
  private void stopRefreshing() {
    if (mSmartRefreshLayout.isRefreshing()) {
      mSmartRefreshLayout.finishRefresh();
    }
    if (mSmartRefreshLayout.isLoading()) {
      mSmartRefreshLayout.finishLoadMore();
    }
  }

  private boolean isRefreshingOrLoadingMore() {
    return (mSmartRefreshLayout.isRefreshing() || mSmartRefreshLayout.isLoading());
  }

  /**
   * Draws each row from the list it was given by reference. updateData swaps that reference and
   * rebinds all rows.
   */
  static class CareAdapter extends RecyclerView.Adapter<CareAdapter.CareHolder> {

    private Context mContext;
    private List<CareMoreResponse.RowsBean> mDataBeans;

    private ClickItemListener mClickIteListener;

    /**
     * Only "1" selects the orange follow look. "0" and any other value, null included, get the
     * gray cancel look.
     */
    public static final String TYPE_NOT_FOLLOW = "1";
    public static final String TYPE_HAS_FOLLOW = "0";

    public interface ClickItemListener {
      void clickCare(CareMoreResponse.RowsBean dataBean);

      void clickItem(CareMoreResponse.RowsBean dataBean);
    }

    public CareAdapter(Context context, List<CareMoreResponse.RowsBean> dataBeans) {
      mContext = context;
      mDataBeans = dataBeans;
    }

    public void updateData(List<CareMoreResponse.RowsBean> dataBeans) {
      mDataBeans = dataBeans;

      notifyDataSetChanged();
    }

    @Override
    public CareHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new CareHolder(LayoutInflater
          .from(mContext).inflate(R.layout.layout_item_care_more, parent, false));
    }

    @Override
    public void onBindViewHolder(CareHolder holder, int position) {
      holder.bindData(position);
    }

    @Override
    public int getItemCount() {
      return CollectionUtil.size(mDataBeans);
    }

    public void setOnClickIteListener(ClickItemListener listener) {
      mClickIteListener = listener;
    }

    class CareHolder extends RecyclerView.ViewHolder {

      private ImageView ivHeadImage;
      private TextView tvName;
      private View careContainer;
      private View ivAdd;
      private TextView tvCare;
      private TextView tvIntroduction;
      private View viewLine;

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

      public void bindData(int position) {
        // The row is read at bind time from the adapter's current list.
        CareMoreResponse.RowsBean dataBean = mDataBeans.get(position);
        ImgLoader.INSTANCE.loadImage(dataBean.getAuthorHeadUrl(), R.drawable.iv_head_default,
            R.drawable.iv_head_default, ivHeadImage);
        tvName.setText(dataBean.getAuthor());

        String isFollow = dataBean.getIsFollow();

        CommonUtils.setViewBackground(careContainer, TextUtils.equals(isFollow, TYPE_NOT_FOLLOW) ?
            R.drawable.shape_orange_coner_6 : R.drawable.shape_gray_coner_6);
        ivAdd.setVisibility(TextUtils.equals(isFollow, TYPE_NOT_FOLLOW) ? View.VISIBLE : View.GONE);
        tvCare.setText(TextUtils.equals(isFollow, TYPE_NOT_FOLLOW) ? mContext.getString(R.string.care)
            : mContext.getString(R.string.cancel_care));
        tvCare.setTextColor(TextUtils.equals(isFollow, TYPE_NOT_FOLLOW) ?
            mContext.getResources().getColor(R.color.white) : mContext.getResources().getColor(R.color.text_a3a3a3));
        tvIntroduction.setText(dataBean.getRemark());

        // The divider is hidden under the final row only. Rows bound earlier keep their divider
        // until they are rebound, which notifyDataSetChanged triggers.
        boolean isLastOne = position == CollectionUtil.size(mDataBeans) - 1;

        viewLine.setVisibility(isLastOne ? View.GONE : View.VISIBLE);

        // Listeners are replaced on every bind and capture the row bound now, so a recycled holder
        // reports its current row.
        careContainer.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            if (mClickIteListener != null) {
              mClickIteListener.clickCare(dataBean);
            }
          }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (mClickIteListener != null) {
              mClickIteListener.clickItem(dataBean);
            }
          }
        });
      }
    }
  }

  /**
   * Runs on the main thread, so it may touch views directly. A row is removed only when its author
   * tel matches the event's and the event's isFollow is "0".
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void updateMyCareListEvent(UpdateMyCareListEvent event) {
    String authorTel = event.getAuthorTel();
    String isFollow = event.getIsFollow();

    int careSize = CollectionUtil.size(mDataBeans);

    // Example: rows [A, B, A] and an event for A with "0". At i=0, A is removed, giving [B, A]
    // with size 2, and i goes back to 0. B is kept. At i=1, A is removed, giving [B], and the loop
    // ends.
    for (int i = 0; i < careSize; i++) {
      CareMoreResponse.RowsBean rowsBean = mDataBeans.get(i);
      if (rowsBean == null) {
        continue;
      }

      String authorTel1 = rowsBean.getAuthorTel();
      if (TextUtils.equals(authorTel1, authorTel) && TextUtils.equals(isFollow, "0")) {
        mDataBeans.remove(i);
        // the list shrank, so stay on this index and stop one earlier
        i--;
        careSize--;

        if (mCareAdapter != null) {
          // The adapter is given the list after each removal, so every removal rebinds all rows.
          mCareAdapter.updateData(mDataBeans);
        }
      }
    }

    // Runs even when nothing matched, so the view state is checked again after every event.
    if (CollectionUtil.isEmpty(mDataBeans)) {
      mRvCareMore.setVisibility(View.GONE);
      mEmptyView.setVisibility(View.VISIBLE);
      mEmptyView.showEmptyIconText(R.drawable.icon_empty_care, getString(R.string.care_more_nothing));
    } else {
      mRvCareMore.setVisibility(View.VISIBLE);
      mEmptyView.setVisibility(View.GONE);
    }
  }
}
