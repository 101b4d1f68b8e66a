/*
 * Asks for an SMS code for a phone number; validateType picks the purpose, 0 for registration and
 * 1 for code login or a forgotten password.
 */
package com.valvador.xiaoshixue.login.vo.request;

import android.content.Context;

import com.ixtaro.lib_base.net.BaseRequest;

public class SendCodeSmsRequest extends BaseRequest {

    //注册
    public static final int LOGIN_REGISTER = 0;
    //验证码登录或者忘记密码
    public static final int LOGIN_YZM_OR_FORGET_PWD = 1;

    private String telephone;
    /**
     * Not range-checked; any int passed in is stored as is.
     */
    private int validateType;

    public SendCodeSmsRequest(Context context, String telephone, int validateType) {
        this.telephone = telephone;
        this.validateType = validateType;
    }
}
