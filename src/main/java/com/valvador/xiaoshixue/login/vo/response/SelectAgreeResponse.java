/*
 * Reply model that wraps one url inside a nested data object, reached through getData().getUrl().
 */
package com.valvador.xiaoshixue.login.vo.response;

import com.ixtaro.lib_base.net.BaseResponse;

/**
 * 协议页地址
 */
public class SelectAgreeResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
