package com.valvador.xiaoshixue.login.vo.response;

import com.ixtaro.lib_base.net.BaseResponse;

/**
 * Adds nothing to BaseResponse; all reply content lives there.
 */
public class GetCosSignatureResponse extends BaseResponse {
}
