/*
 * Callbacks for sending an SMS code: a start notice, an ApiException on failure, or the
 * SendCodeSmsResponse on success.
 */
package com.valvador.xiaoshixue.login.iview;

import com.valvador.xiaoshixue.login.vo.response.SendCodeSmsResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface ISendCodeSmsView extends IAddPresenterView {
      void onSendCodeSmsStart();
      void onSendCodeSmsError(ApiException errDTO);
      void onSendCodeSmsReturned(SendCodeSmsResponse data);
}
