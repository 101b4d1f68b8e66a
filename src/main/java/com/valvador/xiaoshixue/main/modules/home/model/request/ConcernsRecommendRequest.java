/*
 * Paging request for recommended concerns that also carries a version code, kept as a double.
 */
package com.valvador.xiaoshixue.main.modules.home.model.request;

import com.ixtaro.lib_base.net.BaseRequest;

/**
 * 关注推荐
 */
public class ConcernsRecommendRequest extends BaseRequest {
    private int pageNum;
    private int pageSize;
    private double versionCode;

    public ConcernsRecommendRequest(int pageNum, int pageSize, double versionCode){
        this.pageNum=pageNum;
        this.pageSize=pageSize;
        this.versionCode=versionCode;
    }
}
