/*
 * Callbacks for clearing the cache; the success hook carries no data, and the failure hook
 * receives a Throwable.
 */
package com.valvador.xiaoshixue.main.modules.mine.iview;

import com.ixtaro.lib_base.ui.IAddPresenterView;

/**
 * @Description: 清除缓存
 */
public interface IClearCacheSizeView extends IAddPresenterView {
    public void onClearCacheSizeStart();

    public void onClearCacheSizeReturn();

    public void onClearCacheSizeError(Throwable e);
}
