/*
 * Callbacks a view implements to receive the slider captcha response with a flag, and the SMS-send
 * response with a message.
 */
package com.valvador.xiaoshixue.login.iview;

import com.valvador.xiaoshixue.captcha.model.CaptchaResp;
import com.valvador.xiaoshixue.login.vo.response.VolidCodResponse;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface ICaptchaView extends IAddPresenterView {
    void onGetCaptchaReturn(CaptchaResp data,String flag);
    void onGetSendCaptchaMsgReturn(VolidCodResponse data,String msg);
}
