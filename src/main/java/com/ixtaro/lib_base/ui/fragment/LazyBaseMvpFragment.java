/*
 * initView is taken over here, so subclasses do view work in onRealViewLoaded; all three triggers
 * funnel into loadIfVisible, which fires at most once per view.
 */
package com.ixtaro.lib_base.ui.fragment;

/**
 * 懒加载 Fragment。视图创建后，等到第一次对用户可见（ViewPager 选中、或 show 出来）时才调用
 * onRealViewLoaded()；视图销毁后重建时会再调用一次。
 */
public abstract class LazyBaseMvpFragment extends BaseMvpFragment {

    /**
     * Guards against setUserVisibleHint, which can arrive before the view exists.
     */
    private boolean mIsViewCreated;
    private boolean mIsRealViewLoaded;

    /**
     * 第一次可见时调用，子类在这里查找控件、请求数据
     */
    protected abstract void onRealViewLoaded();

    @Override
    public void initView() {
        mIsViewCreated = true;
        loadIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadIfVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        loadIfVisible();
    }

    private void loadIfVisible() {
        // Example: an off-screen pager page gets its view with hint false and waits; when selected
        // the hint turns true and it loads once.
        if (mIsViewCreated && !mIsRealViewLoaded && getUserVisibleHint() && !isHidden()) {
            mIsRealViewLoaded = true;
            onRealViewLoaded();
        }
    }

    @Override
    public void onDestroyView() {
        mIsViewCreated = false;
        mIsRealViewLoaded = false;
        super.onDestroyView();
    }
}
