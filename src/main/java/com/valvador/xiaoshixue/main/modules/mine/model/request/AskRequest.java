/*
 * Paged request keyed by the inviter's phone number. All three values are fixed at construction
 * and have no getters.
 */
package com.valvador.xiaoshixue.main.modules.mine.model.request;

import com.ixtaro.lib_base.net.BaseRequest;

/**
 * 邀请他人写需求
 */
public class AskRequest extends BaseRequest {

    private String userTel; //邀请人手机号
    private int pageNumber;
    private int pageSize;

    public AskRequest(String userTel, int pageNumber, int pageSize) {
        this.userTel = userTel;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }
}
