/*
 * Callbacks for the config key lookup: ConfigKeyIdPresenter calls the start method first, then
 * either the return method with the response body or the error method.
 */
package com.valvador.xiaoshixue.main.modules.ask.quiz.Iview;

import com.valvador.xiaoshixue.main.modules.ask.quiz.model.ConfigKeyIdResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface IConfigKeyIdView extends IAddPresenterView {

    void onConfigKeyIdStart();

    void onConfigKeyIdReturn(ConfigKeyIdResponse response);

    void onConfigKeyIdError(ApiException e);
}
