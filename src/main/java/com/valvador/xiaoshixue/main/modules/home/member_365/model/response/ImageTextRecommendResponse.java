/*
 * Describes the list of related items shown under an article, each with an id, title, cover,
 * author, view count and a creation time as a string. The list and every field are read-only after
 * parsing, and data is null when the body has no array.
 */
package com.valvador.xiaoshixue.main.modules.home.member_365.model.response;

import com.ixtaro.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 图文详情 -- 相关图文 -- 返回数据
 */
public class ImageTextRecommendResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String title;
        private String imgUrl;
        private String author;
        private int watchCount;
        private String createTime;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getAuthor() {
            return author;
        }

        public int getWatchCount() {
            return watchCount;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
