/*
 * BaseRequest subclass with the same four fields as the keyword search request: keyword, page
 * number, page size and type. All are set once in the constructor and stored unchanged, with no
 * encoding or range check.
 */
package com.valvador.xiaoshixue.main.modules.ask.model.request;

import com.ixtaro.lib_base.net.BaseRequest;

/**
 * 传递给服务器的关键字
 */

public class SearchAskDetailRequest extends BaseRequest {
    private String keyword;
    private int pageNum;
    private int pageSize;
    private String type;

    public SearchAskDetailRequest(String keyword, int pageNum, int pageSize, String type) {
        this.keyword = keyword;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.type = type;
    }
}
