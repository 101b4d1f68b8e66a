/*
 * Paging request for daily-recommend icon info, filtered by a status string and paged by page
 * number and page size.
 */
package com.valvador.xiaoshixue.main.modules.home.model.request;

import com.ixtaro.lib_base.net.BaseRequest;

public class DailyRecommendIconInfoRequest extends BaseRequest {
    /**
     * 每日推荐状态
     */
    private String status;

    // 当前页码
    private int pageNum;
    /**每页大小*/
    private int pageSize;

    public DailyRecommendIconInfoRequest(String status,int pageNum, int pageSize) {
        this.status = status;
        this.pageSize = pageSize;
        this.pageNum=pageNum;
    }
}
