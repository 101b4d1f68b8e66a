/*
 * Callbacks an answer screen receives from AnswerQuestionPresenter: a start signal before sending,
 * then either the response body or the error.
 */
package com.valvador.xiaoshixue.main.modules.ask.quiz.Iview;

import com.valvador.xiaoshixue.main.modules.ask.quiz.model.AnswerQuestionResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface IAnswerQuestionView extends IAddPresenterView {

    void onAnswerStart();

    void onAnswerResult(AnswerQuestionResponse response);

    void onAnswerError(ApiException e);
}
