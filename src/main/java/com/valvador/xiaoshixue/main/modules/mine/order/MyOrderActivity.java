/*
 * Shows the user's orders as three tabbed pages: all orders, orders awaiting payment and paid
 * orders. initData stores the context and passes the class name and page title to
 * generateStayTimeInfo. initView then sets up the header and calls initViewPager. initViewPager
 * pairs a fragment list with title strings in an OrderPagerAdapter, links the TabLayout to the
 * pager, gives each tab a custom view and keeps that view's selected state and indicator in step
 * with tab selection. A left click on the header closes the screen.
 */
package com.valvador.xiaoshixue.main.modules.mine.order;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.base.XShiBaseMvpActivity;
import com.valvador.xiaoshixue.main.modules.mine.order.adapter.OrderPagerAdapter;
import com.valvador.xiaoshixue.main.modules.mine.order.fragment.AllOrderFragment;
import com.valvador.xiaoshixue.main.modules.mine.order.fragment.AlreadyPayFragment;
import com.valvador.xiaoshixue.main.modules.mine.order.fragment.PreparePayFragment;
import com.valvador.xiaoshixue.main.view.NoScrollViewPager;
import com.ixtaro.lib_base.header.LeftIconHeader;
import com.ixtaro.lib_base.ui.fragment.BaseMvpFragment;
import com.ixtaro.lib_base.ui.widget.header.BaseHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   :我的订单
 */
public class MyOrderActivity extends XShiBaseMvpActivity implements BaseHeader.OnTitleClickListener {
    private TabLayout mTabLayout;
    private NoScrollViewPager mViewPager;
    private Context mContext;

    /**
     * Starts this screen with a plain explicit Intent that carries no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, MyOrderActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void initData() {
        // initView and initViewPager read mContext, so this assignment must run before they do.
        mContext = this;
        generateStayTimeInfo(this.getClass().toString(), _this().getString(R.string.text_ding_dan), "module", "", "", "order");
    }

    @Override
    public void initView() {
        LeftIconHeader header = $(R.id.header);
        header.setTitle(mContext.getString(R.string.text_ding_dan));
        header.setOnTitleClickListener(this);

        mTabLayout = $(R.id.my_order_tab_layout);
        mViewPager = $(R.id.my_order_view_pager);

        initViewPager();
    }

    private void initViewPager() {
        mViewPager.setScroll(false);
        List<BaseMvpFragment> fragments = new ArrayList<>();
        fragments.add(AllOrderFragment.newInstance());
        fragments.add(PreparePayFragment.newInstance());
        fragments.add(AlreadyPayFragment.newInstance());

        // Each title must stay at the same index as its fragment above, because the adapter pairs
        // them by index and takes its page count from this array's length.
        String[] titles = {mContext.getString(R.string.all),
                mContext.getString(R.string.prepare_pay),
                mContext.getString(R.string.already_pay)};
        OrderPagerAdapter adapter = OrderPagerAdapter.create(getSupportFragmentManager(), mContext, titles, fragments);
        mViewPager.setAdapter(adapter);
        //设置预加载数量
        mViewPager.setOffscreenPageLimit(fragments.size() - 1);
        //绑定
        mTabLayout.setupWithViewPager(mViewPager);
        // With three fragments the offscreen limit above works out to 2, so all three pages stay
        // alive. Each tab gets the adapter's custom view. Tab 0 is marked selected here by hand
        // because the listener below is added after setupWithViewPager, so it never sees the first
        // selection.
        for (int i = 0; i < adapter.getCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(adapter.getTabView(i));
                if (i == 0) {
                    View tabView = tab.getCustomView();
                    if (tabView != null) {
                        tabView.setSelected(true);
                        tabView.findViewById(R.id.view_tab_indicator).setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // Extending ViewPagerOnTabSelectedListener keeps the page switch that the super calls
        // make. The overrides toggle the custom view's selected state and show or hide its
        // indicator. Tabs with no custom view are skipped.
        mTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                View v = tab.getCustomView();
                if (v != null) {
                    v.setSelected(true);
                    v.findViewById(R.id.view_tab_indicator).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                super.onTabUnselected(tab);
                View v = tab.getCustomView();
                if (v != null) {
                    v.setSelected(false);
                    v.findViewById(R.id.view_tab_indicator).setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public int layoutId() {
        return R.layout.activity_my_order;
    }


    @Override
    public void onLeftClick(View v) {
        // The left header icon closes the screen; onRightClick does nothing.
        finish();
    }

    @Override
    public void onRightClick(View v) {

    }
}
