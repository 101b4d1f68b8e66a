/*
 * Callbacks a view implements to follow the random page request: the presenter calls the start
 * callback first, then either the returned or the error callback.
 */
package com.valvador.xiaoshixue.splash.iView;

import com.valvador.xiaoshixue.splash.response.GetRandomPageResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface IGetRandomPageView extends IAddPresenterView {

    void onGetRandomPageStart();
    void onGetRandomPageReturned(GetRandomPageResponse result);
    void onGetRandomPageError(ApiException e);
}
