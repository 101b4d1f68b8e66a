/*
 * Feeds the order pages to a ViewPager from a fragment list and a parallel title array, and builds
 * each tab's custom view. getItem indexes the fragments, while getCount, getPageTitle and
 * getTabView use the title array. Both must therefore hold the same number of entries in the same
 * order.
 */
package com.valvador.xiaoshixue.main.modules.mine.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valvador.xiaoshixue.R;
import com.ixtaro.lib_base.ui.fragment.BaseMvpFragment;

import java.util.List;

public class OrderPagerAdapter extends FragmentStatePagerAdapter {
    private Context mContext;
    private List<BaseMvpFragment> mFragments;
    private String[] mTitles;


    public OrderPagerAdapter(@NonNull FragmentManager fm, Context context, String[] titles, List<BaseMvpFragment> fragments) {
        super(fm);
        mContext = context;
        mFragments = fragments;
        mTitles = titles;
    }

    /**
     * Static factory that only forwards to the constructor.
     */
    public static OrderPagerAdapter create(FragmentManager fragmentManager, Context context, String[] titles, List<BaseMvpFragment> fragments) {
        return new OrderPagerAdapter(fragmentManager, context, titles, fragments);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }

    public View getTabView(int position) {
        // Inflates the tab layout with no parent, so layout params from the XML root are not
        // applied. The label text comes from the same array as getPageTitle.
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_order_pager, null);
        TextView title = view.findViewById(R.id.tv_tab_title);
        title.setText(mTitles[position]);
        return view;
    }

    /**
     * Returning POSITION_NONE makes the pager treat every page as removed on notifyDataSetChanged
     * and rebuild all of them.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        // 返回刷新数据源
        return POSITION_NONE;
    }
}
