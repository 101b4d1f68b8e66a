/*
 * Holds the item id sent to the purchase-check request.
 */
package com.valvador.xiaoshixue.main.modules.home.member_365.model.request;

import com.ixtaro.lib_base.net.BaseRequest;

public class IsBuyRequest extends BaseRequest {
    private String id;

    public IsBuyRequest(String id) {
        this.id = id;
    }
}
