package com.valvador.xiaoshixue.main.modules.ask.model.response;

import com.ixtaro.lib_base.net.BaseResponse;

/**
 * 是否点赞：data 为 1 表示已点赞
 */
public class CheckStarResponse extends BaseResponse {

    private int data;

    public int getData() {
        return data;
    }
}
