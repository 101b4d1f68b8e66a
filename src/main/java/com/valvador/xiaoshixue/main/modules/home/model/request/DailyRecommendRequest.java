/*
 * Daily recommend request paged by start index and count, plus a version code held as a double.
 */
package com.valvador.xiaoshixue.main.modules.home.model.request;

import com.ixtaro.lib_base.net.BaseRequest;

/**
 * 每日推荐
 */
public class DailyRecommendRequest extends BaseRequest {
    private int index;
    private int count;
    private double versionCode;
    public DailyRecommendRequest(int index, int count,double versionCode){
        this.index=index;
        this.count=count;
        this.versionCode=versionCode;
    }
}
