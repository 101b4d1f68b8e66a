/*
 * Wraps a single RoomBean under data for a live page reply; data stays null until the setter
 * assigns it.
 */
package com.valvador.xiaoshixue.main.modules.live.model.response;

import com.valvador.xiaoshixue.main.modules.live.model.RoomBean;
import com.ixtaro.lib_base.net.BaseResponse;

/**
 * 直播页面 Result
 */
public class LiveResponse extends BaseResponse {

    private RoomBean data;

    public RoomBean getData() {
        return data;
    }

    public void setData(RoomBean data) {
        this.data = data;
    }

}
