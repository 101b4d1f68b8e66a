/*
 * Request with no fields of its own; XyManager.hasRelease sends whatever its inherited getParams
 * returns.
 */
package com.valvador.xiaoshixue.main.modules.circle.model.request;

import android.content.Context;

import com.ixtaro.lib_base.net.BaseRequest;

/**
 * 发布服务是否开启
 */
public class HasReleaseRequest extends BaseRequest {

    public HasReleaseRequest(Context context){
    }

}
