/*
 * The view can also vanish by garbage collection without detachView, so callers should test
 * isDetached before each use of mView.get().
 */
package com.ixtaro.lib_base.presenter;

import com.ixtaro.lib_base.ui.IAddPresenterView;

import java.lang.ref.WeakReference;

/**
 * Presenter 基类。只弱引用页面，并把自己交给页面，页面销毁时调用 detachView，之后 isDetached() 为 true。
 */
public class BasePresenter<V extends IAddPresenterView> {

    protected WeakReference<V> mView;

    public BasePresenter(V view) {
        mView = new WeakReference<>(view);
        // A null view throws here, since the presenter registers itself with the view right away.
        view.addPresenter(this);
    }

    public boolean isDetached() {
        return mView.get() == null;
    }

    public void detachView() {
        mView.clear();
    }
}
