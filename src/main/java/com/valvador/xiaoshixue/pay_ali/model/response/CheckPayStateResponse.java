/*
 * Pay-state query response whose payload is the single string returned by getData.
 */
package com.valvador.xiaoshixue.pay_ali.model.response;

import com.ixtaro.lib_base.net.BaseResponse;

/**
 * 支付状态查询, data 为提示文字
 */
public class CheckPayStateResponse extends BaseResponse {

    private String data;

    public String getData() {
        return data;
    }
}
