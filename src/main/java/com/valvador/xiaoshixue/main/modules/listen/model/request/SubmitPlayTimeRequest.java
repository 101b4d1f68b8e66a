package com.valvador.xiaoshixue.main.modules.listen.model.request;

/**
 * 时长统计
 */

public class SubmitPlayTimeRequest {
}
