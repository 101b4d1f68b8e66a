/*
 * Common view operations a presenter can call: toasts, progress indicators, closing, context
 * access, and handing RxJava disposables to the view.
 */
package com.ixtaro.lib_base.ui;

import android.content.Context;

import io.reactivex.disposables.Disposable;

public interface IBaseView {

    void showToast(String content);

    void showToast(int id);

    void showLongToast(String content);

    void addDisposable(Disposable disposable);

    void showProgress();

    void showProgress(String content);

    void showProgress(boolean cancelable);

    void showProgress(boolean cancelable, String msg);

    void hideProgress();

    Context getContext();

    void close();
}
