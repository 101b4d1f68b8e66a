package com.valvador.xiaoshixue.main.modules.live.model.response;

import com.ixtaro.lib_base.net.BaseResponse;

/**
 * 直播页面：预约直播间 Result
 */
public class OrderLiveResponse extends BaseResponse {

}
