/*
 * Adapts RxJava's DefaultObserver to three callbacks: onNext to onSuccess, onError to
 * onError(ApiException), onComplete to onDone.
 */
package com.ixtaro.lib_base.net;

import com.ixtaro.lib_base.net.exception.ApiException;

import io.reactivex.observers.DefaultObserver;

public abstract class MvpSafeObserverImp<T> extends DefaultObserver<T> {
    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // Errors must already be ApiException; any other Throwable fails this cast.
        onError((ApiException) e);
    }

    @Override
    public void onComplete() {
        onDone();
    }

    protected abstract void onSuccess(T t);

    public abstract void onError(ApiException e);

    protected abstract void onDone();
}
