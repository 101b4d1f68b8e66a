/*
 * Adds nothing to BaseResponse, so a profile edit reply is read only through inherited members.
 */
package com.valvador.xiaoshixue.login.vo.response;

import com.ixtaro.lib_base.net.BaseResponse;

public class MobileEditResponse extends BaseResponse {
}
