/*
 * Holds the account, real name and province, city and district strings from the previous cash-out,
 * read-only. A form can use them to prefill its fields, checking getData() and each value for null
 * first.
 */
package com.valvador.xiaoshixue.main.modules.mine.model;

import com.ixtaro.lib_base.net.BaseResponse;

/**
 * 上次提现所填的支付宝信息
 */
public class LastCashOutInfoResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String account;
        private String realName;
        private String province;
        private String city;
        private String district;

        public String getAccount() {
            return account;
        }

        public String getRealName() {
            return realName;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }
    }

}
