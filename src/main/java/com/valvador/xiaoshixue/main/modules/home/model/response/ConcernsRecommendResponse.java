/*
 * Wraps rows of content items, each carrying the resource's own fields, its author's details and
 * several flags. Most fields are read-only. start, isStart and isFollow also have setters, so
 * those three can be changed on a loaded row. isConcern derives a boolean from whatever isFollow
 * holds when it is called.
 */
package com.valvador.xiaoshixue.main.modules.home.model.response;

import android.text.TextUtils;

import com.ixtaro.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 没有关注作者时的推荐内容（mobileBusiness/myFollow/watchCount）
 */
public class ConcernsRecommendResponse extends BaseResponse {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {

        private String id;
        private String type;
        private String title;
        private String info;
        private String author;
        private String authorHeadUrl;
        /**
         * The only snake_case field in the row. Its getter keeps the same underscore name.
         */
        private String author_tel;
        private String createTime;
        private String imgUrl;
        private String imgUrlSquare;
        private String videoUrl;
        private String timeLength;
        private String remark;
        private String isAlbum;
        private int comment;
        /**
         * start is an int and isStart a String, each stored and set on its own. A caller that
         * changes one must update the other itself.
         */
        private int start;
        private String isStart;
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

        public int getStart() {
            return start;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public String getIsStart() {
            return isStart;
        }

        public void setIsStart(String isStart) {
            this.isStart = isStart;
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
            // TextUtils.equals is null-safe, so a null isFollow gives false instead of throwing.
            // "0" gives true and "1" gives false. Because setIsFollow writes the same field, the
            // result follows any later call to it.
            return TextUtils.equals("0", isFollow);
        }
    }
}
