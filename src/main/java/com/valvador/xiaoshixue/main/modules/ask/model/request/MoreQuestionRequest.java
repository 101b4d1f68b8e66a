/*
 * BaseRequest subclass holding only a page number and page size. Both are set once in the
 * constructor and kept as given, with no range check.
 */
package com.valvador.xiaoshixue.main.modules.ask.model.request;

import com.ixtaro.lib_base.net.BaseRequest;

/**
 * describe：
 * 更多问题
 */

public class MoreQuestionRequest extends BaseRequest {

    private int pageNumber;
    private int pageSize;

    public MoreQuestionRequest(int pageNumber, int pageSize) {
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }
}
