/*
 * Holds the keyword, page number, page size and type for a keyword list search; the values are set
 * once in the constructor and have no accessors.
 */
package com.valvador.xiaoshixue.main.modules.home.search.model.request;

import com.ixtaro.lib_base.net.BaseRequest;

public class SearchKeywordRequest extends BaseRequest {

    private String keyword;
    private int pageNum;
    private int pageSize;
    private String type;

    public SearchKeywordRequest(String keyword, int pageNum, int pageSize, String type) {
        this.keyword = keyword;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.type = type;
    }
}
