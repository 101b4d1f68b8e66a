/*
 * No-op IAddPresenterView in which every method does nothing and getContext returns null, so it
 * can fill a view slot where nothing should be shown or kept.
 */
package com.ixtaro.lib_base.ui;

import android.content.Context;

import com.ixtaro.lib_base.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

public class BasePresenterView implements IAddPresenterView {
    @Override
    public void addPresenter(BasePresenter basePresenter) {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showToast(int id) {

    }

    @Override
    public void showLongToast(String msg) {

    }

    /**
     * Disposables passed here are neither kept nor disposed.
     */
    @Override
    public void addDisposable(Disposable disposable) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showProgress(String msg) {

    }

    @Override
    public void showProgress(boolean cancelable) {

    }

    @Override
    public void showProgress(boolean cancelable, String msg) {

    }

    @Override
    public void hideProgress() {

    }


    @Override
    public void close() {

    }

    /**
     * Callers must handle a null Context.
     */
    @Override
    public Context getContext() {
        return null;
    }
}
