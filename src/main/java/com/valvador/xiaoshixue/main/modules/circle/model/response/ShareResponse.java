package com.valvador.xiaoshixue.main.modules.circle.model.response;

import com.ixtaro.lib_base.net.BaseResponse;

/**
 * share 返回
 */
public class ShareResponse extends BaseResponse{

}
