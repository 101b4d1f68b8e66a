/*
 * Wraps a list of authors, each reduced to a name, an avatar URL and a phone, exposed through
 * getters only.
 */
package com.valvador.xiaoshixue.main.modules.home.model.response;

import com.ixtaro.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 我关注的作者（mobileBusiness/myFollow/all）
 */
public class ConcernsAuthorResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

    /**
     * An explicit no-argument constructor that behaves like the default one the compiler would
     * add.
     */
    public DataBean() {
    }

        private String author;
        private String authorHeadUrl;
        private String authorTel;

        public String getAuthor() {
            return author;
        }

        public String getAuthorHeadUrl() {
            return authorHeadUrl;
        }

        public String getAuthorTel() {
            return authorTel;
        }
    }
}
