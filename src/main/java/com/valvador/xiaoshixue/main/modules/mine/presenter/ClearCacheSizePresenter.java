/*
 * Empties the app's internal and external cache directories on an IO thread and reports completion
 * or failure to the view on the main thread. The report is dropped if the view reference has gone.
 * The start callback runs synchronously on the caller's thread before any deletion.
 */
package com.valvador.xiaoshixue.main.modules.mine.presenter;

import android.content.Context;

import com.ixtaro.lib_base.presenter.BasePresenter;
import com.ixtaro.lib_util.FileUtil;
import com.valvador.xiaoshixue.main.modules.mine.iview.IClearCacheSizeView;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 清除缓存：清空应用的内部与外部缓存目录（含 DiskCacheManager 的磁盘缓存），目录本身保留
 */
public class ClearCacheSizePresenter extends BasePresenter<IClearCacheSizeView> {

    public ClearCacheSizePresenter(IClearCacheSizeView view) {
        super(view);
    }

    public void clearCacheSize(Context context) {
        final Context appContext = context.getApplicationContext();
        mView.get().onClearCacheSizeStart();
        // Internal is cleared before external; an exception in the first skips the second and goes
        // to the error callback.
        Observable.fromCallable(() -> {
                    clearDir(appContext.getCacheDir());
                    clearDir(appContext.getExternalCacheDir());
                    // fromCallable must emit a non-null value, so a dummy true marks completion.
                    return true;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean done) {
                        IClearCacheSizeView view = mView.get();
                        if (view != null) {
                            view.onClearCacheSizeReturn();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        IClearCacheSizeView view = mView.get();
                        if (view != null) {
                            view.onClearCacheSizeError(e);
                        }
                    }
                });
    }

    private static void clearDir(File dir) {
        // A null directory, such as a missing external cache, or one that cannot be listed is left
        // alone; otherwise each child is handed to FileUtil.delete.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            FileUtil.delete(child);
        }
    }
}
