package com.valvador.xiaoshixue.main.modules.mine.model.request;

import com.ixtaro.lib_base.net.BaseRequest;

/**
 * 个人账户相关信息
 */
public class AccountInfoRequest extends BaseRequest {

}
