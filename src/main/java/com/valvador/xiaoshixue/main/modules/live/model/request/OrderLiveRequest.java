/*
 * Carries the one room identifier that a reservation call for a live room sends.
 */
package com.valvador.xiaoshixue.main.modules.live.model.request;

import com.ixtaro.lib_base.net.BaseRequest;

/**
 * 直播页面：预约直播间请求
 */
public class OrderLiveRequest extends BaseRequest {

    private String roomId;//	直播间Id

    public OrderLiveRequest(String roomId) {
        this.roomId = roomId;
    }
}
