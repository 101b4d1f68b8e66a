/*
 * Callbacks for a view that loads share data for an answer list: one start hook, one taking
 * AnswerListShareInfoResponse, and one taking an ApiException.
 */
package com.valvador.xiaoshixue.main.modules.ask.iview;

import com.valvador.xiaoshixue.main.modules.ask.model.response.AnswerListShareInfoResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

/**
 * 分享回答详情
 * */
public interface IAnswerListShareInfoView extends IAddPresenterView {

    void onAnswerListShareInfoStart();

    void onAnswerListShareInfoReturned(AnswerListShareInfoResponse response);

    void onAnswerListShareInfoError(ApiException e);
}
