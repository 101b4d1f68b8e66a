/*
 * Getter-only deserialization target for a list of id strings; it is null when the reply has no
 * data array.
 */
package com.valvador.xiaoshixue.main.modules.ask.quiz.model;

import com.ixtaro.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 关键字对应的 id 列表，顺序同请求的 tKeyType
 */
public class ConfigKeyIdResponse extends BaseResponse {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
