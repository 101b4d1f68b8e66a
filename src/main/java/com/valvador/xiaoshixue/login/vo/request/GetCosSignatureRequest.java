/*
 * Carries an isdel flag and a path name as private fields of a BaseRequest, both set once by the
 * constructor.
 */
package com.valvador.xiaoshixue.login.vo.request;

import android.content.Context;

import com.ixtaro.lib_base.net.BaseRequest;

public class GetCosSignatureRequest extends BaseRequest {

    private String isdel;
    private String pathName;

    public GetCosSignatureRequest(Context context, String isdel, String pathName) {
        this.isdel = isdel;
        this.pathName = pathName;
    }
}
