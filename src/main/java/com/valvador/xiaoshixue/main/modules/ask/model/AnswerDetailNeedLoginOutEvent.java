/*
 * Fieldless marker class: its type alone is the message, with no state.
 */
package com.valvador.xiaoshixue.main.modules.ask.model;

/**
 * describe：
 * 回答详情页面需要登出的回调
 */

public class AnswerDetailNeedLoginOutEvent {

    public AnswerDetailNeedLoginOutEvent() {

    }
}
