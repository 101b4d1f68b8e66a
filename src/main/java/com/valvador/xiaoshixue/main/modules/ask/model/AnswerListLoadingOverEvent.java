/*
 * Fieldless marker class: its type alone is the message, with no state.
 */
package com.valvador.xiaoshixue.main.modules.ask.model;

/**
 * describe：
 * 回答列表页面的页面数据都已经加载完成
 */

public class AnswerListLoadingOverEvent {

    public AnswerListLoadingOverEvent() {

    }
}
