/*
 * BaseRequest subclass holding a page number and page size, set once in the constructor with no
 * range check.
 */
package com.valvador.xiaoshixue.main.modules.ask.model.request;

import com.ixtaro.lib_base.net.BaseRequest;

public class MyAskRequest extends BaseRequest {
    private int pageNum;
    private int pageSize;

    public MyAskRequest(int pageNum, int pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }
}
