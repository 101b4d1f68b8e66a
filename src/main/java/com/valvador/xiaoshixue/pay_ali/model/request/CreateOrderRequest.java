/*
 * Holds the four order-creation values, set once in the constructor; PayManager sends this
 * request's params as the JSON body of the create-order call.
 */
package com.valvador.xiaoshixue.pay_ali.model.request;

import com.ixtaro.lib_base.net.BaseRequest;

public class CreateOrderRequest extends BaseRequest {

    /**
     * number : 1
     * payType : WECHATPAY
     * productId : 40288daa68041e810168043f1bf40001
     * productType : PHYSICAL
     */
    private int number;
    private String payType;
    private String productId;
    private String productType;

    public CreateOrderRequest(int number, String payType, String productId, String productType) {
        this.number = number;
        this.payType = payType;
        this.productId = productId;
        this.productType = productType;
    }
}
