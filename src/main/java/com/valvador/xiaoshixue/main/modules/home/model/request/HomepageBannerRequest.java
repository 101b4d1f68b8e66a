/*
 * Banner carousel request that carries no fields of its own.
 */
package com.valvador.xiaoshixue.main.modules.home.model.request;

import com.ixtaro.lib_base.net.BaseRequest;

/**
 * 轮播图请求
 */
public class HomepageBannerRequest extends BaseRequest {
    public HomepageBannerRequest(){

    }
}
