/*
 * Observer base that ties its subscription to a weakly held view and drops every event once that
 * view is unreachable or its Activity is destroyed. onStart registers cancel with the view, and
 * onNext, onError and onComplete each pass on only while isViewAlive holds.
 */
package com.ixtaro.lib_base.net;

import android.app.Activity;
import android.content.Context;

import com.ixtaro.lib_base.ui.IBaseView;

import java.lang.ref.WeakReference;

import io.reactivex.disposables.Disposables;

/**
 * 持有 view 的弱引用: 订阅交给 view 管理 (addDisposable), view 已回收或已销毁时不再回调
 */
public abstract class MvpSafetyObserver<T> extends MvpSafeObserverImp<T> {
    private final WeakReference<? extends IBaseView> mView;

    public MvpSafetyObserver(WeakReference<? extends IBaseView> view) {
        mView = view;
    }

    @Override
    protected void onStart() {
        IBaseView view = mView.get();
        // The disposable calls cancel when the view disposes what it has collected; if the view is
        // already gone, nothing is registered.
        if (view != null) view.addDisposable(Disposables.fromAction(this::cancel));
    }

    @Override
    public void onNext(T t) {
        if (isViewAlive()) super.onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        if (isViewAlive()) super.onError(e);
    }

    @Override
    public void onComplete() {
        if (isViewAlive()) super.onComplete();
    }

    private boolean isViewAlive() {
        IBaseView view = mView.get();
        if (view == null) return false;
        Context context = view.getContext();
        // A context that is not an Activity counts as alive; an Activity counts only until
        // isDestroyed returns true.
        return context != null && !(context instanceof Activity && ((Activity) context).isDestroyed());
    }
}
