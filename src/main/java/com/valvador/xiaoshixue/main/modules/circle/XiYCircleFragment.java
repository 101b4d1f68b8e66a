/*
 * Hosts a tabbed pager of circle feeds and an edit icon for publishing. On setup it seeds one
 * fixed tab with module type "0", then fires two requests. The "module_type" dictionary request
 * appends one tab per entry and builds the pager. The release-permission request decides whether
 * the edit icon shows. Tapping the icon checks that permission, then the camera, audio and storage
 * runtime permissions, before offering three publish options. EventBus events can jump to a tab by
 * module type or re-run the permission check.
 */
package com.valvador.xiaoshixue.main.modules.circle;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.circle.Iview.IHasReleaseView;
import com.valvador.xiaoshixue.main.modules.circle.event.RefreshHasPublishEvent;
import com.valvador.xiaoshixue.main.modules.circle.event.RefreshXyEvent;
import com.valvador.xiaoshixue.main.modules.circle.model.TabModel;
import com.valvador.xiaoshixue.main.modules.circle.model.response.HasReleaseResponse;
import com.valvador.xiaoshixue.main.modules.circle.presenter.HasReleasePresenter;
import com.valvador.xiaoshixue.main.modules.circle.util.PublishOptionBottomDialogFragmentUtil;
import com.valvador.xiaoshixue.main.modules.mine.iview.IDictTypeView;
import com.valvador.xiaoshixue.main.modules.mine.model.DictTypeResponse;
import com.valvador.xiaoshixue.main.modules.mine.presenter.DictTypePresenter;
import com.ixtaro.lib_base.dialog.BottomDialogFragment;
import com.ixtaro.lib_base.dialog.CommonAlertDialog;
import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.fragment.BaseMvpFragment;
import com.ixtaro.lib_util.CollectionUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class XiYCircleFragment
        extends BaseMvpFragment
        implements View.OnClickListener, IHasReleaseView, IDictTypeView
{
    /**
     * Request code handed to the system permission settings screen when the user has permanently
     * denied a permission.
     */
    private final static int REQ_CODE_PERMISSION_READ_STORAGE = 140;
    private XTabLayout mTabLayoutXy;
    private ViewPager mVpXyCircle;
    private ImageView mIvEdit;

    private XyCirclePagerAdapter mXyCirclePagerAdapter;
    private HasReleasePresenter mHasReleasePresenter;
    private DictTypePresenter mDictTypePresenter;

    /**
     * Stays null until an OK response with data arrives, so getPermission treats the user as
     * lacking permission until then.
     */
    private String mHasReleasePermission;   // 用于判断是否有发布权限，然后显示图标

    /**
     * Tab list shared by reference with the pager adapter; index 0 is always the fixed "0" tab
     * added in initView.
     */
    private List<TabModel> mTabList = new ArrayList<>();

    /**
     * Set true on an OK dictionary response and false on a dictionary error; exposed through
     * isLoadSuccess.
     */
    private boolean mLoadSuccess = false;

    /**
     * Creates the fragment with an empty argument bundle; no arguments are read back in this
     * class.
     */
    public static XiYCircleFragment newInstance()
    {
        Bundle bundle = new Bundle();
        XiYCircleFragment xiyCircleFragment = new XiYCircleFragment();
        xiyCircleFragment.setArguments(bundle);
        return xiyCircleFragment;
    }

    @Override
    public void initData()
    {
        // Registration is paired with the unregister in onDestroy; without it the two @Subscribe
        // handlers never receive events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView()
    {
        mTabLayoutXy = $(R.id.tab_layout_xy);
        mVpXyCircle = $(R.id.vp_xy_circle);
        mIvEdit = $(R.id.iv_edit);
        mIvEdit.setOnClickListener(this);
        // Clearing first keeps the fixed tab at index 0 if the view is built again, instead of
        // stacking a second copy.
        mTabList.clear();
        mTabList.add(new TabModel("0", "推荐", false));
        // Both requests run in parallel; the pager is built only when the dictionary request
        // returns, so the tabs appear after the first response.
        getModule();
        hasPublishPermission();
    }

    private void getModule()
    {
        // Reuses the existing presenter unless there is none yet or it reports itself detached.
        if (mDictTypePresenter == null || mDictTypePresenter.isDetached())
        {
            mDictTypePresenter = new DictTypePresenter(this);
        }
        // Asks for the "module_type" dictionary; each entry becomes a tab in dealData.
        mDictTypePresenter.dictType(getActivity(), "module_type");
    }

    @Override
    public void initEvent()
    {
    }

    @Override
    public int layoutId()
    {
        return R.layout.fragment_xiao_ying_circle;
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.iv_edit:
                // 若有权限，进入页面
                getPermission();


                break;
        }
    }

    private void hasPublishPermission()
    {
        // 判断是否有发布权限
        if (mHasReleasePresenter == null || mHasReleasePresenter.isDetached())
        {
            mHasReleasePresenter = new HasReleasePresenter(this);
        }
        mHasReleasePresenter.hasRelease(getActivity());
    }

    @Override
    public void onDictTypeStart()
    {

    }

    @Override
    public void onDictTypeReturned(DictTypeResponse response)
    {
        // A non-OK response leaves mLoadSuccess unchanged and does not build the pager.
        if (!response.isOK()) return;
        mLoadSuccess = true;
        List<DictTypeResponse.DataBean> data = response.getData();
        // With an empty dictionary the flag is already true, but the pager is not set up on this
        // path.
        if (CollectionUtil.isEmpty(data))
        {
            return;
        }
        dealData(data);
    }

    @Override
    public void onDictTypeError(ApiException e)
    {
        // On failure the pager is still built, but only with the fixed first tab, so the screen is
        // not left empty.
        mLoadSuccess = false;
        showTitleModule(mTabList);
    }

    /**
     * 模块类型
     */
    private void dealData(List<DictTypeResponse.DataBean> list)
    {
        int size = CollectionUtil.size(list);
        for (int i = 0; i < size; i++)
        {
            DictTypeResponse.DataBean dataBean = list.get(i);
            String dictLabel = dataBean.getDictLabel();
            String dictValue = dataBean.getDictValue();
            mTabList.add(new TabModel(dictValue, dictLabel, false));
        }
        showTitleModule(mTabList);
    }

    private void showTitleModule(List<TabModel> list)
    {
        // A new adapter is created on every call and wraps mTabList itself, so the adapter and the
        // fragment see the same list.
        mXyCirclePagerAdapter = new XyCirclePagerAdapter(getChildFragmentManager(), list);
        mVpXyCircle.setAdapter(mXyCirclePagerAdapter);
        // Sets the offscreen limit to the tab count so every page is kept alive. With three tabs
        // the limit is 3, and swiping never recreates a feed.
        mVpXyCircle.setOffscreenPageLimit(CollectionUtil.size(list));
        // Must follow setAdapter so the tab layout reads titles from the adapter's getPageTitle.
        mTabLayoutXy.setupWithViewPager(mVpXyCircle);
        mVpXyCircle.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int i, float v, int i1)
            {

            }

            @Override
            public void onPageSelected(int i)
            {
                if (mXyCirclePagerAdapter == null)
                {
                    return;
                }
                List<TabModel> tabModels = mXyCirclePagerAdapter.getTabModels();
                if (CollectionUtil.isEmpty(tabModels)) return;
            }

            @Override
            public void onPageScrollStateChanged(int i)
            {

            }
        });
    }

    @Override
    public void onHasReleaseStart()
    {

    }

    @Override
    public void onHasReleaseReturned(HasReleaseResponse response)
    {
        // A non-OK or data-less response leaves the icon's visibility and the stored flag as they
        // were.
        if (!response.isOK()) return;
        HasReleaseResponse.DataBean dataBean = response.getData();
        if (dataBean == null) return;
        // 服务端不返回会变为null，"0"表示有发布权限
        mHasReleasePermission = dataBean.getHasReleasePermission();
        // INVISIBLE rather than GONE keeps the icon's layout space. Any value other than "0",
        // including null, hides it.
        mIvEdit.setVisibility(TextUtils.equals(mHasReleasePermission, "0") ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onHasReleaseError(ApiException e)
    {

    }

    @Override
    public void onDestroy()
    {
        // Unregistering before super.onDestroy stops events from reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 获取权限
     */
    private void getPermission()
    {
        // 若没有权限提示
        if (!TextUtils.equals(mHasReleasePermission, "0"))
        {
            ToastHelper.showCommonToast(getActivity(), getString(R.string.has_not_publish_permission_hint));
            return;
        }


        // When all four permissions are already held, the publish options open at once without a
        // runtime request.
        if (AndPermission.hasPermissions(getActivity(), Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE))
        {
            showPublishWay();
        } else
        {
            AndPermission.with(getActivity())
                    .runtime()
                    .permission(
                            Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                    .onGranted(new Action<List<String>>()
                    {
                        @Override
                        public void onAction(List<String> data)
                        {
                            showPublishWay();
                        }
                    })
                    .onDenied(new Action<List<String>>()
                    {
                        @Override
                        public void onAction(List<String> permissions)
                        {
                            // The settings dialog appears only when at least one permission is
                            // permanently denied. An ordinary denial does nothing, so the next tap
                            // asks again.
                            if (AndPermission.hasAlwaysDeniedPermission(getActivity(), permissions))
                            {
                                new CommonAlertDialog.Builder(getActivity())
                                        .setTitle(getResources().getString(R.string.dialog_hint_text))
                                        .setMessage(getResources().getString(R.string.permission_camera_write_read))
                                        .setNegativeText(getResources().getString(R.string.dialog_cancel_text), new View.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(View v)
                                            {
                                                // doNothing
                                            }
                                        })
                                        .setPositiveText(getResources().getString(R.string.dialog_confirm_text), new View.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(View view)
                                            {
                                                // Opens the app's system permission settings, since
                                                // a permanently denied permission cannot be
                                                // requested again at runtime.
                                                AndPermission.with(getActivity())
                                                        .runtime()
                                                        .setting()
                                                        .start(REQ_CODE_PERMISSION_READ_STORAGE);
                                            }
                                        })
                                        .build()
                                        .show();
                            }
                        }
                    }).start();
        }
    }

    /**
     * Shows a bottom sheet with three options: take a picture, record a video, or pick from the
     * gallery. Each option opens PublishXyCircleActivity with the matching publish option
     * constant.
     */
    private void showPublishWay()
    {
        BottomDialogFragment.Builder builder = new BottomDialogFragment.Builder().addDialogItem(
                new BottomDialogFragment.DialogItem(getString(R.string.take_pics), new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        PublishXyCircleActivity.start(getActivity(), PublishOptionBottomDialogFragmentUtil.PUBLISH_OPTION_TAKE_PICTURE);
                    }
                })).addDialogItem(
                new BottomDialogFragment.DialogItem(getString(R.string.take_video), new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        PublishXyCircleActivity.start(getActivity(), PublishOptionBottomDialogFragmentUtil.PUBLISH_OPTION_RECORD_VIDEO);
                    }
                })).addDialogItem(
                new BottomDialogFragment.DialogItem(getString(R.string.choose_from_gallery), new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        PublishXyCircleActivity.start(getActivity(), PublishOptionBottomDialogFragmentUtil.PUBLISH_OPTION_CHOOSE_GALLERY_PICTURE);
                    }
                }));
        BottomDialogFragment bottomDialogFragment = builder.build();
        // Uses the child fragment manager so the sheet is tied to this fragment's lifecycle.
        bottomDialogFragment.show(getChildFragmentManager(), "Edit_BottomDialogFragment");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshXyEvent(RefreshXyEvent event)
    {
        // Ignored until the pager has been built by a dictionary response or error.
        if (mXyCirclePagerAdapter == null) return;
        String currentPublishModule = event.getCurrentPublishModule();
        List<TabModel> tabModels = mXyCirclePagerAdapter.getTabModels();
        int size = CollectionUtil.size(tabModels);
        // -1 marks "no matching tab". Only the first match counts. For example, with tabs "0", "a"
        // and "b" and an event module of "b", the loop stops at i = 2 and the pager moves to index
        // 2. An unknown module leaves the current page unchanged.
        int location = -1;
        for (int i = 0; i < size; i++)
        {
            if (TextUtils.equals(currentPublishModule, tabModels.get(i).getModuleType()))
            {
                location = i;
                break;
            }
        }
        if (location != -1) mVpXyCircle.setCurrentItem(location);
    }


    /**
     * The stateful pager adapter keeps the page fragments' saved state. Its tab list is the same
     * object the fragment passes in.
     */
    private class XyCirclePagerAdapter
            extends FragmentStatePagerAdapter
    {
        private List<TabModel> tabModels;

        public XyCirclePagerAdapter(FragmentManager fm, List<TabModel> tabModels)
        {
            super(fm);
            this.tabModels = tabModels;
        }

        public List<TabModel> getTabModels()
        {
            return tabModels;
        }

        @Override
        public Fragment getItem(int i)
        {
            // Builds a fresh feed fragment for the tab at position i, carrying that tab's model.
            return SingleCircleFragment.newInstance(tabModels.get(i));
        }

        @Override
        public int getCount()
        {
            // The page count follows the live size of the shared list.
            return CollectionUtil.size(tabModels);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position)
        {
            return tabModels.get(position).getTabName();
        }
    }

    /**
     * Public so other code can check whether the module dictionary loaded.
     */
    public boolean isLoadSuccess()
    {
        return mLoadSuccess;
    }

    /**
     * Repeats both startup requests. The module response appends to mTabList as in dealData before
     * rebuilding the pager.
     */
    public void reload()
    {
        hasPublishPermission();
        getModule();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshHasPublishEvent(RefreshHasPublishEvent event)
    {
        // Re-queries the release permission so the edit icon and the tap check reflect the latest
        // server answer.
        hasPublishPermission();
    }
}
