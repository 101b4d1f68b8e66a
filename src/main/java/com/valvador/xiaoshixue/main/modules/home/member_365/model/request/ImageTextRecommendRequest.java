/*
 * Holds the item id and authorTel sent to fetch related image-text items; both are fixed at
 * construction.
 */
package com.valvador.xiaoshixue.main.modules.home.member_365.model.request;

import com.ixtaro.lib_base.net.BaseRequest;

/**
 * 图文详情 -- 相关图文 -- 请求参数
 */
public class ImageTextRecommendRequest extends BaseRequest {
    private String id;
    private String authorTel;

    public ImageTextRecommendRequest(String id, String authorTel) {
        this.id = id;
        this.authorTel = authorTel;
    }
}
