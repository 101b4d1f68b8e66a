/*
 * Carries the order id that PayManager appends as the last segment of the delete path.
 */
package com.valvador.xiaoshixue.pay_ali.model.request;

import com.ixtaro.lib_base.net.BaseRequest;

public class DeleteOrderRequest extends BaseRequest {

    private String id;

    public DeleteOrderRequest(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
