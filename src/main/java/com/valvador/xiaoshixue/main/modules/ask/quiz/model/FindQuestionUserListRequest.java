/*
 * Request holding a search key and paging offset and limit, all fixed at construction; the class
 * has no getters or setters for them.
 */
package com.valvador.xiaoshixue.main.modules.ask.quiz.model;

import com.ixtaro.lib_base.net.BaseRequest;

/**
 * 查询可邀请回答的用户：key 为搜索词，offset/limit 分页
 */
public class FindQuestionUserListRequest extends BaseRequest {

    private String key;
    private int offset;
    private int limit;

    public FindQuestionUserListRequest(String key, int offset, int limit) {
        this.key = key;
        this.offset = offset;
        this.limit = limit;
    }
}
