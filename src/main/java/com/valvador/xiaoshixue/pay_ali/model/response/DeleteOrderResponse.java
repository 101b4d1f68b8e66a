package com.valvador.xiaoshixue.pay_ali.model.response;

import com.ixtaro.lib_base.net.BaseResponse;

/**
 * Adds no fields, and the server sends a null response payload on success.
 */
public class DeleteOrderResponse extends BaseResponse {
    /*
    Json字符串：
    {
    "responseMessage" : "API had been success!",
    "responseCode" : 10000,
    "response" : null
    }
     */
}
