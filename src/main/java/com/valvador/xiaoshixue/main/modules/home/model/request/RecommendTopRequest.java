/*
 * Top recommendation request that carries no fields of its own.
 */
package com.valvador.xiaoshixue.main.modules.home.model.request;

import com.ixtaro.lib_base.net.BaseRequest;

/**
 * 推荐TOP
 */
public class RecommendTopRequest extends BaseRequest {
    public RecommendTopRequest() {

    }
}
