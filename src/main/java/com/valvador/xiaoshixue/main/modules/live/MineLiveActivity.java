/*
 * Shows a pull-to-refresh, paged list of RoomBean rows fetched through MineLivePresenter. initData
 * wires the header back button, the refresh layout, the RecyclerView with RvMineLiveAdapter and
 * its load-more listener, and then creates the presenter. onResume asks for the first page every
 * time the screen becomes visible. The presenter answers through onMineLiveListReturn, which ends
 * the refresh and load-more states, replaces or appends rows, and swaps the loading placeholder
 * for an empty view when no rows remain. onResume relies on mPresenter having been created in
 * initData.
 */
package com.valvador.xiaoshixue.main.modules.live;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.base.XShiBaseMvpActivity;
import com.valvador.xiaoshixue.databinding.ActivityMineLiveBinding;
import com.valvador.xiaoshixue.main.modules.live.adapter.RvMineLiveAdapter;
import com.valvador.xiaoshixue.main.modules.live.iview.IMineLiveListView;
import com.valvador.xiaoshixue.main.modules.live.model.RoomBean;
import com.valvador.xiaoshixue.main.modules.live.presenter.MineLivePresenter;
import com.valvador.xiaoshixue.main.modules.live.view.MEmptyView;
import com.valvador.xiaoshixue.main.modules.live.view.MLoadingView;
import com.ixtaro.lib_base.ui.widget.header.BaseHeader;

import java.util.List;

public class MineLiveActivity extends XShiBaseMvpActivity implements IMineLiveListView {

    /**
     * Kept so onMineLiveListReturn can stop the refresh animation; it stays null if the data
     * binding was unavailable.
     */
    private SmartRefreshLayout mRefreshLayout;
    private RvMineLiveAdapter mAdapter;
    /**
     * Created once in initData and shared by the refresh, load-more and resume paths; true asks
     * for the first page again, false asks for the next page.
     */
    private MineLivePresenter mPresenter;

    @Override
    public boolean enableSmallWin() {
        return true;
    }

    /**
     * Opens the screen without extras; the list itself is loaded by the presenter, not passed in.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MineLiveActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_mine_live;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        ViewDataBinding dataBinding = getDataBinding();
        // All view wiring and presenter creation happen only inside this check, so nothing is set
        // up when there is no binding.
        if (dataBinding != null) {
            ActivityMineLiveBinding binding = (ActivityMineLiveBinding) dataBinding;
            binding.header.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
                @Override
                public void onLeftClick(View v) {
                    onBackPressed();
                }

                @Override
                public void onRightClick(View v) {

                }
            });
            mRefreshLayout = binding.mineLiveRefresh;
            binding.mineLiveRefresh.setEnableRefresh(true);
            // A pull-down requests page one, and the reply comes back in onMineLiveListReturn with
            // isRefresh true, which replaces the list.
            binding.mineLiveRefresh.setOnRefreshListener(refreshLayout -> mPresenter.getMineLiveList(true));

            binding.mineLiveRv.setLayoutManager(new LinearLayoutManager(getContext()));
            mAdapter = new RvMineLiveAdapter();
            // The loading view acts as the placeholder until the first reply; onMineLiveListReturn
            // replaces it with an MEmptyView if no rows result.
            mAdapter.setEmptyView(new MLoadingView(getContext()));
            mAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
                mPresenter.getMineLiveList(false);
            });
            binding.mineLiveRv.setAdapter(mAdapter);

            // Guards against creating a second presenter if initData runs again.
            if (mPresenter == null) {
                mPresenter = new MineLivePresenter(this);
            }
        }
        generateStayTimeInfo(getClass().toString(), getString(R.string.text_my_work), "detail", "", "", "");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page one on each resume, so coming back from another screen, such as the push
        // screen opened from a row, shows current statuses.
        mPresenter.getMineLiveList(true);
    }

    /**
     * Refresh is always finished first. hasMore drives the load-more footer. A non-empty error
     * only shows a toast and keeps the rows already shown. Otherwise a refresh replaces the list,
     * and a later page is appended only when it is non-null.
     */
    @Override
    public void onMineLiveListReturn(boolean isRefresh, boolean hasMore, List<RoomBean> itemBeans, String error) {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        }
        if (mAdapter != null) {
            // For example, hasMore false disables further loading and shows the end state, while
            // true marks this page done and keeps loading enabled.
            mAdapter.getLoadMoreModule().setEnableLoadMore(hasMore);
            if (hasMore) {
                mAdapter.getLoadMoreModule().loadMoreComplete();
            } else {
                mAdapter.getLoadMoreModule().loadMoreEnd();
            }
            if (TextUtils.isEmpty(error)) {
                if (isRefresh) {
                    mAdapter.setNewInstance(itemBeans);
                } else {
                    if (itemBeans != null) {
                        mAdapter.addData(itemBeans);
                    }
                }
            } else {
                showToast(error);
            }
            // Checked after merging, so a failed first load with nothing on screen still gets the
            // empty view instead of the loading placeholder.
            boolean hasData = mAdapter.getData().size() > 0;

            if (!hasData) {
                MEmptyView emptyView = new MEmptyView(getContext());
                emptyView.getTv().setText("暂无直播计划");
                emptyView.getTv().setTextColor(getResources().getColor(R.color.color_649DF9));
                emptyView.getIv().setImageResource(R.drawable.ic_mine_live_empty);
                mAdapter.setEmptyView(emptyView);
            }
        }
    }

    @Override
    public boolean useDataBinding() {
        return true;
    }
}
