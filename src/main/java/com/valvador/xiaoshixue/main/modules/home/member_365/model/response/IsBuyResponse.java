/*
 * Wraps the purchase check as one string flag, read through getData().getIsBuy(); either step
 * yields null when the body leaves it out.
 */
package com.valvador.xiaoshixue.main.modules.home.member_365.model.response;

import com.ixtaro.lib_base.net.BaseResponse;

/**
 * 是否购买 -- 返回数据
 */
public class IsBuyResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * "0" 已购买
         */
        private String isBuy;

        public String getIsBuy() {
            return isBuy;
        }
    }
}
