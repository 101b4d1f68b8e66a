/*
 * Common reply fields; isOK counts a reply as successful when code is 200, access_token is
 * non-empty, or repCode is "0000".
 */
package com.ixtaro.lib_base.net;

import android.text.TextUtils;

public class BaseResponse {

    protected static final int CODE_OK = 200;

    public String access_token;

    public int code;
    public String repCode;
    public String msg;

    public boolean isOK() {
        return (code == CODE_OK || !TextUtils.isEmpty(access_token) || "0000".equals(repCode));
    }
}
