/*
 * Computes the total byte size of the app's internal and external cache directories off the main
 * thread. The start callback runs on the caller's thread, sizeOf runs on an IO thread, and the sum
 * or the error reaches the view on the main thread. Delivery is skipped if the view reference is
 * gone by then.
 */
package com.valvador.xiaoshixue.main.modules.mine.presenter;

import android.content.Context;

import com.ixtaro.lib_base.presenter.BasePresenter;
import com.valvador.xiaoshixue.main.modules.mine.iview.ICalculateCacheSizeView;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 计算缓存大小（字节）：应用的内部与外部缓存目录，磁盘缓存（DiskCacheManager）、图片和富文本缓存都在其中
 */
public class CalculateCacheSizePresenter extends BasePresenter<ICalculateCacheSizeView> {

    public CalculateCacheSizePresenter(ICalculateCacheSizeView view) {
        super(view);
    }

    public void calculateCacheSize(Context context) {
        // Only the application context is captured, so the background work holds no Activity.
        final Context appContext = context.getApplicationContext();
        mView.get().onCalculateCacheSizeStart();
        // getExternalCacheDir can return null when external storage is unavailable; sizeOf counts
        // that as 0.
        Observable.fromCallable(() -> sizeOf(appContext.getCacheDir()) + sizeOf(appContext.getExternalCacheDir()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long size) {
                        ICalculateCacheSizeView view = mView.get();
                        if (view != null) {
                            view.onCalculateCacheSizeReturn(size);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        ICalculateCacheSizeView view = mView.get();
                        if (view != null) {
                            view.onCalculateCacheSizeError(e);
                        }
                    }
                });
    }

    static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        // Sums file lengths recursively, and directories add nothing of their own. listFiles is
        // null for a plain file, which then gives its length; for example, a.txt of 100 bytes and
        // sub/b.bin of 50 bytes total 150.
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }
}
