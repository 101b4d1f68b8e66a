/*
 * Request for text inclusion content that carries a single date string.
 */
package com.valvador.xiaoshixue.main.modules.home.model.request;

import com.ixtaro.lib_base.net.BaseRequest;

/**
 * 获取文字收录内容
 */
public class PointRecommendRequest extends BaseRequest {
    private String date;
    public PointRecommendRequest(String date) {
        this.date = date;
    }
}
