/*
 * Shows a two-page screen in a pager, with the extension page at index 0 and the invite-friend
 * page at index 1. The user can reach either page by swiping or by tapping one of two title
 * labels. Each label has an underline view, and each handler shows one underline and hides the
 * other so the pair follows the current page. The inner adapter creates the two fragments on first
 * request and keeps them in this activity's fields. initData passes the class name and a localized
 * title to the base class's stay-time helper.
 */
package com.valvador.xiaoshixue.main.modules.mine.extension_center;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.base.XShiBaseMvpActivity;
import com.valvador.xiaoshixue.main.modules.mine.extension_center.fragment.ExtensionCenterFragment;
import com.valvador.xiaoshixue.main.modules.mine.extension_center.fragment.InviteFriendFragment;
import com.valvador.xiaoshixue.main.view.ViewPagerCompat;
import com.ixtaro.lib_base.header.LeftIconHeader;
import com.ixtaro.lib_base.ui.widget.header.BaseHeader;

public class ExtensionCenterActivity extends XShiBaseMvpActivity implements View.OnClickListener {

    private ViewPagerCompat mVpExtensionCenter;
    private TextView mTvExtension;
    private TextView mTvInvite;
    private View mViewInvite;
    private View mViewExtension;
    private ExtensionCenterAdapter mExtensionCenterAdapter;
    private ExtensionCenterFragment mExtensionCenterFragment;
    private InviteFriendFragment mInviteFriendFragment;

    /**
     * Opens this screen with a plain explicit intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ExtensionCenterActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        // The first two arguments are the class name and a localized title string; the remaining
        // four are fixed literals passed through to the base-class helper.
        generateStayTimeInfo(getClass().toString(),_this().getString(R.string.text_tui_xiao),
                "module", "", "", "spread");
    }

    @Override
    public void initView() {
        LeftIconHeader headerView = $(R.id.header);
        headerView.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            @Override
            public void onLeftClick(View view) {
                onBackPressed();
            }

            @Override
            public void onRightClick(View view) {

            }
        });
        mTvExtension = $(R.id.tv_extension);
        mViewExtension = $(R.id.view_extension);
        mTvInvite = $(R.id.tv_invite);
        mViewInvite = $(R.id.view_invite);

        mVpExtensionCenter = $(R.id.vp_extension_center);
        // The adapter is built only once. If initView runs again on the same instance, the
        // existing adapter and its cached fragments are kept.
        if (mExtensionCenterAdapter == null) {
            mExtensionCenterAdapter = new ExtensionCenterAdapter(getSupportFragmentManager());
            mVpExtensionCenter.setAdapter(mExtensionCenterAdapter);
        }
        // The listener is attached further down, so no page-selected callback reaches it for the
        // first page. The underlines are set by hand here to match page 0.
        mVpExtensionCenter.setCurrentItem(0);
        mViewExtension.setVisibility(View.VISIBLE);
        mViewInvite.setVisibility(View.INVISIBLE);

        mVpExtensionCenter.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 shows the extension underline and page 1 shows the invite underline.
                // Other indexes leave both unchanged, and getCount only allows 0 and 1.
                if (position == 0) {
                    mViewExtension.setVisibility(View.VISIBLE);
                    mViewInvite.setVisibility(View.INVISIBLE);
                }else if(position == 1){
                    mViewExtension.setVisibility(View.INVISIBLE);
                    mViewInvite.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mTvExtension.setOnClickListener(this);
        mTvInvite.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A label tap smooth-scrolls to its page and sets the underlines at once. When the page
        // actually changes, onPageSelected then applies the same state again.
        switch (v.getId()) {
            case R.id.tv_extension:
                mVpExtensionCenter.setCurrentItem(0,true);
                mViewExtension.setVisibility(View.VISIBLE);
                mViewInvite.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_invite:
                mVpExtensionCenter.setCurrentItem(1,true);
                mViewExtension.setVisibility(View.INVISIBLE);
                mViewInvite.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public int layoutId() {
        return R.layout.activity_extension_center;
    }


    /**
     * getItem stores each fragment in the outer activity's fields. Repeated requests for a
     * position therefore return the same instance instead of a new one.
     */
    class ExtensionCenterAdapter extends FragmentStatePagerAdapter {

        public ExtensionCenterAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // For example, the first getItem(1) creates the InviteFriendFragment and stores it,
            // and every later getItem(1) returns that stored fragment. Any position other than 0
            // or 1 falls through to the null return.
            if (position == 0) {
                if (mExtensionCenterFragment == null) {
                    mExtensionCenterFragment = ExtensionCenterFragment.newInstance();
                }
                return mExtensionCenterFragment;
            } else if (position == 1) {
                if (mInviteFriendFragment == null) {
                    mInviteFriendFragment = InviteFriendFragment.newInstance();
                }
                return mInviteFriendFragment;
            }

            return null;
        }

        @Override
        public int getCount() {
            // This count must agree with the two branches in getItem and the two pages handled in
            // onPageSelected and onClick.
            return 2;
        }
    }
}
