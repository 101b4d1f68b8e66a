/*
 * Deserialization target for a keyword list; entries come either from the JSON mapper or from the
 * public constructor.
 */
package com.valvador.xiaoshixue.main.modules.ask.quiz.model;

import com.ixtaro.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 标题分词得到的关键字；status 为 1 表示默认选中
 */
public class TokenizerResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String keyString;
        private int status;

        /**
         * Lets entries be built in code as well as by the mapper; neither field has a setter, so
         * both stay as given.
         */
        public DataBean(String keyString, int status) {
            this.keyString = keyString;
            this.status = status;
        }

        public String getKeyString() {
            return keyString;
        }

        public int getStatus() {
            return status;
        }
    }
}
