/*
 * Holds the outside order id and pay type for resuming payment on an existing order; PayManager
 * posts this request's params to the resume endpoint.
 */
package com.valvador.xiaoshixue.pay_ali.model.request;

import com.ixtaro.lib_base.net.BaseRequest;

public class OldOrderRequest extends BaseRequest {
/**

 {
 "outOrderId": "3c6d4703-73ad-4e30-bf22-ba69db14f1ab",
 "payType": "ALIPAY"
 }
 */

    private String outOrderId;
    private String payType;

    public OldOrderRequest(String outOrderId, String payType) {
        this.outOrderId = outOrderId;
        this.payType = payType;
    }
}
