/*
 * Wraps rows of header icons, each with an id, a title and an image URL, exposed through getters
 * only. rows stays null until the field is filled.
 */
package com.valvador.xiaoshixue.main.modules.home.model.response;

import com.ixtaro.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 日常推荐头部 icon（mobileBusiness/subject/list）
 */
public class DailyRecommendIconInfoResponse extends BaseResponse {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {

        private String id;
        private String title;
        private String imgUrl;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
