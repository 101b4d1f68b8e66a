/*
 * Carries the StarBean returned under data when a live room is liked; data is null until its
 * setter runs.
 */
package com.valvador.xiaoshixue.main.modules.live.model.response;

import com.valvador.xiaoshixue.main.modules.live.model.StarBean;
import com.ixtaro.lib_base.net.BaseResponse;

/**
 * 个人页面:给直播间点赞
 */
public class StarResponse extends BaseResponse {

    private StarBean data;

    public StarBean getData() {
        return data;
    }

    public void setData(StarBean data) {
        this.data = data;
    }

}
