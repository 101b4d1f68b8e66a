/*
 * Holds the order type, page number and page size for an order-list request; the constructor sets
 * them once and the class has no accessors.
 */
package com.valvador.xiaoshixue.main.modules.mine.order.model.request;

import com.ixtaro.lib_base.net.BaseRequest;

public class OrderRequest extends BaseRequest {

    private int type;
    private int pageNum;
    private int pageSize;

    public OrderRequest(int type, int pageNum, int pageSize) {
        this.type = type;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

}
