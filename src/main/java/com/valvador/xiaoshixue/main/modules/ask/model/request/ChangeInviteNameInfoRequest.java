/*
 * BaseRequest subclass holding a question id and a userIds string. Both are set once in the
 * constructor and stored exactly as passed, so any joining of several ids into userIds happens
 * before construction.
 */
package com.valvador.xiaoshixue.main.modules.ask.model.request;

import com.ixtaro.lib_base.net.BaseRequest;

/**
 * describe：
 * 更换邀请回答,每次持有的用户的id
 */

public class ChangeInviteNameInfoRequest extends BaseRequest {
    private String questionId;
    private String userIds;

    public ChangeInviteNameInfoRequest(String questionId, String userIds) {
        this.questionId = questionId;
        this.userIds = userIds;
    }
}
