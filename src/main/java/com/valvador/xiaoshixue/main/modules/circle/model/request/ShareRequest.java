/*
 * Holds the resource id and type that SharePresenter sends to the share endpoint through
 * XyManager.share; no Context is needed.
 */
package com.valvador.xiaoshixue.main.modules.circle.model.request;

import com.ixtaro.lib_base.net.BaseRequest;

/**
 * share
 */
public class ShareRequest extends BaseRequest {

    private String id; //请求id
    private String type; //请求类型

    public ShareRequest(String id,String type){
        this.id = id;
        this.type = type;
    }

}
