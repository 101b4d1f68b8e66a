/*
 * BaseRequest subclass holding one answer id, set once in the constructor and exposed by no getter
 * or setter.
 */
package com.valvador.xiaoshixue.main.modules.ask.model.request;

import com.ixtaro.lib_base.net.BaseRequest;

public class AskCommentRequest extends BaseRequest {
    private String answerId; // 回答的id

    public AskCommentRequest(String answerId) {
        this.answerId = answerId;
    }
}
