/*
 * Wraps a list of suggested items. Each item mixes resource fields (id, type, title, image) with
 * author fields (name, phone, avatar, remark) and a watch count.
 */
package com.valvador.xiaoshixue.main.modules.home.model.response;

import com.ixtaro.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 猜你喜欢（mobileBusiness/recommend/guessLike）
 */
public class GuessLikeResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String type;
        private String title;
        private String imgUrl;
        private String author;
        /**
         * The phone field here is camelCase authorTel, unlike author_tel in
         * ConcernsRecommendResponse and HomepageResponse.
         */
        private String authorTel;
        private String headUrl;
        private String remark;
        /**
         * An int that stays 0 until set.
         */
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

        public String getAuthorTel() {
            return authorTel;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public String getRemark() {
            return remark;
        }

        public int getWatchCount() {
            return watchCount;
        }
    }
}
