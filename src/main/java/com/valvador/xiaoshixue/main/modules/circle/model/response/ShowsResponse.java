/*
 * Wraps the post-publish body as one string flag, read through getData().getDisplay(); data is
 * null when the body has no data object.
 */
package com.valvador.xiaoshixue.main.modules.circle.model.response;

import com.ixtaro.lib_base.net.BaseResponse;

/**
 * 发布动态 返回，display 为 "0" 时已展示
 */
public class ShowsResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String display;

        public String getDisplay() {
            return display;
        }
    }
}
