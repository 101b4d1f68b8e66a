/*
 * Asks for one agreement text, chosen by a type string.
 */
package com.valvador.xiaoshixue.login.vo.request;

import android.content.Context;

import com.ixtaro.lib_base.net.BaseRequest;

public class SelectAgreeRequest extends BaseRequest {

    /**
     * Each type value ends with a space, which is part of the string, so any comparison against
     * these values must keep it.
     */
    public static final String TYPE_USER_BUY = "userBuy ";
    public static final String TYPE_USER_SECRET = "userSecret ";
    public static final String TYPE_USER_SERVICE = "userService ";


    private String type;

    public SelectAgreeRequest(Context context,String type) {
        this.type = type;
    }
}
