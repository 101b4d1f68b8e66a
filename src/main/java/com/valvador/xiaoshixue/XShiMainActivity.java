/*
 * Main screen that hosts four tab fragments (home, member, ask, mine) and switches between them
 * from bottom-menu clicks. initData reads the launch extras and initView then uses them, so
 * initView relies on initData having run first. initView reuses any tab fragments the fragment
 * manager restored, shows the home tab and may open a follow-up screen for a passed resource.
 * showCorrectFragment creates tabs lazily, moves the menu selection, and hides the current
 * fragment while adding or showing the target, which it records in mCurrentShowFragment. Lifecycle
 * calls are forwarded to a statistics manager, and an event-bus subscriber attaches or detaches
 * the music float view.
 */
package com.valvador.xiaoshixue;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.valvador.xiaoshixue.base.XShiBaseMvpActivity;
import com.valvador.xiaoshixue.login.SaveOrModifyPersonActivity;
import com.valvador.xiaoshixue.main.modules.ask.MainAskFragment;
import com.valvador.xiaoshixue.main.modules.home.HomepageFragment;
import com.valvador.xiaoshixue.main.modules.home.New365MemberFragment;
import com.valvador.xiaoshixue.main.modules.home.listen.audioplayer.service.AudioPlayService;
import com.valvador.xiaoshixue.main.modules.home.manager.HomepageStatisticsManager;
import com.valvador.xiaoshixue.main.modules.home.member_365.ImageTextDetailActivity;
import com.valvador.xiaoshixue.main.modules.listen.floatview.MusicFloatViewController;
import com.valvador.xiaoshixue.main.modules.listen.model.ShowMusicFloatViewEvent;
import com.valvador.xiaoshixue.main.modules.live.LivePullActivity;
import com.valvador.xiaoshixue.main.modules.live.LivePullLandscapeActivity;
import com.valvador.xiaoshixue.main.modules.mine.MineFragment;
import com.valvador.xiaoshixue.main.view.BottomMenu;
import com.valvador.xiaoshixue.video_play.TenCentSuperVideoPlayActivity;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.ui.statistics.net.PageStatisticsUtils;
import com.ixtaro.lib_util.StatusBarUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class XShiMainActivity extends XShiBaseMvpActivity implements View.OnClickListener {
  /**
   * Extra keys written by both start methods and read back in initData.
   */
  public static final String EXTRA_FROM_REGISTER = "isFromRegister";
  public static final String EXTRA_FROM_ID = "resourceId";
  public static final String EXTRA_FROM_TYPE = "resourceType";
  /**
   * Starts at 0, so the first back press always shows the toast instead of exiting.
   */
  private long mLastBackPressTime;

  private BottomMenu mHomepageBottomMenu;
  private BottomMenu mMemberBottomMenu;
  private BottomMenu mAskBottomMenu;
  private BottomMenu mMineBottomMenu;
  /**
   * Compared against the target tab to skip redundant transactions, and hidden when another tab is
   * shown.
   */
  private Fragment mCurrentShowFragment;
  private HomepageFragment mHomepageFragment;
  private New365MemberFragment mNew365MemberFragment;
  private MainAskFragment mMainAskFragment;
  private MineFragment mMineFragment;
  private boolean mIsFromRegister;
  private String mResourceId;
  private String mResourceType;
  /**
   * Created in initView; the null checks in the lifecycle methods cover calls made before that.
   */
  private HomepageStatisticsManager mStatisticsManager;
  private Toolbar mToolbar;

  /**
   * Sets no type or id extras, so initView opens no resource screen.
   */
  public static void start(Context context, boolean isFromRegister) {
    Intent intent = new Intent(context, XShiMainActivity.class);
    intent.putExtra(EXTRA_FROM_REGISTER, isFromRegister);
    context.startActivity(intent);
  }

  /**
   * resourceType picks the screen initView opens: "video", "text", "mobile" or "web".
   */
  public static void start(Context context ,String resourceType ,String resourceId ,boolean isFromRegister){
    Intent intent=new Intent(context,XShiMainActivity.class);
    intent.putExtra(EXTRA_FROM_TYPE,resourceType);
    intent.putExtra(EXTRA_FROM_ID,resourceId);
    intent.putExtra(EXTRA_FROM_REGISTER,isFromRegister);
    context.startActivity(intent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override public int layoutId() {
    return R.layout.activity_main;
  }

  @Override public void initData() {
    XShiApplication.getInstance().getCurrentUserId();
    Intent intent = getIntent();
    // When an extra is absent, the register flag defaults to false and the type and id default to
    // null.
    if (intent != null) {
      mIsFromRegister = intent.getBooleanExtra(EXTRA_FROM_REGISTER, false);
      mResourceType=intent.getStringExtra(EXTRA_FROM_TYPE);
      mResourceId=intent.getStringExtra(EXTRA_FROM_ID);

    }
  }

  @Override public void initView() {

    mStatisticsManager = new HomepageStatisticsManager(getClass().toString(), getApplicationContext());
    mHomepageBottomMenu = $(R.id.bm_home_main);
    mMemberBottomMenu = $(R.id.bm_365_member);
    mAskBottomMenu = $(R.id.bm_xiao_ying_circle);
    mMineBottomMenu = $(R.id.bm_mine);
    mToolbar = $(R.id.toolbar);
    // After recreation the fragment manager has already re-added the tab fragments, so reuse them.
    for (Fragment fragment : getSupportFragmentManager().getFragments()) {
      if (fragment instanceof HomepageFragment) {
        mHomepageFragment = (HomepageFragment) fragment;
      } else if (fragment instanceof New365MemberFragment) {
        mNew365MemberFragment = (New365MemberFragment) fragment;
      } else if (fragment instanceof MainAskFragment) {
        mMainAskFragment = (MainAskFragment) fragment;
      } else if (fragment instanceof MineFragment) {
        mMineFragment = (MineFragment) fragment;
      } else {
        // Fragments of other classes are neither stored nor taken as the current tab.
        continue;
      }
      // The visible restored tab becomes current so the next switch hides it; if none is visible,
      // the field stays null.
      if (!fragment.isHidden()) {
        mCurrentShowFragment = fragment;
      }
    }
    // The home tab is always selected at start; if it was restored as visible, only the reload
    // check and menu update run.
    showCorrectFragment(FragmentType.HOMEPAGE);
    if (mIsFromRegister) {
      SaveOrModifyPersonActivity.start(_this());
    }

    // Example: id "42" with type "video" opens the video player; an empty id or an unmatched type
    // opens nothing.
    if(!TextUtils.isEmpty(mResourceId)) {
      if(TextUtils.equals(mResourceType, "video")){
        TenCentSuperVideoPlayActivity.start(_this(),mResourceId,mResourceType,false);
      }else if(TextUtils.equals(mResourceType, "text")){
        ImageTextDetailActivity.start(_this(),mResourceId);
      }else if(TextUtils.equals("mobile",mResourceType)){
        LivePullActivity.start(_this(), mResourceId);
      }else if(TextUtils.equals("web", mResourceType)){
        LivePullLandscapeActivity.start(_this(),mResourceId);
      }
    }

    // Must run after mToolbar is looked up above.
    changeStatusBarColor();

    //应用启动统计
    PageStatisticsUtils.getInstance(getApplicationContext()).launchApp();
  }

  /**
   * Each menu routes to onClick, which switches tabs by view id.
   */
  @Override public void initEvent() {
    super.initEvent();

    mHomepageBottomMenu.setOnClickListener(this);
    mMemberBottomMenu.setOnClickListener(this);
    mAskBottomMenu.setOnClickListener(this);
    mMineBottomMenu.setOnClickListener(this);
  }

  @Override public boolean enableSmallWin() {
    return true;
  }

  /**
   * Clicks from any other id are ignored.
   */
  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.bm_365_member:
        showCorrectFragment(FragmentType.MEMBER);
        break;
      case R.id.bm_home_main:
        showCorrectFragment(FragmentType.HOMEPAGE);
        break;
      case R.id.bm_mine:
        showCorrectFragment(FragmentType.MINE);
        break;
      case R.id.bm_xiao_ying_circle:
        showCorrectFragment(FragmentType.ASK);
        break;
      default:
        break;
    }
  }

  /**
   * Also passed to the statistics manager after each real tab switch.
   */
  public enum FragmentType {
    HOMEPAGE, MEMBER, ASK, MINE
  }

  /**
   * Each branch either creates its fragment with newInstance or asks the existing one to reload
   * when its last load failed. It then selects that tab's menu and unselects the other three, so
   * the menu state updates even when the tab is already showing.
   */
  private void showCorrectFragment(FragmentType fragmentType) {
    // 显示正确的Fragment
    Fragment targetFragment = null;
    if (fragmentType == FragmentType.HOMEPAGE) {
      if (mHomepageFragment == null) {
        mHomepageFragment = HomepageFragment.newInstance();
      } else {
        // 判断是否加载成功
        if (!mHomepageFragment.isLoadSuccess()) {
          mHomepageFragment.reload();
        }
      }
      targetFragment = mHomepageFragment;
      mHomepageBottomMenu.selectMenu();
      mMemberBottomMenu.unSelectMenu();
      mAskBottomMenu.unSelectMenu();
      mMineBottomMenu.unSelectMenu();

    } else if (fragmentType == FragmentType.MEMBER) {
      if (mNew365MemberFragment == null) {
        mNew365MemberFragment = New365MemberFragment.newInstance();
      } else {
        if (!mNew365MemberFragment.isLoadSuccess()) {
          mNew365MemberFragment.reload();
        }
      }
      targetFragment = mNew365MemberFragment;
      mMemberBottomMenu.selectMenu();
      mHomepageBottomMenu.unSelectMenu();
      mAskBottomMenu.unSelectMenu();
      mMineBottomMenu.unSelectMenu();

    } else if (fragmentType == FragmentType.ASK) {
      if (mMainAskFragment == null) {
        mMainAskFragment = MainAskFragment.newInstance();
      } else {
        if (!mMainAskFragment.isLoadSuccess()) {
          mMainAskFragment.reload();
        }
      }
      targetFragment = mMainAskFragment;
      mAskBottomMenu.selectMenu();
      mHomepageBottomMenu.unSelectMenu();
      mMemberBottomMenu.unSelectMenu();
      mMineBottomMenu.unSelectMenu();

    } else {
      if (mMineFragment == null) {
        mMineFragment = MineFragment.newInstance();
      } else {
        if (!mMineFragment.isLoadSuccess()) {
          mMineFragment.reload();
        }
      }
      targetFragment = mMineFragment;
      mMineBottomMenu.selectMenu();
      mHomepageBottomMenu.unSelectMenu();
      mMemberBottomMenu.unSelectMenu();
      mAskBottomMenu.unSelectMenu();

    }

    // Re-tapping the visible tab stops here, with no transaction and no statistics call.
    if (mCurrentShowFragment == targetFragment) {
      return;
    }

    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    // The first display adds the fragment to the container; later displays only toggle hidden
    // state, so each tab keeps its view between switches.
    if (!targetFragment.isAdded()) {
      transaction.add(R.id.fragment_container, targetFragment);
      if (mCurrentShowFragment != null) {
        transaction.hide(mCurrentShowFragment);
      }
    } else {
      transaction.hide(mCurrentShowFragment).show(targetFragment);
    }

    // Commits even after the state has been saved, at the risk of the change being lost if the
    // activity is restored.
    transaction.commitAllowingStateLoss();
    // Updated straight away, although the transaction itself runs asynchronously.
    mCurrentShowFragment = targetFragment;
    if (mStatisticsManager != null) {
      mStatisticsManager.chooseMainFragment(fragmentType);
    }
  }

  /**
   * Paints the toolbar with a two-colour left-to-right gradient, then hands the toolbar to
   * StatusBarUtil.
   */
  @SuppressLint("NewApi") private void changeStatusBarColor() {
    int startColor = Color.parseColor("#F17B45");
    int endColor = Color.parseColor("#EF6848");
    int[] rainBowColors = new int[2];
    rainBowColors[0] = startColor;
    rainBowColors[1] = endColor;
    GradientDrawable gradientDrawable =
        new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, rainBowColors);
    mToolbar.setBackground(gradientDrawable);
    StatusBarUtil.setGradientColor(this, mToolbar);
  }

  @Override public void onBackPressed() {
    long currentTimeMillis = System.currentTimeMillis();
    // Example: with the last toast at t, a press at t+1500 gives 1500 < 2000 and exits, while a
    // press at t+2500 shows the toast again and resets the time.
    if (currentTimeMillis - mLastBackPressTime >= 2000) {
      ToastHelper.showCommonToast(this, R.string.back_press_once_more_to_exit);
      mLastBackPressTime = currentTimeMillis;
      return;
    }
    super.onBackPressed();
  }

  @Override protected void onResume() {
    super.onResume();
    if (mStatisticsManager != null) {
      mStatisticsManager.onResume();
    }
  }

  @Override protected void onPause() {
    super.onPause();
  }

  @Override protected void onStop() {
    super.onStop();
    if (mStatisticsManager != null) {
      mStatisticsManager.onStop();
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Clears the small-window flag and removes the float view before stopping the audio play
    // service.
    MusicFloatViewController.getInstance().setShowSmallWindow(false);
    MusicFloatViewController.getInstance().remove();
    AudioPlayService.stopPlayService();
    if (mStatisticsManager != null) {
      mStatisticsManager.onDestroy();
    }
  }

  /**
   * ThreadMode.MAIN delivers the event on the main thread, where the float view can be attached or
   * detached.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void showMusicFloatView(ShowMusicFloatViewEvent event) {
    MusicFloatViewController instance = MusicFloatViewController.getInstance();
    boolean open = event.isOpen();
    if(open) {
      instance.setShowSmallWindow(true);
      // The view is attached only if the controller reports the flag as set after the call.
      boolean showSmallWindow = instance.isShowSmallWindow();
      if(showSmallWindow) {
        instance.attach(this);
      }
    } else {
      // Closing detaches only when the inherited enableMusicSmallWindow check returns true.
      boolean enableSmallWin = enableMusicSmallWindow();
      if(enableSmallWin) {
        MusicFloatViewController.getInstance().detach(this);

      }
    }
  }
}
