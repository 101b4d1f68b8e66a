/*
 * Immutable event holding one userIds string, set in the constructor and only read afterward.
 */
package com.valvador.xiaoshixue.main.modules.ask.model;

/**
 * describe：
 * 点击邀请回答，返回更新数据
 */

public class ClickInviteAnswerEvent {

    private String userIds;

    public ClickInviteAnswerEvent(String userIds) {
        this.userIds = userIds;
    }

    public String getUserIds() {
        return userIds;
    }
}
