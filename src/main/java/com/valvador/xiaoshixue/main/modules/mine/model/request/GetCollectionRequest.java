/*
 * Page-based request holding pageNum and pageSize exactly as passed, with no check for zero or
 * negative values.
 */
package com.valvador.xiaoshixue.main.modules.mine.model.request;

import android.content.Context;

import com.ixtaro.lib_base.net.BaseRequest;

public class GetCollectionRequest extends BaseRequest {
    private int pageNum;
    private int pageSize;

    public GetCollectionRequest(Context mContext, int pageNum, int pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }
}
