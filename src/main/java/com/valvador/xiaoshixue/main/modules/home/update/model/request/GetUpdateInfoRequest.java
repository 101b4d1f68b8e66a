/*
 * Request for fetching update info; it declares no fields, so it carries only what BaseRequest
 * defines.
 */
package com.valvador.xiaoshixue.main.modules.home.update.model.request;

import com.ixtaro.lib_base.net.BaseRequest;

/**
 * 类功能描述: 更新信息获取 Request
 */
public class GetUpdateInfoRequest extends BaseRequest {

    public GetUpdateInfoRequest() {
    }

}
