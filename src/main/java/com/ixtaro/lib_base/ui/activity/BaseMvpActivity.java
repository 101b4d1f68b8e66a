/*
 * Page base that chooses between a data-binding or plain layout, colours the status bar, and
 * reuses one loading dialog behind every showProgress variant. Presenters register themselves
 * through addPresenter and subscriptions through addDisposable; both are released in onDestroy, so
 * callbacks that check their presenter stop reaching the finished page.
 */
package com.ixtaro.lib_base.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.graphics.ColorUtils;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.presenter.BasePresenter;
import com.ixtaro.lib_base.ui.IAddPresenterView;
import com.ixtaro.lib_base.views.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * MVP 页面基类。onCreate 依次执行 beforeSetContentView、setContentView(layoutId())、
 * initData、initView、initEvent；页面销毁时解除 presenter 并取消未完成的订阅。
 */
public abstract class BaseMvpActivity extends BaseActivity implements IBaseMvpActivity, IAddPresenterView {

    protected String TAG = getClass().getSimpleName();

    private ViewDataBinding mDataBinding;
    /**
     * Built on first show and reused for every later call.
     */
    private LoadingDialog mDefaultLoadingDialog;
    /**
     * After dispose in onDestroy, any disposable still added is disposed immediately by
     * CompositeDisposable.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private final List<BasePresenter> mPresenters = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any content view exists, so findViewById returns null here.
        beforeSetContentView(savedInstanceState);
        if (useDataBinding()) {
            mDataBinding = DataBindingUtil.setContentView(this, layoutId());
        } else {
            setContentView(layoutId());
        }
        // Subclasses return false from needSetStatusBar to keep their own status bar styling.
        if (needSetStatusBar()) {
            setStatusBar();
        }
        // initData runs before initView, so views can be filled from data prepared there.
        initData();
        initView();
        initEvent();
    }

    @Override
    public void beforeSetContentView(Bundle savedInstanceState) {

    }

    @Override
    public void initEvent() {

    }

    /**
     * 是否由基类设置状态栏颜色
     */
    protected boolean needSetStatusBar() {
        return true;
    }

    /**
     * 状态栏颜色（5.0 以上生效）
     */
    public int setStatusBarColorIfSupport() {
        // Black has luminance 0, so by default the dark-icon flag is not set.
        return Color.BLACK;
    }

    /**
     * 为 true 时用 DataBinding 设置布局，通过 getDataBinding() 取得
     */
    public boolean useDataBinding() {
        return false;
    }

    public ViewDataBinding getDataBinding() {
        return mDataBinding;
    }

    private void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int color = setStatusBarColorIfSupport();
            Window window = getWindow();
            // Translucent status must be off and system-bar drawing on for setStatusBarColor to
            // have any effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
            // 浅色状态栏用深色图标
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ColorUtils.calculateLuminance(color) > 0.5) {
                // White gives luminance 1.0 > 0.5 and so dark icons; this call sets the whole
                // visibility flag set to this one flag.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    /**
     * The cast to T is unchecked: a wrong type fails with ClassCastException where the result is
     * assigned, and a missing id yields null.
     */
    protected <T extends View> T $(int id) {
        return findViewById(id);
    }

    protected BaseMvpActivity _this() {
        return this;
    }

    protected void showDefaultLoadingDialog(String title) {
        showLoadingDialog(title, false);
    }

    protected void showDefaultLoadingDialog(int titleId) {
        showDefaultLoadingDialog(getString(titleId));
    }

    /**
     * The builder's non-cancelable setting is overridden on each call by cancelable, while touch
     * outside never cancels because only setCancelable is called later.
     */
    private void showLoadingDialog(String title, boolean cancelable) {
        if (mDefaultLoadingDialog == null) {
            mDefaultLoadingDialog = new LoadingDialog.Builder(this)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .build();
        }
        mDefaultLoadingDialog.setCancelable(cancelable);
        mDefaultLoadingDialog.setTitle(title);
        // If already showing, only the title changes, so repeated showProgress calls never stack
        // dialogs.
        if (!mDefaultLoadingDialog.isShowing()) {
            mDefaultLoadingDialog.show();
        }
    }

    protected void dismissDefaultLoadingDialog() {
        if (mDefaultLoadingDialog != null && mDefaultLoadingDialog.isShowing()) {
            mDefaultLoadingDialog.dismiss();
        }
    }

    @Override
    public void addPresenter(BasePresenter presenter) {
        mPresenters.add(presenter);
    }

    @Override
    public void addDisposable(Disposable disposable) {
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void showToast(String content) {
        ToastHelper.showCommonToast(this, content);
    }

    @Override
    public void showToast(int id) {
        ToastHelper.showCommonToast(this, id);
    }

    @Override
    public void showLongToast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showProgress() {
        // An empty title hides the title line, leaving just the spinner.
        showDefaultLoadingDialog("");
    }

    @Override
    public void showProgress(String content) {
        showDefaultLoadingDialog(content);
    }

    @Override
    public void showProgress(boolean cancelable) {
        showProgress(cancelable, "");
    }

    @Override
    public void showProgress(boolean cancelable, String msg) {
        showLoadingDialog(msg, cancelable);
    }

    @Override
    public void hideProgress() {
        dismissDefaultLoadingDialog();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Dismissed while the window still exists, since a dialog left showing on a destroyed
        // activity leaks its window.
        dismissDefaultLoadingDialog();
        // Cancels pending subscriptions so their results never reach this page.
        mCompositeDisposable.dispose();
        for (BasePresenter presenter : mPresenters) {
            // Marks each presenter detached, so its isDetached returns true from now on.
            presenter.detachView();
        }
        mPresenters.clear();
        super.onDestroy();
    }
}
