/*
 * Request with no fields of its own, relying on BaseRequest for everything it carries.
 */
package com.valvador.xiaoshixue.main.modules.mine.model.request;

import android.content.Context;

import com.ixtaro.lib_base.net.BaseRequest;

/**
 * 获取用户商品列表
 */
public class UserProductListRequest extends BaseRequest {
    public UserProductListRequest(Context mContext) {
    }
}
