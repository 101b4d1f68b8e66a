/*
 * Paged organization search holding a name filter plus pageNum and pageSize. The name is kept as
 * given, including null or empty, since nothing checks it.
 */
package com.valvador.xiaoshixue.main.modules.mine.model.request;

import android.content.Context;

import com.ixtaro.lib_base.net.BaseRequest;

/**
 * 查询所有机构信息
 */
public class QueryAllOrgRequest extends BaseRequest {

    private static final String DICT_TYPE = "job_mobile";

    private String name;

    private int pageNum;
    private int pageSize;

    public QueryAllOrgRequest(Context mContext, String name, int pageNum, int pageSize) {
        this.name = name;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }
}
