/*
 * Builds a login request from the phone number, password and SMS code as given. It adds a fixed
 * client id, client secret and scope, plus a grant type picked from the login mode.
 */
package com.valvador.xiaoshixue.login.vo.request;

import android.content.Context;

import com.ixtaro.lib_base.net.BaseRequest;

public class LoginRequest extends BaseRequest {

    //手机+密码
    public static final int LOGIN_BY_ACCOUNT_PWD = 0;
    //手机+验证码
    public static final int LOGIN_BY_SMS = 1;
    /**
     * 账户或者密码
     */
    private String mobile;
    private String password;
    private String code;

    private String client_id;
    private String client_secret;
    private String grant_type;
    private String scope;

    /**
     * Both password and code are stored whatever the mode, so the one the mode does not use may be
     * null.
     */
    public LoginRequest(Context mContext, String userAccount, String userPwd, String userSmsCode, int loginType) {
        this.mobile = userAccount;
        this.password = userPwd;
        this.code = userSmsCode;
        this.client_id = LOGIN_CLIENT_ID;
        this.client_secret = LOGIN_CLIENT_SECRET;
        // Only LOGIN_BY_SMS (1) gives mobile_sms; 0 or any other int, for example 5, falls through
        // to mobile_password.
        this.grant_type = loginType == LOGIN_BY_SMS ? LOGIN_SMS : LOGIN_PASSWORD;
        this.scope = LOGIN_SCOPE;
    }

    public static final String LOGIN_CLIENT_ID = "mobile";
    public static final String LOGIN_CLIENT_SECRET = "YOUR_CLIENT_SECRET";
    private static final String LOGIN_PASSWORD = "mobile_password";
    private static final String LOGIN_SMS = "mobile_sms";
    public static final String LOGIN_SCOPE = "server";
}
