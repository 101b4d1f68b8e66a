/*
 * Holds user id, page index and page size for one page of the recommended list, built by
 * RecommendPresenter and sent through XyManager.recommend.
 */
package com.valvador.xiaoshixue.main.modules.circle.model.request;

import android.content.Context;

import com.ixtaro.lib_base.net.BaseRequest;

/**
 * 推荐圈列表
 */
public class RecommendRequest extends BaseRequest {

    private long userId;//用户id

    private int index;//页码索引

    private int count;//每页条目

    public RecommendRequest(Context context,long userId,int index,int count){
        this.userId = userId;
        this.index = index;
        this.count = count;
    }

}
