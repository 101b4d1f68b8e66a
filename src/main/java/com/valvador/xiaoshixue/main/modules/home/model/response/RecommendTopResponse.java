/*
 * Wraps a list of top items, each with an id, a type, a title, an author, a creation time, an
 * album flag and a watch count, all read through getters.
 */
package com.valvador.xiaoshixue.main.modules.home.model.response;

import com.ixtaro.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 推荐最上方的数据（mobileBusiness/resourceInfo/top）
 */
public class RecommendTopResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String type;
        private String title;
        private String author;
        /**
         * createTime and isAlbum are Strings, so callers parse or compare text. watchCount alone
         * is numeric and stays 0 until set.
         */
        private String createTime;
        private String isAlbum;
        private int watchCount;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getIsAlbum() {
            return isAlbum;
        }

        public int getWatchCount() {
            return watchCount;
        }
    }
}
