/*
 * Carries the keyword and paging values sent with a search detail request, as a BaseRequest
 * subclass.
 */
package com.valvador.xiaoshixue.main.modules.home.search.model.request;

import com.ixtaro.lib_base.net.BaseRequest;

/**
 * description:搜索详情请求参数类
 */
public class SearchDetailRequest extends BaseRequest{
    /**关键词*/
    private String keyword;
    /**分页数*/
    private int pageNum;
    /**分页大小*/
    private int pageSize;

    /**
     * Stores the arguments as given, with no null or range checks.
     */
    public SearchDetailRequest(String keyword, int pageNum, int pageSize) {
        this.keyword = keyword;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }
}
