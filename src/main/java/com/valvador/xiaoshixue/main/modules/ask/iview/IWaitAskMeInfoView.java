/*
 * Callbacks for a view listing questions awaiting the user's answer: a start hook, a
 * WaitAskResponse hook and an ApiException hook.
 */
package com.valvador.xiaoshixue.main.modules.ask.iview;

import com.valvador.xiaoshixue.main.modules.ask.model.response.WaitAskResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface IWaitAskMeInfoView extends IAddPresenterView {

    void onWaitAskMeInfoStart();

    void onWaitAskMeInfoReturned(WaitAskResponse response);

    void onWaitAskMeInfoError(ApiException e);
}
