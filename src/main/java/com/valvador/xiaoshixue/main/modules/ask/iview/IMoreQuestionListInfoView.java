/*
 * Callbacks for a view loading more related questions: a start hook, one taking
 * MoreQuestionResponse, and one taking the ApiException when the load fails.
 */
package com.valvador.xiaoshixue.main.modules.ask.iview;

import com.valvador.xiaoshixue.main.modules.ask.model.response.MoreQuestionResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface IMoreQuestionListInfoView extends IAddPresenterView {

    void onMoreQuestionListInfoStart();

    void onMoreQuestionListInfoReturned(MoreQuestionResponse response);

    void onMoreQuestionListInfoError(ApiException e);
}
