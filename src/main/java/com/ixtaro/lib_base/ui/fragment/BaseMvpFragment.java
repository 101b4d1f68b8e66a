/*
 * Fragment base that inflates layoutId into mRootView, then runs the setup hooks, and keeps one
 * loading dialog, presenters and subscriptions as the activity base does. Unlike there, the dialog
 * is dismissed with the view, while subscriptions are cleared and presenters detached only when
 * the fragment itself is destroyed.
 */
package com.ixtaro.lib_base.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixtaro.lib_base.helpers.ToastHelper;
import com.ixtaro.lib_base.presenter.BasePresenter;
import com.ixtaro.lib_base.ui.IAddPresenterView;
import com.ixtaro.lib_base.views.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * MVP Fragment 基类。每次创建视图后依次执行 initData、initView、initEvent；
 * Fragment 销毁时解除 presenter 并取消未完成的订阅。
 */
public abstract class BaseMvpFragment extends Fragment implements IAddPresenterView {

    protected String TAG = getClass().getSimpleName();

    /**
     * Assigned in onCreateView; $ needs it, so calling $ before then throws NullPointerException.
     */
    protected View mRootView;

    private LoadingDialog mDefaultLoadingDialog;
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private final List<BasePresenter> mPresenters = new ArrayList<>();

    public abstract int layoutId();

    public abstract void initData();

    public abstract void initView();

    public void initEvent() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(layoutId(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs again on each view recreation of the same instance, so these hooks must tolerate
        // repeated calls while fields keep earlier values.
        initData();
        initView();
        initEvent();
    }

    protected <T extends View> T $(int id) {
        return mRootView.findViewById(id);
    }

    /**
     * 页面数据是否加载成功，失败时由宿主调用 reload()
     */
    public boolean isLoadSuccess() {
        // Default true, so a host never calls reload unless a subclass overrides this.
        return true;
    }

    public void reload() {

    }

    protected void showDefaultLoadingDialog(String title) {
        showLoadingDialog(title, false);
    }

    protected void showDefaultLoadingDialog(int titleId) {
        showDefaultLoadingDialog(getString(titleId));
    }

    private void showLoadingDialog(String title, boolean cancelable) {
        if (mDefaultLoadingDialog == null) {
            // Bound to the activity at first show; while detached getActivity() returns null, so
            // show the dialog only while attached.
            mDefaultLoadingDialog = new LoadingDialog.Builder(getActivity())
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .build();
        }
        mDefaultLoadingDialog.setCancelable(cancelable);
        mDefaultLoadingDialog.setTitle(title);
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
        // getContext() is null while detached, so toasts need an attached fragment.
        ToastHelper.showCommonToast(getContext(), content);
    }

    @Override
    public void showToast(int id) {
        ToastHelper.showCommonToast(getContext(), id);
    }

    @Override
    public void showLongToast(String content) {
        Toast.makeText(getContext(), content, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showProgress() {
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
    public void close() {
        // Does nothing when the fragment is no longer attached to an activity.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        // The dialog belongs to the activity window, so it is closed with the view; the object is
        // kept and reused if the view is rebuilt.
        dismissDefaultLoadingDialog();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        mCompositeDisposable.clear(); // clear, not dispose: a pager may add this same fragment again
        // Presenters made earlier stay detached even if the fragment is shown again, and the
        // emptied list means new presenters must be created.
        for (BasePresenter presenter : mPresenters) {
            presenter.detachView();
        }
        mPresenters.clear();
        super.onDestroy();
    }
}
