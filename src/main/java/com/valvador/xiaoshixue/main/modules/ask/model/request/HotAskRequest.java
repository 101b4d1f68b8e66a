/*
 * BaseRequest subclass holding a user name and paging values, each set once in the constructor.
 */
package com.valvador.xiaoshixue.main.modules.ask.model.request;

import com.ixtaro.lib_base.net.BaseRequest;

public class HotAskRequest extends BaseRequest {

    private String userName; // 用户名称
    private int pageNumber;
    private int pageSize;

    /**
     * The user name is stored as passed, with no null or empty check, and the paging values with
     * no range check.
     */
    public HotAskRequest(String userName, int pageNumber, int pageSize) {
        this.userName = userName;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }
}
