/*
 * Callbacks for registration: a start notice, an ApiException on failure, or the RegisterResponse
 * on success.
 */
package com.valvador.xiaoshixue.login.iview;

import com.valvador.xiaoshixue.login.vo.response.RegisterResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface IRegisterView extends IAddPresenterView {
    void onRegisterStart();
    void onRegisterError(ApiException errDTO);
    void onRegisterReturned(RegisterResponse data);
}
