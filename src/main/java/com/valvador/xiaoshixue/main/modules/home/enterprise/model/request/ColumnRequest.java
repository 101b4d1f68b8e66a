/*
 * Fixes the column id, page number and page size at construction and offers no getters or setters,
 * so each page needs a new instance.
 */
package com.valvador.xiaoshixue.main.modules.home.enterprise.model.request;

import com.ixtaro.lib_base.net.BaseRequest;

/**
 * 栏目详情 -- 请求参数 (页码从 0 开始)
 */
public class ColumnRequest extends BaseRequest {
    private String id;
    private int pageNum;
    private int pageSize;

    public ColumnRequest(String id, int pageNum, int pageSize) {
        this.id = id;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }
}
