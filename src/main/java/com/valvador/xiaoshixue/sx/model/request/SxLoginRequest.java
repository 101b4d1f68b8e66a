/*
 * Builds the login parameters. Mobile, password and code are kept as given, alongside a fixed
 * client id, secret and scope, plus a grant type chosen from the login type.
 */
package com.valvador.xiaoshixue.sx.model.request;

import android.content.Context;

import com.ixtaro.lib_base.net.BaseRequest;

/**
 * 升学登录
 */

public class SxLoginRequest extends BaseRequest {

    public static final String LOGIN_CLIENT_ID = "mobile";

    public static final String LOGIN_CLIENT_SECRET = "YOUR_CLIENT_SECRET";

    public static final String LOGIN_SCOPE = "server";

    private static final String LOGIN_PASSWORD = "mobile_password";

    private static final String LOGIN_SMS = "mobile_sms";

    public static final int LOGIN_BY_ACCOUNT_PWD = 0;

    public static final int LOGIN_BY_SMS = 1;

    private String password;

    private String code;

    private String mobile;

    private String client_id;

    private String client_secret;

    private String grant_type;

    private String scope;

    public SxLoginRequest(Context context, String mobile, String password, String code,
            int loginType) {
        this.mobile = mobile;
        // Password and code are both stored whatever the login type, so the field that goes unused
        // holds whatever the caller passed.
        this.password = password;
        this.code = code;

        client_id = LOGIN_CLIENT_ID;
        client_secret = LOGIN_CLIENT_SECRET;
        // Only LOGIN_BY_SMS (1) selects mobile_sms; 0 or any other value, such as 2, falls back to
        // mobile_password.
        grant_type = loginType == LOGIN_BY_SMS ? LOGIN_SMS : LOGIN_PASSWORD;
        scope = LOGIN_SCOPE;
    }
}
