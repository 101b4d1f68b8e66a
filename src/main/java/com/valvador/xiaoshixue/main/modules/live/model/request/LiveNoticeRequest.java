package com.valvador.xiaoshixue.main.modules.live.model.request;

import com.ixtaro.lib_base.net.BaseRequest;

/**
 * 直播页面：直播预告请求
 */
public class LiveNoticeRequest extends BaseRequest {

    /**
     * 	当前页码	Integer	M	1
     * 	显示记录数	Integer	M	10
     * 	日期	date	M	YYYY-MM-dd
     */

    private int pageNum;//	当前页码
    private int pageSize;// 显示记录数
    /**
     * Kept as text; the constructor does not check it against the YYYY-MM-dd form listed above.
     */
    private String date;//	日期

    public LiveNoticeRequest(int pageNum, int pageSize, String date) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.date = date;
    }
}
