/*
 * Callbacks for a delete request; the result arrives as a DeleteResponse, and failures arrive as
 * any Throwable rather than an ApiException.
 */
package com.valvador.xiaoshixue.main.modules.mine.iview;

import com.valvador.xiaoshixue.main.modules.mine.model.DeleteResponse;
import com.ixtaro.lib_base.ui.IAddPresenterView;

/**
 * 删除
 */
public interface IDeleteView extends IAddPresenterView {
    public void onDeleteCacheSizeStart();

    public void onDeleteCacheSizeReturn(DeleteResponse response);

    public void onDeleteCacheSizeError(Throwable e);
}
