/*
 * Callbacks for the phone-password update: a start notice, an ApiException on failure, or the
 * UpdateMobilePassResponse on success.
 */
package com.valvador.xiaoshixue.login.iview;

import com.valvador.xiaoshixue.login.vo.response.UpdateMobilePassResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface IUpdateMobilePassView extends IAddPresenterView {
    void onUpdateMobilePassStart();
    void onUpdateMobilePassError(ApiException errDTO);
    void onUpdateMobilePassReturned(UpdateMobilePassResponse data);
}
