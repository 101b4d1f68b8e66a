/*
 * Callbacks for a view listing the questions the user follows: a start hook, one taking
 * AskConcernResponse, and one taking an ApiException on failure.
 */
package com.valvador.xiaoshixue.main.modules.ask.iview;

import com.valvador.xiaoshixue.main.modules.ask.model.response.AskConcernResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface IConcernAskListInfoView extends IAddPresenterView {

    void onConcernAskListInfoStart();

    void onConcernAskListInfoReturned(AskConcernResponse response);

    void onConcernAskListInfoError(ApiException e);
}
