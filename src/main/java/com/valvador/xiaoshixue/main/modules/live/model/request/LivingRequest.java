package com.valvador.xiaoshixue.main.modules.live.model.request;

import com.ixtaro.lib_base.net.BaseRequest;

/**
 * 直播页面：直播中请求
 */
public class LivingRequest extends BaseRequest {

    /**
     * 	当前页码	Integer	M	1
     * 	显示记录数	Integer	M	10
     */

    private int pageNum;//	当前页码
    private int pageSize;// 显示记录数

    /**
     * Same paging pair as LiveNoticeRequest but without a date; both values are stored unchecked.
     */
    public LivingRequest(int pageNum, int pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }
}
