/*
 * Typed reply for the withdraw call; it adds no fields to BaseResponse.
 */
package com.valvador.xiaoshixue.main.modules.mine.model;

import com.ixtaro.lib_base.net.BaseResponse;

public class WithdrawDepositResponse extends BaseResponse {

}
