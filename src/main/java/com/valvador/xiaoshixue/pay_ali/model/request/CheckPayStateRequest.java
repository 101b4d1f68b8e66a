/*
 * Carries the out trade number that PayManager appends to the state-check path; it is set once and
 * never changed.
 */
package com.valvador.xiaoshixue.pay_ali.model.request;

import com.ixtaro.lib_base.net.BaseRequest;

public class CheckPayStateRequest extends BaseRequest {

    private String outTradeNo;

    public CheckPayStateRequest(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

}
