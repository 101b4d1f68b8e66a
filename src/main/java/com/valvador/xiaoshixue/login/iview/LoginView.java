/*
 * Callbacks for the login request: a start notice, an ApiException on failure, or the
 * LoginResponse with the result.
 */
package com.valvador.xiaoshixue.login.iview;

import com.valvador.xiaoshixue.login.vo.response.LoginResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface LoginView extends IAddPresenterView {
      void onAtLoginStart();
      void onAtLoginError(ApiException errDTO);
      void onAtLoginReturned(LoginResponse data);
}
