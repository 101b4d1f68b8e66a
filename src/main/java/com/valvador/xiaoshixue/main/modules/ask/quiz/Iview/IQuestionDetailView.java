/*
 * Callbacks for loading one question's details through QuestionDetailPresenter: a start signal,
 * then the response body or the error.
 */
package com.valvador.xiaoshixue.main.modules.ask.quiz.Iview;

import com.valvador.xiaoshixue.main.modules.ask.quiz.model.QuestionDetailResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface IQuestionDetailView extends IAddPresenterView {

    void onQuestionDetailStart();

    void onQuestionDetailResult(QuestionDetailResponse response);

    void onQuestionDetailError(ApiException e);
}
