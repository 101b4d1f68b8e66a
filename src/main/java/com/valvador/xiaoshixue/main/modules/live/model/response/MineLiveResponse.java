/*
 * Holds the RoomBean rows for the personal page's own live rooms; rows is null until set, so check
 * before iterating.
 */
package com.valvador.xiaoshixue.main.modules.live.model.response;

import com.valvador.xiaoshixue.main.modules.live.model.RoomBean;
import com.ixtaro.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 个人页面：我的直播间 Result
 */
public class MineLiveResponse extends BaseResponse {

    private List<RoomBean> rows;

    public List<RoomBean> getRows() {
        return rows;
    }

    public void setRows(List<RoomBean> rows) {
        this.rows = rows;
    }

}
