/*
 * Callbacks for the agreement-status request: onRegisterStart, onRegisterError with an
 * ApiException, and onRegisterReturned carrying a SelectAgreeResponse.
 */
package com.valvador.xiaoshixue.login.iview;

import com.valvador.xiaoshixue.login.vo.response.SelectAgreeResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface ISelectAgreeView extends IAddPresenterView {
    void onRegisterStart();
    void onRegisterError(ApiException errDTO);
    void onRegisterReturned(SelectAgreeResponse data);
}
