/*
 * Holds a page size, a page number and a column id on a BaseRequest subclass; all three are set
 * once by the constructor and have no getters or setters.
 */
package com.valvador.xiaoshixue.main.modules.listen.model.request;

import com.ixtaro.lib_base.net.BaseRequest;

public class ListenColumnDetailRequest extends BaseRequest {


    /**
     * pageSize : 10
     * pageNum : 2
     * columnId : 010101
     */

    private int pageSize;
    private int pageNum;
    private String columnId;

    public ListenColumnDetailRequest(int pageSize, int pageNum, String columnId) {
        this.pageSize = pageSize;
        this.pageNum = pageNum;
        this.columnId = columnId;
    }
}
