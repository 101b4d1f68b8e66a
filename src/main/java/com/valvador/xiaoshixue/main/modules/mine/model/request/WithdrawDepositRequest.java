/*
 * Withdrawal request carrying the payee account and real name, the cash amount, and a province,
 * city and district. cash is a double, so 0.1 is held as a binary approximation. Nothing here
 * rounds or checks it, and the strings are stored unchecked.
 */
package com.valvador.xiaoshixue.main.modules.mine.model.request;

import android.content.Context;

import com.ixtaro.lib_base.net.BaseRequest;

/**
 * 提现
 */
public class WithdrawDepositRequest extends BaseRequest {
    private String account;
    private String realName;
    private double cash;

    private String province;
    private String city;
    private String district;

    public WithdrawDepositRequest(Context mContext, String account, String realName, double cash,
                                  String province, String city, String district) {
        this.account = account;
        this.realName = realName;
        this.cash = cash;
        this.province = province;
        this.city = city;
        this.district = district;
    }
}
