package com.valvador.xiaoshixue.sx.model.response;

import com.ixtaro.lib_base.net.BaseResponse;

/**
 * 升学平台 文库/微课 列表返回; 调用方只看 BaseResponse
 */
public class SxPageListResponse extends BaseResponse {
}
