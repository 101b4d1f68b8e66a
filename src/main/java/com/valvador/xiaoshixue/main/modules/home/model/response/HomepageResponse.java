/*
 * Wraps a list of content items, each combining resource fields, two sets of author fields and
 * interaction flags. Most values are read-only. star, isStar and isFollow have setters so a loaded
 * item can be updated in place, and isConcern reads isFollow each time it is called.
 */
package com.valvador.xiaoshixue.main.modules.home.model.response;

import android.text.TextUtils;

import com.ixtaro.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 首页推荐 / 我的关注内容列表（mobileBusiness/recommend/resource、mobileBusiness/myFollow/my）
 */
public class HomepageResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String type;
        private String title;
        private String info;
        /**
         * Author data appears twice: as author, authorHeadUrl and author_tel, and again as
         * authorName and headUrl. The class does not link or reconcile the two sets, so callers
         * choose which to show.
         */
        private String author;
        private String authorHeadUrl;
        private String author_tel;
        private String createTime;
        private String imgUrl;
        private String imgUrlSquare;
        private String videoUrl;
        private String timeLength;
        private String remark;
        /**
         * isAlbum is kept as a String, not a boolean.
         */
        private String isAlbum;
        private int comment;
        private String authorName;
        private String headUrl;
        private int watchCount;
        /**
         * star is an int and isStar a String, each with its own setter. Changing one does not
         * touch the other, so a caller toggling a star must update both.
         */
        private int star;
        private String isStar;
        private String isFollow;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getInfo() {
            return info;
        }

        public String getAuthor() {
            return author;
        }

        public String getAuthorHeadUrl() {
            return authorHeadUrl;
        }

        public String getAuthor_tel() {
            return author_tel;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getImgUrlSquare() {
            return imgUrlSquare;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getTimeLength() {
            return timeLength;
        }

        public String getRemark() {
            return remark;
        }

        public String getIsAlbum() {
            return isAlbum;
        }

        public int getComment() {
            return comment;
        }

        public String getAuthorName() {
            return authorName;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public int getWatchCount() {
            return watchCount;
        }

        public int getStar() {
            return star;
        }

        public void setStar(int star) {
            this.star = star;
        }

        public String getIsStar() {
            return isStar;
        }

        public void setIsStar(String isStar) {
            this.isStar = isStar;
        }

        public String getIsFollow() {
            return isFollow;
        }

        public void setIsFollow(String isFollow) {
            this.isFollow = isFollow;
        }

        /**
         * 是否已关注作者：isFollow 为 "0" 表示已关注
         */
        public boolean isConcern() {
            // This is a null-safe comparison: an isFollow of "0" returns true, and null or any
            // other text returns false. A later setIsFollow changes the answer.
            return TextUtils.equals("0", isFollow);
        }
    }
}
