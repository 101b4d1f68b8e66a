/*
 * Fieldless marker class: its type alone is the message, with no state.
 */
package com.valvador.xiaoshixue.main.modules.ask.model;

/**
 * describe：
 * 回答列表页面需要重新加载
 */

public class AnswerListNeedReloadEvent {

    public AnswerListNeedReloadEvent() {

    }
}
