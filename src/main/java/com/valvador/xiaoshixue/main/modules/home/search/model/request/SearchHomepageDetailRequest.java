/*
 * Holds the keyword, page number, page size and type for a homepage detail search; the values are
 * set once in the constructor and have no accessors.
 */
package com.valvador.xiaoshixue.main.modules.home.search.model.request;

import com.ixtaro.lib_base.net.BaseRequest;

public class SearchHomepageDetailRequest extends BaseRequest {

    private String keyword;
    private int pageNum;
    private int pageSize;
    private String type;


    public SearchHomepageDetailRequest(String keyword, int pageNum, int pageSize, String type) {
        this.keyword = keyword;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.type = type;
    }
}
