/*
 * Callbacks for a follow or unfollow request, delivering a CareAllResponse on success and any
 * Throwable, not only an ApiException, on failure.
 */
package com.valvador.xiaoshixue.main.modules.mine.iview;

import com.valvador.xiaoshixue.main.modules.mine.model.CareAllResponse;
import com.ixtaro.lib_base.ui.IAddPresenterView;

/**
 * 关注或取消关注 接口
 */
public interface ICareAllView extends IAddPresenterView {
    public void onCareAllSizeStart();

    public void onCareAllSizeReturn(CareAllResponse response);

    public void onCareAllSizeError(Throwable e);
}
