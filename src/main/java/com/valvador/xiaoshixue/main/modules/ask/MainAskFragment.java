/*
 * Builds the ask screen: a TabLayout bound to a ViewPagerCompat that holds four child fragments
 * (hot, waiting for your answer, mine, followed), each created with the logged-in user's name.
 * initData reads the context and current user. initView then finds the views and calls
 * initViewPager, which uses both values, so initData must run first. Tabs are styled by hand:
 * custom views come from MainAskPagerAdapter.getTabView, the first tab is styled as selected at
 * build time, and a listener swaps the styles after that. The search and logo views open the
 * search and quiz activities.
 */
package com.valvador.xiaoshixue.main.modules.ask;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.ask.adapter.MainAskPagerAdapter;
import com.valvador.xiaoshixue.main.modules.ask.fragment.ConcernAskFragment;
import com.valvador.xiaoshixue.main.modules.ask.fragment.HotAskFragment;
import com.valvador.xiaoshixue.main.modules.ask.fragment.MyAskFragment;
import com.valvador.xiaoshixue.main.modules.ask.fragment.WaitAskMeFragment;
import com.valvador.xiaoshixue.main.modules.ask.quiz.QuizActivity;
import com.valvador.xiaoshixue.main.view.ViewPagerCompat;
import com.ixtaro.lib_base.ui.fragment.BaseMvpFragment;
import com.ixtaro.lib_db.db.entity.UserInfo;
import com.ixtaro.lib_db.db.table_manager.UserInfoManager;

import java.util.ArrayList;
import java.util.List;

public class MainAskFragment extends BaseMvpFragment implements View.OnClickListener {

    private TabLayout mTabLayout;
    private ViewPagerCompat mViewPager;
    private Context mContext;
    private String mUserName;

    private boolean mLoadSuccess = false;//是否加载完成

    @Override
    public int layoutId() {
        return R.layout.fragment_ask;
    }

    @Override
    public void initData() {
        mContext = getContext();
        UserInfo currentLoginUser = UserInfoManager.getInstance(mContext).getCurrentLoginUser();
        // With no logged-in user, mUserName stays null and each child fragment below is created
        // with null.
        if(currentLoginUser!=null) {
            mUserName = currentLoginUser.getUsername();
        }
    }

    @Override
    public void initView() {
        $(R.id.ask_search).setOnClickListener(this);
        $(R.id.ask_logo).setOnClickListener(this);
        mTabLayout = $(R.id.ask_tab_layout);
        mViewPager = $(R.id.ask_view_pager);
        initViewPager();
    }



    @Override
    public void initEvent() {

    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        // Titles and fragments are added in the same order. The adapter takes its page count from
        // the titles list and its pages from the fragments list, so the two lists must keep the
        // same length and order.
        List<String> titles = new ArrayList<>();
        titles.add(mContext.getString(R.string.hot_ask));
        titles.add(mContext.getString(R.string.wait_your_answer));
        titles.add(mContext.getString(R.string.my_ask));
        titles.add(mContext.getString(R.string.my_concerns));
        List<BaseMvpFragment> fragments = new ArrayList<>();
        fragments.add(HotAskFragment.newInstance(mUserName));
        fragments.add(WaitAskMeFragment.newInstance(mUserName));
        fragments.add(MyAskFragment.newInstance(mUserName));
        fragments.add(ConcernAskFragment.newInstance(mUserName));
        MainAskPagerAdapter adapter = MainAskPagerAdapter.create(getChildFragmentManager(), mContext, titles, fragments);
        mViewPager.setAdapter(adapter);
        int pageCount = fragments.size();
        // Keeps every page alive: with 4 fragments the limit is 3, so the three pages beside the
        // current one stay attached and none is rebuilt when the user swipes back.
        mViewPager.setOffscreenPageLimit(pageCount-1);
        // Creates one tab per adapter page from getPageTitle. The loop below then replaces each
        // tab's content with a custom view.
        mTabLayout.setupWithViewPager(mViewPager);
        for(int i=0;i<adapter.getCount();++i) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if(tab==null) {
                continue;
            }
            tab.setCustomView(adapter.getTabView(i));
            // The first tab is styled as selected here because the listener is added after this
            // loop and does not fire for the tab that is already selected.
            if(i==0) {
               View customView =  tab.getCustomView();
                if(customView!=null) {
                    customView.setSelected(true);
                    TextView textView = customView.findViewById(R.id.main_ask_tab_title);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                    textView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    View viewById = customView.findViewById(R.id.main_ask_tab_indicator);
                    viewById.setVisibility(View.VISIBLE);
                }
            }
        }
        // Extending ViewPagerOnTabSelectedListener lets super still move the pager to the tapped
        // tab, while the overrides only restyle. A selected tab gets an 18sp bold white title with
        // its indicator shown. An unselected tab gets a 15sp regular title in color_99FFFFFF with
        // its indicator hidden.
        mTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager){
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                View customView =  tab.getCustomView();
                if(customView!=null) {
                    customView.setSelected(true);
                    TextView textView = customView.findViewById(R.id.main_ask_tab_title);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                    textView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    View viewById = customView.findViewById(R.id.main_ask_tab_indicator);
                    viewById.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                super.onTabUnselected(tab);
                View customView =  tab.getCustomView();
                if(customView!=null) {
                    customView.setSelected(false);
                    TextView textView = customView.findViewById(R.id.main_ask_tab_title);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    textView.setTypeface(Typeface.DEFAULT);
                    textView.setTextColor(ContextCompat.getColor(mContext, R.color.color_99FFFFFF));
                    View viewById = customView.findViewById(R.id.main_ask_tab_indicator);
                    // INVISIBLE keeps the indicator's space in the layout, so the tab does not
                    // change size as selection moves.
                    viewById.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Branches on the clicked view's id. Only the search and logo views register this
        // listener, in initView.
        int id = v.getId();
        if(id == R.id.ask_search) {
            AskSearchActivity.start(mContext);
        } else if(id == R.id.ask_logo) {
            QuizActivity.start(mContext);
        }
    }

    public void reload() {

    }

    public boolean isLoadSuccess() {
        return mLoadSuccess;
    }

    public static MainAskFragment newInstance() {
        // The arguments Bundle is empty because the fragment takes no parameters and looks up the
        // user itself in initData.
        Bundle bundle = new Bundle();
        MainAskFragment mainAskFragment = new MainAskFragment();
        mainAskFragment.setArguments(bundle);
        return mainAskFragment;
    }
}
