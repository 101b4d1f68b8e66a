/*
 * BaseRequest subclass holding an answer id and paging values, each set once in the constructor.
 */
package com.valvador.xiaoshixue.main.modules.ask.model.request;

import android.content.Context;

import com.ixtaro.lib_base.net.BaseRequest;

/**
 * describe：
 * 获取问答评论列表
 */

public class AskCommentListRequest extends BaseRequest {

    private String answerId; // 回答的id
    private int pageNumber;
    private int pageSize;

    /**
     * The Context argument is not stored. The page number and size are kept as given, with no
     * range check.
     */
    public AskCommentListRequest(Context context, String answerId, int pageNumber, int pageSize) {
        this.answerId = answerId;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }
}
