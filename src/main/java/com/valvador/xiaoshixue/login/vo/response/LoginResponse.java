/*
 * Token reply model whose fields mirror the reply's snake_case keys and are read only through
 * getters.
 */
package com.valvador.xiaoshixue.login.vo.response;

import com.ixtaro.lib_base.net.BaseResponse;

/**
 * auth/oauth/token 的返回: access_token 在 BaseResponse 中, 其余为令牌与用户信息
 */
public class LoginResponse extends BaseResponse {

    private String username;
    private String token_type;
    private String refresh_token;
    /**
     * Kept as the raw number from the reply, and no unit is applied here.
     */
    private long expires_in;
    private String scope;
    private long user_id;
    private String type;

    public String getUsername() {
        return username;
    }

    public String getToken_type() {
        return token_type;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public String getScope() {
        return scope;
    }

    public long getUser_id() {
        return user_id;
    }

    public String getType() {
        return type;
    }
}
