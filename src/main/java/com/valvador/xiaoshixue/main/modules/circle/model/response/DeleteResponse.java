/*
 * Wraps the body of a delete call; getData returns null when the body has no data object, and
 * getId returns null when the id is missing.
 */
package com.valvador.xiaoshixue.main.modules.circle.model.response;

import com.ixtaro.lib_base.net.BaseResponse;

/**
 * 删除动态 返回，data.id 为被删的动态
 */
public class DeleteResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;

        public String getId() {
            return id;
        }
    }
}
