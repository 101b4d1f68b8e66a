/*
 * Carries a column id and paging values fixed at construction. Unlike CommonColumnRequest, pageNum
 * and pageSize are Strings, so callers pass text such as "1".
 */
package com.valvador.xiaoshixue.main.modules.home.model.request;

import com.ixtaro.lib_base.net.BaseRequest;

public class LessonAlbumListRequest extends BaseRequest {
    /** 栏目id */
    private String id;
    private String pageNum;
    private String pageSize;

    public LessonAlbumListRequest(String id, String pageNum, String pageSize) {
        this.id = id;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }
}
