/*
 * Callbacks around a cache-size calculation: a start hook, the computed size passed as a long, and
 * any Throwable on failure.
 */
package com.valvador.xiaoshixue.main.modules.mine.iview;

import com.ixtaro.lib_base.ui.IAddPresenterView;

/**
 * @Description: 计算缓存的大小
 */
public interface ICalculateCacheSizeView extends IAddPresenterView {
    public void onCalculateCacheSizeStart();

    public void onCalculateCacheSizeReturn(long cacheSize);

    public void onCalculateCacheSizeError(Throwable e);
}
