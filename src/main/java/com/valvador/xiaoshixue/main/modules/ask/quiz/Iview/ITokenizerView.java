/*
 * Callbacks for splitting a title into keywords through TokenizerPresenter: a start signal, then
 * the response body or the error.
 */
package com.valvador.xiaoshixue.main.modules.ask.quiz.Iview;

import com.valvador.xiaoshixue.main.modules.ask.quiz.model.TokenizerResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface ITokenizerView extends IAddPresenterView {

    void onTokenizerStart();

    void onTokenizerReturned(TokenizerResponse response);

    void onTokenizerError(ApiException e);
}
