/*
 * Feeds a ViewPager with fragments and titles built by the caller, and builds a custom tab view
 * for each page. The page count comes from the titles list while the pages come from the fragments
 * list. The two lists must therefore line up index for index, with at least as many fragments as
 * titles.
 */
package com.valvador.xiaoshixue.main.modules.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valvador.xiaoshixue.R;
import com.ixtaro.lib_base.ui.fragment.BaseMvpFragment;

import java.util.List;

/**
 * Des：主页 - ViewPager
 */
public class HomepagePagerAdapter extends FragmentStatePagerAdapter {
    private Context mContext;
    private List<BaseMvpFragment> mFragments;
    private List<String> mTitles;

    public static HomepagePagerAdapter create(FragmentManager fragmentManager, Context context, List<String> titles, List<BaseMvpFragment> fragments) {
        return new HomepagePagerAdapter(fragmentManager, context, titles, fragments);
    }

    public HomepagePagerAdapter(FragmentManager fragmentManager, Context context, List<String> titles, List<BaseMvpFragment> fragments) {
        super(fragmentManager);
        this.mContext = context;
        this.mFragments = fragments;
        this.mTitles = titles;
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

    public View getTabView(int position) {
        // The layout is inflated without a parent, so the layout parameters on the root element in
        // the XML are not applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_homepage_pager, null);
        TextView tabText = view.findViewById(R.id.homepage_tab_title);
        tabText.setText(mTitles.get(position));
        return view;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting every page as gone makes the pager drop and rebuild all pages on
        // notifyDataSetChanged, so replacing the lists takes effect.
        return POSITION_NONE;
    }
}
