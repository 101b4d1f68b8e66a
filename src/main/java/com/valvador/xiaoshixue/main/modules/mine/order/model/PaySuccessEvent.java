/*
 * Signals a successful payment, with an optional order type; the no-argument constructor leaves
 * orderType at 0.
 */
package com.valvador.xiaoshixue.main.modules.mine.order.model;

public class PaySuccessEvent {

    private int orderType;

    public PaySuccessEvent() {
    }

    public PaySuccessEvent(int orderType) {
        this.orderType = orderType;
    }

    public int getOrderType() {
        return orderType;
    }

}
