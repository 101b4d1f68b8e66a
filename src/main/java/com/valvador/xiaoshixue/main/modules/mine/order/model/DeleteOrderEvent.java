/*
 * Carries the id of a deleted order together with an order type; both values are set by the
 * constructor, and the class has no setters.
 */
package com.valvador.xiaoshixue.main.modules.mine.order.model;

public class DeleteOrderEvent {

    private String deleteOrderId;
    private int orderType;

    public DeleteOrderEvent(String deleteOrderId, int orderType) {
        this.deleteOrderId = deleteOrderId;
        this.orderType = orderType;
    }

    public String getDeleteOrderId() {
        return deleteOrderId;
    }

    public int getOrderType() {
        return orderType;
    }

}
