/*
 * Response type for the invite-name change call, adding no fields to BaseResponse.
 */
package com.valvador.xiaoshixue.main.modules.ask.model.response;

import com.ixtaro.lib_base.net.BaseResponse;

public class ChangeInviteNameInfoResponse extends BaseResponse
{
}
