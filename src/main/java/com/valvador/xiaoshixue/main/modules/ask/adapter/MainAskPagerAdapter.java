/*
 * Supplies the ask screen's pages from two caller-built lists. getItem reads the fragments list,
 * while the page count, page titles and tab views read the titles list, so both lists must match
 * in length and order. getTabView builds the custom tab view that MainAskFragment puts on each
 * tab.
 */
package com.valvador.xiaoshixue.main.modules.ask.adapter;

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

public class MainAskPagerAdapter extends FragmentStatePagerAdapter {

    private List<String> mTitles;
    private List<BaseMvpFragment> mFragments;
    private Context mContext;

    public MainAskPagerAdapter(@NonNull FragmentManager fm, Context context, List<String> titles, List<BaseMvpFragment> fragments) {
        super(fm);
        mContext = context;
        mFragments = fragments;
        mTitles = titles;
    }

    public static MainAskPagerAdapter create(@NonNull FragmentManager fm, Context context, List<String> titles, List<BaseMvpFragment> fragments) {
        return new MainAskPagerAdapter(fm, context, titles, fragments);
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
        // Inflated with no parent, so layout attributes on the root of adapter_main_ask_pager are
        // ignored at inflation.
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_main_ask_pager, null);
        TextView textView = view.findViewById(R.id.main_ask_tab_title);
        textView.setText(mTitles.get(position));
        return view;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

}
