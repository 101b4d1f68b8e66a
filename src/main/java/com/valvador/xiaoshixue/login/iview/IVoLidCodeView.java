/*
 * Callbacks for checking a verification code: a start notice, an ApiException on failure, or the
 * VolidCodResponse on success.
 */
package com.valvador.xiaoshixue.login.iview;

import com.valvador.xiaoshixue.login.vo.response.VolidCodResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface IVoLidCodeView extends IAddPresenterView {
    void onVoLidCodeStart();

    void onVoLidCodeError(ApiException errDTO);

    void onVoLidCodeReturned(VolidCodResponse data);
}
