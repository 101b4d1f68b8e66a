/*
 * Request for column access that carries no fields of its own.
 */
package com.valvador.xiaoshixue.main.modules.home.model.request;

import com.ixtaro.lib_base.net.BaseRequest;

/**
 * 访问专栏
 */
public class AccessColumnRequest extends BaseRequest {
    public AccessColumnRequest(){

    }
}
