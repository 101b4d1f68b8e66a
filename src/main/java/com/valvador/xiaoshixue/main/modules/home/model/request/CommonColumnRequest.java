/*
 * Carries a root column id and paging values for one request. All three are fixed in the
 * constructor and have no getters or setters.
 */
package com.valvador.xiaoshixue.main.modules.home.model.request;

import com.ixtaro.lib_base.net.BaseRequest;

public class CommonColumnRequest extends BaseRequest {
    private String rootColumnId;
    private int pageNum;
    private int pageSize;

    public CommonColumnRequest(String rootColumnId, int pageNum, int pageSize) {
        this.rootColumnId = rootColumnId;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }
}
