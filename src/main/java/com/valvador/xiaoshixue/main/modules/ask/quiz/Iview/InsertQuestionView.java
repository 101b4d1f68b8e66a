/*
 * Callbacks for posting a new question through InsertQuestionPresenter: a start signal, then the
 * response body or the error.
 */
package com.valvador.xiaoshixue.main.modules.ask.quiz.Iview;

import com.valvador.xiaoshixue.main.modules.ask.quiz.model.InsertQuestionResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface InsertQuestionView extends IAddPresenterView {

    void onInsertQuestionStart();

    void onInsertQuestionReturn(InsertQuestionResponse response);

    void onInsertQuestionError(ApiException e);
}
