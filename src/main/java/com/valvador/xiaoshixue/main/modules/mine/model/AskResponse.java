package com.valvador.xiaoshixue.main.modules.mine.model;

import com.ixtaro.lib_base.net.BaseResponse;

/**
 * 他人提问（question/heQuestion）
 */
public class AskResponse extends BaseResponse {


}
