/*
 * Carries a WatchCountBean under data for the watch-count query; data stays null until assigned,
 * so check it first.
 */
package com.valvador.xiaoshixue.main.modules.live.model.response;

import com.valvador.xiaoshixue.main.modules.live.model.WatchCountBean;
import com.ixtaro.lib_base.net.BaseResponse;

/**
 * 个人页面：查询观看数量
 */
public class WatchCountResponse extends BaseResponse {

    private WatchCountBean data;

    public WatchCountBean getData() {
        return data;
    }

    public void setData(WatchCountBean data) {
        this.data = data;
    }

}
