/*
 * Fieldless marker class: its type alone is the message, with no state.
 */
package com.valvador.xiaoshixue.main.modules.ask.model;

/**
 * describe：
 * 更新关注的数据的内容
 */

public class UpdateConcernAskDataEvent {

    public UpdateConcernAskDataEvent() {

    }
}
