/*
 * Calendar content request that carries no fields of its own.
 */
package com.valvador.xiaoshixue.main.modules.home.model.request;

import com.ixtaro.lib_base.net.BaseRequest;

/**
 * 获取日历内容
 */
public class RecommendLiveRequest extends BaseRequest {
    public RecommendLiveRequest() {

    }
}
