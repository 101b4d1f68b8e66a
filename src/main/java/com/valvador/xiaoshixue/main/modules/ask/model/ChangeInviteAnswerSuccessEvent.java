/*
 * Fieldless marker class: its type alone is the message, with no state.
 */
package com.valvador.xiaoshixue.main.modules.ask.model;

/**
 * 更换邀请回答成功事件
 */

public class ChangeInviteAnswerSuccessEvent {

    public ChangeInviteAnswerSuccessEvent() {

    }
}
