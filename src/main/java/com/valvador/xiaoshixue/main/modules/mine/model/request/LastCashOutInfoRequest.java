/*
 * Parameterless request whose constructor stores nothing, so BaseRequest state is all it carries.
 */
package com.valvador.xiaoshixue.main.modules.mine.model.request;

import android.content.Context;

import com.ixtaro.lib_base.net.BaseRequest;

/**
 * 最新提现信息
 */
public class LastCashOutInfoRequest extends BaseRequest {
    public LastCashOutInfoRequest(Context mContext) {
    }
}
