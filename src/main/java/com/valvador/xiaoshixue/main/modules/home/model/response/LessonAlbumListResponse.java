/*
 * Wraps a page of course resources. total is a separate int, not derived from rows, so it can
 * differ from the number of rows held.
 */
package com.valvador.xiaoshixue.main.modules.home.model.response;

import com.ixtaro.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 优选好课栏目的更多资源（mobileBusiness/dictColumn/moreYXHKResource）
 */
public class LessonAlbumListResponse extends BaseResponse {

    private int total;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {

        private String resourceId;
        private String type;
        private String albumType;
        private String title;
        private String info;
        private String imgUrl;
        private String author;
        /**
         * price and discountPrice are Strings, unlike the double prices in PageListResponse, so
         * any numeric comparison needs parsing by the caller.
         */
        private String price;
        private String discountPrice;
        /**
         * episodes and nowEpisodes are plain ints with no relation enforced. Nothing checks that
         * nowEpisodes stays at or below episodes.
         */
        private int episodes;
        private int nowEpisodes;
        private int watchCount;

        public String getResourceId() {
            return resourceId;
        }

        public String getType() {
            return type;
        }

        public String getAlbumType() {
            return albumType;
        }

        public String getTitle() {
            return title;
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

        public String getPrice() {
            return price;
        }

        public String getDiscountPrice() {
            return discountPrice;
        }

        public int getEpisodes() {
            return episodes;
        }

        public int getNowEpisodes() {
            return nowEpisodes;
        }

        public int getWatchCount() {
            return watchCount;
        }
    }
}
