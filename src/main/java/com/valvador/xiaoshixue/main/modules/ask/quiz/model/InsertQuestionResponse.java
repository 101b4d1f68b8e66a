package com.valvador.xiaoshixue.main.modules.ask.quiz.model;

import com.ixtaro.lib_base.net.BaseResponse;

/**
 * 提交问题结果，只用到 BaseResponse 的字段
 */
public class InsertQuestionResponse extends BaseResponse {
}
