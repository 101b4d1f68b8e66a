package com.valvador.xiaoshixue.main.modules.ask.quiz.model;

import com.ixtaro.lib_base.net.BaseRequest;

/**
 * Request holding one question id for the question detail call.
 */
public class QuestionDetailRequest extends BaseRequest {

    String questionId;

    public QuestionDetailRequest(String questionId) {
        this.questionId = questionId;
    }
}
