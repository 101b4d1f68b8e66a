package com.valvador.xiaoshixue.main.modules.mine.model.request;

import com.ixtaro.lib_base.net.BaseRequest;

/**
 * 每日精彩
 */
public class EverydayRequest extends BaseRequest {
}
