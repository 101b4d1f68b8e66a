/*
 * Wraps a list of root columns, each only an id and a description. The class offers getters only,
 * so data stays null until the field is filled.
 */
package com.valvador.xiaoshixue.main.modules.home.model.response;

import com.ixtaro.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 根栏目列表（mobileBusiness/dictColumn/rootList）
 */
public class AccessColumnResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

    public DataBean() {
    }

        private String id;
        private String description;

        public String getId() {
            return id;
        }

        public String getDescription() {
            return description;
        }
    }
}
