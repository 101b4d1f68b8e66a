/*
 * Request carrying no fields of its own beyond what BaseRequest defines.
 */
package com.valvador.xiaoshixue.main.modules.mine.model.request;

import android.content.Context;

import com.ixtaro.lib_base.net.BaseRequest;

/**
 * 查询当前职业类别
 */
public class MobileQueryInfoRequest extends BaseRequest {
    public MobileQueryInfoRequest(Context mContext) {
    }
}
