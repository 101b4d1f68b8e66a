/*
 * Callbacks for fetching the user's works, announcing the start and then handing over the
 * GetMyWorkResponse or the ApiException that describes the failure.
 */
package com.valvador.xiaoshixue.main.modules.mine.iview;

import com.valvador.xiaoshixue.main.modules.mine.model.GetMyWorkResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

/**
 * 获取用户作品
 */
public interface IGetMyWorkView extends IAddPresenterView {
    public void onGetMyWorkStart();

    public void onGetMyWorkReturn(GetMyWorkResponse response);

    public void onGetMyWorkError(ApiException e);

}
