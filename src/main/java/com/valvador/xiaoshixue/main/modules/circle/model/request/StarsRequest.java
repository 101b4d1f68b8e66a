/*
 * Holds the content type and resource id for a like or unlike call made by StarsPresenter.
 */
package com.valvador.xiaoshixue.main.modules.circle.model.request;

import android.content.Context;

import com.ixtaro.lib_base.net.BaseRequest;

/**
 * 点赞
 */
public class StarsRequest extends BaseRequest {

    /**
     * Expected values for type; the constructor does not check that the given type is one of them.
     */
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_SHOW = "show";

    private String type;//类型

    private String resourceId;//动态id

    public StarsRequest(Context context,String type,String resourceId){
        this.type = type;
        this.resourceId = resourceId;
    }

}
