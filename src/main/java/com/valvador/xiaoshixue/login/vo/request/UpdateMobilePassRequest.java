/*
 * Carries a phone number and the new password for a password change; the constructor maps
 * phoneNumber to telephone and userPwd to newpass.
 */
package com.valvador.xiaoshixue.login.vo.request;

import android.content.Context;

import com.ixtaro.lib_base.net.BaseRequest;

public class UpdateMobilePassRequest extends BaseRequest {

    private String telephone;
    private String newpass;

    public UpdateMobilePassRequest(Context context, String phoneNumber, String userPwd) {
        this.telephone = phoneNumber;
        this.newpass = userPwd;
    }
}
