/*
 * Wraps a list of resource items under a root column. Each item carries display strings and a
 * watch count, all read-only.
 */
package com.valvador.xiaoshixue.main.modules.home.model.response;

import com.ixtaro.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 根栏目下的资源列表（mobileBusiness/resourceInfo/rootDictColumn/pageList）
 */
public class CommonColumnResponse extends BaseResponse {

    private List<DateBean> data;

    public List<DateBean> getData() {
        return data;
    }

    public static class DateBean {

        private String id;
        private String type;
        private String title;
        private String imgUrl;
        private String author;
        /**
         * createTime and timeLength are Strings, so any date or duration formatting is done from
         * text by the caller.
         */
        private String createTime;
        private String timeLength;
        /**
         * isAlbum is a String flag, not a boolean, so callers compare its text value. watchCount
         * is the only numeric field and stays 0 until set.
         */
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

        public String getImgUrl() {
            return imgUrl;
        }

        public String getAuthor() {
            return author;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getTimeLength() {
            return timeLength;
        }

        public String getIsAlbum() {
            return isAlbum;
        }

        public int getWatchCount() {
            return watchCount;
        }
    }
}
