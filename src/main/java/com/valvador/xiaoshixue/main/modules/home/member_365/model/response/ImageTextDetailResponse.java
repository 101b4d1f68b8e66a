/*
 * Wraps the parsed detail of a text-and-image article: author, its column and root column, a
 * cover, attached files, the body, and the follow, like, collect and comment states with their
 * counts. Every field is read-only after parsing and falls back to null or 0; getData is null when
 * there is no data object.
 */
package com.valvador.xiaoshixue.main.modules.home.member_365.model.response;

import com.ixtaro.lib_base.net.BaseResponse;

/**
 * 图文详情 -- 返回数据
 */
public class ImageTextDetailResponse extends BaseResponse {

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
        /**
         * columnId with columnName and rootColumnId with rootColumnName are separate pairs, so the
         * item's own column and its root are read independently.
         */
        private String columnId;
        private String columnName;
        private String rootColumnId;
        private String rootColumnName;
        private String imgUrlSquare;
        /**
         * json 格式的 List<Info>
         */
        private String fileUrl;
        private String createTime;
        /**
         * html 正文
         */
        private String text;
        private String isFollow;
        /**
         * "0" 已点赞
         */
        private String isStar;
        private int star;
        /**
         * "0" 已收藏
         */
        private String isCollect;
        /**
         * collect and watchCount are int counts next to the string flag isCollect; no method here
         * keeps a count and its flag in step.
         */
        private int collect;
        private int watchCount;
        /**
         * 是否可评论 0 可评论 1 不可
         */
        private String isComment;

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

        public String getColumnId() {
            return columnId;
        }

        public String getColumnName() {
            return columnName;
        }

        public String getRootColumnId() {
            return rootColumnId;
        }

        public String getRootColumnName() {
            return rootColumnName;
        }

        public String getImgUrlSquare() {
            return imgUrlSquare;
        }

        /**
         * Returns the raw string, so callers parse it themselves; the Info class in the home model
         * package has matching fileUrl, width and height fields.
         */
        public String getFileUrl() {
            return fileUrl;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getText() {
            return text;
        }

        public String getIsFollow() {
            return isFollow;
        }

        public String getIsStar() {
            return isStar;
        }

        public int getStar() {
            return star;
        }

        public String getIsCollect() {
            return isCollect;
        }

        public int getCollect() {
            return collect;
        }

        public int getWatchCount() {
            return watchCount;
        }

        public String getIsComment() {
            return isComment;
        }
    }
}
