/*
 * BaseRequest subclass holding one question id, set once in the constructor and exposed by no
 * getter or setter.
 */
package com.valvador.xiaoshixue.main.modules.ask.model.request;

import com.ixtaro.lib_base.net.BaseRequest;

public class AnswerListShareInfoRequest extends BaseRequest {
    private String questionId;

    public AnswerListShareInfoRequest(String questionId) {
        this.questionId = questionId;
    }
}
