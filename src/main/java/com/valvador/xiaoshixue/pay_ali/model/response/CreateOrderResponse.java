/*
 * Order-creation response with one nested DataBean payload that exposes three strings through
 * getters. Neither class defines setters, so the fields are only written from outside the shown
 * methods.
 */
package com.valvador.xiaoshixue.pay_ali.model.response;

import com.ixtaro.lib_base.net.BaseResponse;

/**
 * 下单 / 继续支付 的返回
 */
public class CreateOrderResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /* 支付宝订单串 */
        private String orderInfo;
        /* 商户订单号, 用于查询支付结果 */
        private String outTradeNo;
        /* 微信支付参数 (json) */
        private String msg;

        public String getOrderInfo() {
            return orderInfo;
        }

        public String getOutTradeNo() {
            return outTradeNo;
        }

        public String getMsg() {
            return msg;
        }
    }
}
