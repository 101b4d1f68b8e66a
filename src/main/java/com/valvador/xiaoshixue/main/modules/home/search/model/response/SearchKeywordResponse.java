/*
 * Carries search keyword suggestions as one DataBean per suggestion. Its keyword may contain
 * highlight markup, so it needs HTML rendering or stripping before plain display.
 */
package com.valvador.xiaoshixue.main.modules.home.search.model.response;

import com.ixtaro.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 搜索关键词联想列表返回数据
 */
public class SearchKeywordResponse extends BaseResponse {

    private List<DataBean> content;

    public List<DataBean> getContent() {
        return content;
    }

    public static class DataBean {
        /**
         * 关键词, 可能带高亮的 html 标签
         */
        private String keyword;

        public String getKeyword() {
            return keyword;
        }
    }
}
