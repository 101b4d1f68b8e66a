/*
 * Account balance response: a single data object with two double amounts, read-only here because
 * the class has getters only.
 */
package com.valvador.xiaoshixue.main.modules.mine.model;

import com.ixtaro.lib_base.net.BaseResponse;

/**
 * 个人账户：cash 可提现余额，uncheckCash 待审核金额
 */
public class AccountInfoResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private double cash;
        private double uncheckCash;

        public double getCash() {
            return cash;
        }

        public double getUncheckCash() {
            return uncheckCash;
        }
    }

}
