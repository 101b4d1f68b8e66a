/*
 * Request with no fields of its own; all of its state comes from BaseRequest.
 */
package com.valvador.xiaoshixue.main.modules.mine.model.request;

import android.content.Context;

import com.ixtaro.lib_base.net.BaseRequest;

/**
 * 需销毁个人信息
 */
public class DeleteRequest extends BaseRequest {
    public DeleteRequest(Context mContext) {
    }
}
