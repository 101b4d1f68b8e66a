package com.valvador.xiaoshixue.sx.model.response;

import com.ixtaro.lib_base.net.BaseResponse;

/**
 * 升学平台登录返回, 令牌即 BaseResponse 的 access_token
 */
public class SxLoginResponse extends BaseResponse {
}
