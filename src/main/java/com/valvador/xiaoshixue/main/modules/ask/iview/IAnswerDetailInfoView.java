/*
 * Callback contract for a screen showing one answer's details: a start hook, a hook taking the
 * AnswerDetailResponse, and a hook taking the ApiException on failure.
 */
package com.valvador.xiaoshixue.main.modules.ask.iview;

import com.valvador.xiaoshixue.main.modules.ask.model.response.AnswerDetailResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

/**
 * Function: 问题详情页的回答详情的view
 */
public interface IAnswerDetailInfoView extends IAddPresenterView {

    void onAnswerDetailInfoStart();

    void onAnswerDetailInfoReturned(AnswerDetailResponse response);

    void onAnswerDetailInfoError(ApiException e);
}
