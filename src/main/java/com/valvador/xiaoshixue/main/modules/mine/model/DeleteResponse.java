package com.valvador.xiaoshixue.main.modules.mine.model;

import com.ixtaro.lib_base.net.BaseResponse;

/**
 * 销毁个人信息
 */
public class DeleteResponse extends BaseResponse {

}
