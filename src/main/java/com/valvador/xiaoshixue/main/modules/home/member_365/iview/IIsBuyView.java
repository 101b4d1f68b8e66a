/*
 * Callbacks from IsBuyPresenter: onIsBuyStart is called before the request, then either
 * onIsBuyReturned with the body or onIsBuyError.
 */
package com.valvador.xiaoshixue.main.modules.home.member_365.iview;

import com.valvador.xiaoshixue.main.modules.home.member_365.model.response.IsBuyResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface IIsBuyView extends IAddPresenterView {
    void onIsBuyStart();

    void onIsBuyError(ApiException e);

    void onIsBuyReturned(IsBuyResponse response);
}
