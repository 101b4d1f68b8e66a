/*
 * Fieldless marker class: its type alone is the message, with no state.
 */
package com.valvador.xiaoshixue.main.modules.ask.model;

/**
 * describe：
 * 回答列表页面需要登出的回调
 */

public class AnswerListNeedLoginOutEvent {

    public AnswerListNeedLoginOutEvent() {

    }
}
