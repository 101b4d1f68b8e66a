/*
 * Works list for one author: data holds one DataBean per work, with ids, display text, pricing and
 * purchase flags, counters and media URLs. Every field has a getter and no setter, so code that
 * reads these items cannot change them.
 */
package com.valvador.xiaoshixue.main.modules.mine.model;

import java.util.List;
import com.ixtaro.lib_base.net.BaseResponse;

/**
 * 作者作品（data 列表）
 */
public class AuthorResourceResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Same field set as the article items elsewhere, plus timeLength, imgUrlSquare and videoUrl.
     * With no setters, a like toggle cannot be written back onto this object.
     */
    public static class DataBean {
        /**
         * id, columnId and albumId are strings, so compare them with equals, not ==.
         */
        private String id;
        private String columnId;
        private String albumId;
        private String title;
        /**
         * episodes, price, isBuy and vip365 are all strings; parse them before any arithmetic or
         * numeric comparison.
         */
        private String episodes;
        private String isAlbum;
        private String type;
        private String price;
        private String info;
        private String imgUrl;
        private String author;
        private String author_tel;
        private String isBuy;
        private String createTime;
        private String vip365;
        /**
         * timeLength is text as well; no unit or format is fixed in this class.
         */
        private String timeLength;
        private String columnName;
        private String authorHeadUrl;
        private String rootColumnName;
        private String rootColumnId;
        /**
         * watchCount, star and comment are primitive ints, so they read 0 when never assigned,
         * which looks the same as a real zero.
         */
        private int watchCount;
        private String imgUrlSquare;
        private int star;
        /**
         * isStar is the text form of the like flag; StarBean treats the value "0" as liked.
         */
        private String isStar;
        private int comment;
        private String videoUrl;

        public String getId() {
            return id;
        }

        public String getColumnId() {
            return columnId;
        }

        public String getAlbumId() {
            return albumId;
        }

        public String getTitle() {
            return title;
        }

        public String getEpisodes() {
            return episodes;
        }

        public String getIsAlbum() {
            return isAlbum;
        }

        public String getType() {
            return type;
        }

        public String getPrice() {
            return price;
        }

        public String getInfo() {
            return info;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getAuthor() {
            return author;
        }

        public String getAuthor_tel() {
            return author_tel;
        }

        public String getIsBuy() {
            return isBuy;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getVip365() {
            return vip365;
        }

        public String getTimeLength() {
            return timeLength;
        }

        public String getColumnName() {
            return columnName;
        }

        public String getAuthorHeadUrl() {
            return authorHeadUrl;
        }

        public String getRootColumnName() {
            return rootColumnName;
        }

        public String getRootColumnId() {
            return rootColumnId;
        }

        public int getWatchCount() {
            return watchCount;
        }

        public String getImgUrlSquare() {
            return imgUrlSquare;
        }

        public int getStar() {
            return star;
        }

        public String getIsStar() {
            return isStar;
        }

        public int getComment() {
            return comment;
        }

        public String getVideoUrl() {
            return videoUrl;
        }
    }

}
