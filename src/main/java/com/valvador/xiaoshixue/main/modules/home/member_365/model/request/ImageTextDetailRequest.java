/*
 * Holds the id and type sent with a detail request; both are fixed at construction and have no
 * accessors.
 */
package com.valvador.xiaoshixue.main.modules.home.member_365.model.request;

import com.ixtaro.lib_base.net.BaseRequest;

/**
 * 图文详情 -- 请求参数
 */
public class ImageTextDetailRequest extends BaseRequest {
    private String id;
    private String type;

    public ImageTextDetailRequest(String id, String type) {
        this.id = id;
        this.type = type;
    }
}
