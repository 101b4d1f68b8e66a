/*
 * Request with no parameters of its own; it relies entirely on BaseRequest fields.
 */
package com.valvador.xiaoshixue.main.modules.mine.model.request;

import android.content.Context;

import com.ixtaro.lib_base.net.BaseRequest;

/**
 * 查询所有地域关联关系信息
 */
public class GetAllDistrictRequest extends BaseRequest {
    public GetAllDistrictRequest(Context mContext) {
    }
}
