/*
 * Wraps the parsed detail of an album text-and-image item: title, author data, creation time, HTML
 * body, follow and like flags, and a like count. Every field is read-only after parsing and falls
 * back to null or 0 when the body leaves it out; getData is null when there is no data object.
 */
package com.valvador.xiaoshixue.main.modules.home.member_365.model.response;

import com.ixtaro.lib_base.net.BaseResponse;

/**
 * 专辑图文详情 -- 返回数据
 */
public class AlbumImageResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String title;
        private String authorTel;
        private String authorName;
        private String authorHeadUrl;
        private String createTime;
        /**
         * "0" 已关注
         */
        private String isFollow;
        /**
         * html 正文
         */
        private String text;
        /**
         * "0" 已点赞
         */
        private String isStar;
        /**
         * star is an int count kept apart from the string flag isStar; nothing here keeps the two
         * consistent.
         */
        private int star;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getAuthorTel() {
            return authorTel;
        }

        public String getAuthorName() {
            return authorName;
        }

        public String getAuthorHeadUrl() {
            return authorHeadUrl;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getIsFollow() {
            return isFollow;
        }

        public String getText() {
            return text;
        }

        public String getIsStar() {
            return isStar;
        }

        public int getStar() {
            return star;
        }
    }
}
