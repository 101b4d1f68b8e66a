/*
 * Shows another user's profile page: a collapsing header with avatar, name, organisation, gender,
 * four counts and a follow button, above a tab pager of that user's content. initView wires the
 * views, empties the tab list and requests author info keyed by the tel extra. The presenter
 * callbacks fill the header, add tabs according to the returned user type and then build the
 * pager; on failure the pager is built with whatever tabs exist. The follow button sends a follow
 * request, and success flips mCurrentFollowType locally and posts a ConcernsChangeEvent;
 * onBackPressed posts the final follow state in an UpdateMyCareListEvent. A nested listener turns
 * AppBarLayout offsets into expanded, collapsed or in-between states, which swap the floating back
 * button for the header bar.
 */
package com.valvador.xiaoshixue.main.modules.mine.care;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.base.XShiBaseMvpActivity;
import com.valvador.xiaoshixue.main.modules.circle.model.TabModel;
import com.valvador.xiaoshixue.main.modules.home.model.ConcernsChangeEvent;
import com.valvador.xiaoshixue.main.modules.mine.care.event.UpdateMyCareListEvent;
import com.valvador.xiaoshixue.main.modules.mine.care.fragment.AllFragment;
import com.valvador.xiaoshixue.main.modules.mine.care.fragment.ArticleFragment;
import com.valvador.xiaoshixue.main.modules.mine.care.fragment.AskFragment;
import com.valvador.xiaoshixue.main.modules.mine.care.fragment.VideoFragment;
import com.valvador.xiaoshixue.main.modules.mine.care.fragment.XyCircleFragment;
import com.valvador.xiaoshixue.main.modules.mine.iview.IAuthorInfoView;
import com.valvador.xiaoshixue.main.modules.mine.model.AuthorInfoResponse;
import com.valvador.xiaoshixue.main.modules.mine.presenter.AuthorInfoPresenter;
import com.valvador.xiaoshixue.video_play.iview.IMyFollowView;
import com.valvador.xiaoshixue.video_play.model.MyFollowResponse;
import com.valvador.xiaoshixue.video_play.presenter.MyFollowPresenter;
import com.ixtaro.lib_base.header.LeftIconHeader;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.widget.header.BaseHeader;
import com.ixtaro.lib_util.CollectionUtil;
import com.ixtaro.lib_util.CommonUtils;
import com.ixtaro.lib_util.URLDecoderUtil;
import com.ixtaro.lib_util.img_loader.ImgLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PersonHomePageActivity extends XShiBaseMvpActivity implements IAuthorInfoView,
        View.OnClickListener, IMyFollowView {

    private XTabLayout mXTabLayout;
    private ViewPager mViewPageContent;
    /**
     * Starts empty and is filled only by onAuthorInfReturn; the pager adapter holds this same list
     * object, not a copy.
     */
    private List<TabModel> mTabModels;
    private PersonHomePagerAdapter mPersonHomePagerAdapter;
    private static final String EXTRA_USER_ID = "userId";
    private static final String EXTRA_AUTHOR_TEL = "AuthorTel";
    /**
     * Only carried back out in UpdateMyCareListEvent; every request and every fragment is keyed by
     * mAuthorTel instead.
     */
    private String mUserId;
    private AuthorInfoPresenter mAuthorInfoPresenter;
    private ImageView mIvHead;
    private TextView mTvName;
    private TextView mTvIntroduction;
    private ImageView mIvMedal;
    private ImageView mIvSex;
    private View mCareContainer;
    private View mAdd;
    private TextView mTvCare;
    /**
     * Identifies the author for the info request, the follow request and each tab fragment's
     * newInstance call.
     */
    private String mAuthorTel;
    private TextView mTvWorkCount;
    private TextView mTvLikeCount;
    private TextView mTvFansCount;
    private TextView mTvCareCount;
    private static final String SEXY_BOY = "1";
    private static final String SEXY_WOMAN = "2";
    /**
     * Follow states as the server sends them, where "0" means followed and "1" means not followed;
     * they are public so receivers of UpdateMyCareListEvent can compare against them.
     */
    public static final String TYPE_HAS_FOLLOW = "0";
    public static final String TYPE_NOT_FOLLOW = "1";
    private String mCurrentFollowType = TYPE_HAS_FOLLOW;//用于向外返回关注状态

    private MyFollowPresenter mMyFollowPresenter;


    /**
     * The single argument is stored as the author tel extra, not as the user id, and the user id
     * is set to an empty string.
     */
    public static void start(Context context, String loginId) {
        PersonHomePageActivity.start(context, "", loginId);
    }


    public static void start(Context context, String userId, String mAuthorTel) {
        Intent intent = new Intent(context, PersonHomePageActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_AUTHOR_TEL, mAuthorTel);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Both extras may be null if the caller did not put them; null tel values are passed
            // straight on to the presenters.
            mUserId = intent.getStringExtra(EXTRA_USER_ID);
            mAuthorTel = intent.getStringExtra(EXTRA_AUTHOR_TEL);
            generateStayTimeInfo(getClass().toString(), "", "detail"
                    , "个人主页", mAuthorTel, "info");
        }
    }

    @Override
    public void initView() {
        // The floating back button shown while the header is expanded; it routes through
        // onBackPressed so the follow state is still posted.
        $(R.id.left_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((LeftIconHeader) $(R.id.header)).setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                onBackPressed();
            }

            @Override
            public void onRightClick(View v) {
            }
        });
        ((AppBarLayout) $(R.id.appbar_layout)).addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    //展开状态
                    $(R.id.left_container).setVisibility(View.VISIBLE);
                    $(R.id.header).setVisibility(View.GONE);
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    $(R.id.left_container).setVisibility(View.GONE);
                    $(R.id.header).setVisibility(View.VISIBLE);

                } else {
                    //中间状态
                    $(R.id.left_container).setVisibility(View.GONE);
                    $(R.id.header).setVisibility(View.VISIBLE);
                }
            }
        });
        //初始化控件
        mIvHead = $(R.id.iv_head);
        mTvName = $(R.id.tv_name);
        mTvIntroduction = $(R.id.tv_introduction);
        mIvMedal = $(R.id.iv_medal);
        mIvSex = $(R.id.iv_sexy);
        mCareContainer = $(R.id.care_container);
        mAdd = $(R.id.add);
        mTvCare = $(R.id.tv_care);
        mTvWorkCount = $(R.id.tv_work_count);
        mTvLikeCount = $(R.id.tv_like_count);
        mTvFansCount = $(R.id.tv_fans_count);
        mTvCareCount = $(R.id.tv_care_count);
        mXTabLayout = $(R.id.tab_layout);
        mViewPageContent = $(R.id.viewpager_content);
        mCareContainer.setOnClickListener(this);
        initTabList();
        // mAuthorTel must already have been read by initData, and initTabList must run first so
        // the callback appends to a fresh list.
        getMobileQueryInfo();
    }


    @Override
    public void onBackPressed() {
        // Posted before the activity finishes so the list screen can update this author's row; it
        // carries the state as last toggled here, which may differ from the state the screen was
        // opened with.
        EventBus.getDefault().post(new UpdateMyCareListEvent(mUserId, mAuthorTel, mCurrentFollowType));
        super.onBackPressed();
    }


    private void getMobileQueryInfo() {
        //获取作者信息
        if (mAuthorInfoPresenter == null || mAuthorInfoPresenter.isDetached()) {
            mAuthorInfoPresenter = new AuthorInfoPresenter(this);
        }
        mAuthorInfoPresenter.authorInfo(_this(), mAuthorTel);
    }


    @Override
    public void onAuthorInfStart() {
        showDefaultLoadingDialog(getString(R.string.get_user_product));
    }

    @Override
    public void onAuthorInfReturn(AuthorInfoResponse response) {
        dismissDefaultLoadingDialog();
        // On a failed response no tabs are added, so the pager is built with zero pages and the
        // header keeps its layout defaults.
        if (!response.isOK()) {
            showTabs();
            return;
        }
        AuthorInfoResponse.DataBean dataBean = response.getData();
        //显示用户信息
        showUserInfo(dataBean);
        //按用户类型添加标签
        String userType = dataBean.getUserType();
        // User type "0" gets four tabs with types 0, 1, 2 and 4 in that order; type "2" gets only
        // the question tab (4); any other type, or null, gets none. Type 3 is never added here
        // even though the adapter can build it.
        if (TextUtils.equals(userType, "0")) {
            //mTabModels所有
            mTabModels.add(new TabModel(0, getString(R.string.all)));
            //mTabModels视频
            mTabModels.add(new TabModel(1, getString(R.string.video_hint)));
            //mTabModels专栏
            mTabModels.add(new TabModel(2, getString(R.string.zhuan_lan_hint)));
            //mTabModels问答
            mTabModels.add(new TabModel(4, getString(R.string.ask)));
        } else if (TextUtils.equals(userType, "2")) {
            //提问的问题 需要显示
            mTabModels.add(new TabModel(4, getString(R.string.ask)));
        }

        //初始化fragment
        showTabs();
    }

    @Override
    public void onAuthorInfError(ApiException e) {
        dismissDefaultLoadingDialog();
        // The error code is appended to the failure text, and the pager is still built, with no
        // tabs, so the screen is not left without an adapter.
        ToastHelper.showCommonToast(_this(), getString(R.string.loading_data_failed) + e.getCode());
        showTabs();
    }


    private void showUserInfo(AuthorInfoResponse.DataBean dataBean) {
        String headerUrl = dataBean.getHeadUrl();
        // An empty or null URL falls back to the default avatar; otherwise the URL is decoded
        // before loading.
        if (TextUtils.isEmpty(headerUrl)) {
            mIvHead.setImageResource(R.drawable.iv_head_default);
        } else {
            ImgLoader.INSTANCE.loadImage(URLDecoderUtil.getDecodeStr(headerUrl), mIvHead);
        }
        //显示名字
        mTvName.setText(dataBean.getAuthor());
        //显示机构
        mTvIntroduction.setText(_this().getString(R.string.introduce) + dataBean.getOrgName());
        //显示加v
        String orgState = dataBean.getOrgStatus();
        // The medal shows only when the org status is exactly "2"; any other value, including
        // null, hides it.
        mIvMedal.setVisibility(TextUtils.equals(orgState, "2") ? View.VISIBLE : View.GONE);
        //显示性别
        setSexy(dataBean.getSex());
        //显示 作品数量
        mTvWorkCount.setText(showWorkCount(dataBean.getContentNumber(), getString(R.string.work_hint)));
        //显示 关注数量
        mTvCareCount.setText(showWorkCount(dataBean.getFocusNubmer(), getString(R.string.care_hint)));
        //显示 粉丝数量
        mTvFansCount.setText(showWorkCount(dataBean.getFansNubmer(), getString(R.string.fans_hint)));
        //显示 获赞数量
        mTvLikeCount.setText(showWorkCount(dataBean.getPraiseNubmer(), getString(R.string.like_hint)));
        //是否已关注 0 已关注 1未关注
        mCurrentFollowType = dataBean.getIsFollow();
        setCareViewStatus();
    }

    /**
     * Builds "count + hint" and styles only the digits: for count 128, countLength is 3, so
     * characters 0 to 3 get the dark colour, the 32 font size and bold, while the hint text keeps
     * the TextView's own style. For a negative count such as -5, the minus sign is counted and
     * styled too.
     */
    private SpannableStringBuilder showWorkCount(int count, String hint) {
        StringBuilder countBuilder = new StringBuilder();
        countBuilder.append(count).append(hint);
        SpannableStringBuilder countSpan = new SpannableStringBuilder(countBuilder);
        int countLength = String.valueOf(count).length();
        countSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_1C1C1C)),
                0, countLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        countSpan.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelOffset(R.dimen.font_32)),
                0, countLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        countSpan.setSpan(new StyleSpan(Typeface.BOLD),
                0, countLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return countSpan;
    }

    //设置性别 1 男孩 2 女孩
    private void setSexy(String sex) {
        // If sex is neither "1" nor "2", the image is left as the layout set it.
        if (TextUtils.equals(sex, SEXY_BOY)) {
            mIvSex.setImageResource(R.drawable.ic_boy_statsus);
        } else if (TextUtils.equals(sex, SEXY_WOMAN)) {
            mIvSex.setImageResource(R.drawable.ic_girl_statsus);
        }
    }

    /***
     * 0 已关注 1 未关注
     */
    private void setCareViewStatus() {
        // Only an exact "1" gives the orange "follow" look with the plus icon; "0", null and any
        // other value all show the grey "unfollow" look.
        CommonUtils.setViewBackground(mCareContainer, TextUtils.equals(mCurrentFollowType, TYPE_NOT_FOLLOW) ?
                R.drawable.shape_orange_coner_6 : R.drawable.shape_gray_coner_6);
        mAdd.setVisibility(TextUtils.equals(mCurrentFollowType, TYPE_NOT_FOLLOW) ? View.VISIBLE : View.GONE);
        mTvCare.setText(TextUtils.equals(mCurrentFollowType, TYPE_NOT_FOLLOW) ?
                getString(R.string.care) : getString(R.string.cancel_care));
        mTvCare.setTextColor(TextUtils.equals(mCurrentFollowType, TYPE_NOT_FOLLOW) ?
                getResources().getColor(R.color.white) : getResources().getColor(R.color.text_a3a3a3));
    }


    //初始化列表数据
    private void initTabList() {
        // Reuses the list if it exists, so an adapter already holding it sees the cleared
        // contents.
        if (mTabModels == null) {
            mTabModels = new ArrayList<>();
        } else {
            mTabModels.clear();
        }
    }

    //初始化fragment
    private void showTabs() {
        // A new adapter is made on each call but shares mTabModels, so the tabs reflect the list
        // at this moment; setupWithViewPager then takes its tab titles from getPageTitle.
        mPersonHomePagerAdapter = new PersonHomePagerAdapter(getSupportFragmentManager(), mTabModels);
        mViewPageContent.setAdapter(mPersonHomePagerAdapter);
        mXTabLayout.setupWithViewPager(mViewPageContent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.care_container) {
            care();
        }
    }

    private void care() {
        if (mMyFollowPresenter == null || mMyFollowPresenter.isDetached()) {
            mMyFollowPresenter = new MyFollowPresenter(this);
        }
        // Uses the same request whether following or unfollowing; the screen decides the new state
        // from mCurrentFollowType when the call succeeds.
        mMyFollowPresenter.myFollow(_this(), mAuthorTel);
    }

    @Override
    public void onMyFollowStart() {
        showDefaultLoadingDialog(R.string.changing_state);
    }

    @Override
    public void onMyFollowReturned(MyFollowResponse response) {
        dismissDefaultLoadingDialog();
        if (!response.isOK()) {
            return;
        }
        // The new state is not read from the response but toggled locally, on the assumption that
        // a successful call flipped it on the server; an unrecognised current value stays as it
        // is.
        if (TextUtils.equals(mCurrentFollowType, TYPE_HAS_FOLLOW)) {
            mCurrentFollowType = TYPE_NOT_FOLLOW;
        } else if (TextUtils.equals(mCurrentFollowType, TYPE_NOT_FOLLOW)) {
            mCurrentFollowType = TYPE_HAS_FOLLOW;
        }

        setCareViewStatus();
        //更新关注列表
        EventBus.getDefault().post(new ConcernsChangeEvent());
    }

    @Override
    public void onMyFollowError(ApiException e) {
        dismissDefaultLoadingDialog();
        // On error the follow state and button are left unchanged, and only the message is shown.
        ToastHelper.showCommonToast(_this(), e.getDisplayMessage());
    }

    /**
     * Pages are built on demand from the shared tab list; each fragment receives only mAuthorTel,
     * read from the outer activity at the time the page is created.
     */
    private class PersonHomePagerAdapter extends FragmentStatePagerAdapter {

        private List<TabModel> tabModels;

        public PersonHomePagerAdapter(FragmentManager fm, List<TabModel> tabModels) {
            super(fm);
            this.tabModels = tabModels;
        }

        public List<TabModel> getClassList() {
            return tabModels;
        }


        @Override
        public Fragment getItem(int position) {
            // The tab's type, not its position, picks the fragment: for type-"0" users, position 3
            // holds type 4 and so gives AskFragment.
            int classId = tabModels.get(position).getType();
            if (classId == 0) {
                //所有
                return AllFragment.newInstance(mAuthorTel);
            } else if (classId == 1) {
                //视频
                return VideoFragment.newInstance(mAuthorTel);
            } else if (classId == 2) {
                //文章
                return ArticleFragment.newInstance(mAuthorTel);
            } else if (classId == 3) {
                //圈子
                return XyCircleFragment.newInstance(mAuthorTel);
            } else if (classId == 4) {
                //问答
                return AskFragment.newInstance(mAuthorTel);
            }
            return null;
        }

        @Override
        public int getCount() {
            return CollectionUtil.size(tabModels);
        }


        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabModels.get(position).getTabName();
        }
    }


    @Override
    public int layoutId() {
        return R.layout.activity_layout_person_home_page;
    }

    @Override
    protected boolean needSetStatusBar() {
        return false;
    }

    /**
     * Reduces the continuous offset callbacks to three states and calls onStateChanged only when
     * the state actually changes, so the visibility toggles above run once per transition, not on
     * every scroll frame.
     */
    public abstract static class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {
        public enum State {
            EXPANDED,
            COLLAPSED,
            IDLE
        }

        /**
         * Starting at IDLE means the first callback at offset 0 reports EXPANDED at once, which
         * sets the initial back-control visibility.
         */
        private State mCurrentState = State.IDLE;

        @Override
        public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
            // The offset is 0 when fully expanded and grows more negative as the bar collapses:
            // with a total scroll range of 300, an offset of -150 gives IDLE and -300 gives
            // COLLAPSED. The >= also treats any overshoot past the range as collapsed.
            if (i == 0) {
                if (mCurrentState != State.EXPANDED) {
                    onStateChanged(appBarLayout, State.EXPANDED);
                }
                // The state is stored after the callback in every branch, so a repeated offset in
                // the same state does not fire again.
                mCurrentState = State.EXPANDED;
            } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
                if (mCurrentState != State.COLLAPSED) {
                    onStateChanged(appBarLayout, State.COLLAPSED);
                }
                mCurrentState = State.COLLAPSED;
            } else {
                if (mCurrentState != State.IDLE) {
                    onStateChanged(appBarLayout, State.IDLE);
                }
                mCurrentState = State.IDLE;
            }
        }

        public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
    }
}
