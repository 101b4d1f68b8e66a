/*
 * Registration request carrying a phone number and password, with system and remark fixed by the
 * constructor to "xiaoshixue" and "android".
 */
package com.valvador.xiaoshixue.login.vo.request;

import android.content.Context;

import com.ixtaro.lib_base.net.BaseRequest;

public class RegisterRequest extends BaseRequest {

    private String telephone;
    private String password;
    private String system;
    private String remark;

    public RegisterRequest(Context mContext, String phoneNumber, String userPwd) {
        this.telephone = phoneNumber;
        this.password = userPwd;
        system = "xiaoshixue";
        remark = "android";
    }

}
