/*
 * Sends a phone number, the code the user entered and an int validateType, the same field name
 * that SendCodeSmsRequest fills with 0 or 1.
 */
package com.valvador.xiaoshixue.login.vo.request;

import android.content.Context;

import com.ixtaro.lib_base.net.BaseRequest;

public class VolidCodRequest extends BaseRequest {

    private String telephone;
    private int validateType;
    private String code;

    /**
     * Arguments come as telephone, code, validateType, which differs from the field order.
     */
    public VolidCodRequest(Context context, String telephone, String code, int validateType) {
        this.telephone = telephone;
        this.validateType = validateType;
        this.code = code;
    }
}
