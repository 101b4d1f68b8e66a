/*
 * Wraps the publish-permission body as one string flag, read through
 * getData().getHasReleasePermission(); both steps can yield null when the body lacks them.
 */
package com.valvador.xiaoshixue.main.modules.circle.model.response;

import com.ixtaro.lib_base.net.BaseResponse;

/**
 * 发布服务是否开启 返回，"0" 表示可以发布
 */
public class HasReleaseResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String hasReleasePermission;

        public String getHasReleasePermission() {
            return hasReleasePermission;
        }
    }
}
