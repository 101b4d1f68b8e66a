/*
 * Callbacks for the login flow: SxLoginPresenter calls the start callback first, then either the
 * returned or the error callback.
 */
package com.valvador.xiaoshixue.sx.iview;

import com.valvador.xiaoshixue.sx.model.response.SxLoginResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

/**
 * 升学登录
 */

public interface ISxLoginView extends IAddPresenterView {

    void onSxAtLoginStart();

    void onSxAtLoginReturned(SxLoginResponse result);

    void onSxAtLoginError(ApiException e);
}
