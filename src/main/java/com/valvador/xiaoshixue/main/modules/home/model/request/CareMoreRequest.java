/*
 * Paging request holding a page number and size; the Context passed to the constructor is not
 * stored.
 */
package com.valvador.xiaoshixue.main.modules.home.model.request;

import android.content.Context;

import com.ixtaro.lib_base.net.BaseRequest;

public class CareMoreRequest extends BaseRequest {
    private int pageNum;
    private int pageSize;
    public CareMoreRequest(Context context, int pageNum, int pageSize){
        this.pageNum=pageNum;
        this.pageSize=pageSize;
    }
}
