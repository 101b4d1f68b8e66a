/*
 * Paged list request for one id, by index and count; the Context argument is not stored.
 */
package com.valvador.xiaoshixue.main.modules.home.model.request;

import android.content.Context;

import com.ixtaro.lib_base.net.BaseRequest;

public class PageListRequest extends BaseRequest {
    private String id;
    private int index;
    private int count;

    public PageListRequest(Context context,String id, int index, int count) {
        this.id=id;
        this.index=index;
        this.count=count;
    }
}
