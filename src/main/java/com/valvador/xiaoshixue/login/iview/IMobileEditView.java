/*
 * Callbacks for the phone-number change: a start notice, an ApiException on failure, or the
 * MobileEditResponse on success.
 */
package com.valvador.xiaoshixue.login.iview;

import com.valvador.xiaoshixue.login.vo.response.MobileEditResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface IMobileEditView extends IAddPresenterView {
    void onMobileEditStart();
    void onMobileEditError(ApiException errDTO);
    void onMobileEditReturned(MobileEditResponse data);
}
