/*
 * Paging request that carries only index and count. Both are stored unchecked, so zero or negative
 * values pass through.
 */
package com.valvador.xiaoshixue.main.modules.mine.model.request;

import android.content.Context;

import com.ixtaro.lib_base.net.BaseRequest;

public class CareAllRequest extends BaseRequest{
    private int index;
    private int count;

    public CareAllRequest(Context mContext, int index, int count) {

        this.index = index;
        this.count = count;
    }
}
