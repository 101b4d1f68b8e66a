/*
 * Supplies the fragments and tab titles for the home page's bottom pager, with
 * FragmentStatePagerAdapter creating pages and saving fragment state as the user moves between
 * them. The page count comes from the titles list while pages come from the fragments list, so
 * both lists must be index-aligned and the fragments list at least as long as the titles.
 * getTabView builds a custom tab view for a position from the same titles.
 */
package com.valvador.xiaoshixue.main.modules.home.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valvador.xiaoshixue.R;
import com.ixtaro.lib_base.ui.fragment.BaseMvpFragment;

import java.util.List;

/**
 * 首页底部滑动的子页面
 */
public class HomepageBottomPagerAdapter extends FragmentStatePagerAdapter {

    private Context mContext;
    private List<String> mTitles;
    private List<BaseMvpFragment> mFragments;


    public HomepageBottomPagerAdapter(FragmentManager fm, Context context, List<String> mTitles, List<BaseMvpFragment> mFragments) {
        super(fm);
        this.mContext = context;
        this.mFragments = mFragments;
        this.mTitles = mTitles;
    }

    public static HomepageBottomPagerAdapter create(FragmentManager fm, Context context, List<String> titles, List<BaseMvpFragment> mFragments) {
        return new HomepageBottomPagerAdapter(fm, context, titles, mFragments);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    // 自定义title的view
    public View getTabView(int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_homepage_bottom_pager, null);
        TextView tv = view.findViewById(R.id.homepage_tab_title);
        tv.setText(mTitles.get(position));
        return view;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting every fragment as gone makes notifyDataSetChanged rebuild all pages, so
        // changes to the lists become visible.
        return POSITION_NONE;
    }
}
