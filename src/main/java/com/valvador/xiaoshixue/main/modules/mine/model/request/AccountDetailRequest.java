/*
 * Paged request holding the page number and page size exactly as given, with no range check.
 */
package com.valvador.xiaoshixue.main.modules.mine.model.request;

import com.ixtaro.lib_base.net.BaseRequest;

/**
 * 个人账目明细
 */
public class AccountDetailRequest extends BaseRequest {
    private int pageNum;//当前页
    private int pageSize;//每页大小

    public AccountDetailRequest(int pageNum, int pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }
}
