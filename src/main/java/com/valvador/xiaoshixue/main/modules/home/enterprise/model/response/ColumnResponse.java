/*
 * Describes the parsed list of a column's items. Every server field is read-only after parsing and
 * stays null or 0 when absent. The one writable field is the local playing flag, which can be
 * toggled per item.
 */
package com.valvador.xiaoshixue.main.modules.home.enterprise.model.response;

import com.ixtaro.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 栏目详情 -- 返回数据
 */
public class ColumnResponse extends BaseResponse {

    /**
     * Null when the body carries no data array, so callers must check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        /**
         * text, video, audio ...
         */
        private String type;
        private String title;
        private String imgUrl;
        private String author;
        private String createTime;
        /**
         * "0" 专辑
         */
        private String isAlbum;
        /**
         * watchCount and episodes are ints, while timeLength keeps the server's string, so no
         * duration math happens here.
         */
        private int watchCount;
        private int episodes;
        private String timeLength;
        private String info;
        private String videoUrl;
        /**
         * 本地播放状态, 不来自服务端
         */
        private boolean isPlaying;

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

        public String getIsAlbum() {
            return isAlbum;
        }

        public int getWatchCount() {
            return watchCount;
        }

        public int getEpisodes() {
            return episodes;
        }

        public String getTimeLength() {
            return timeLength;
        }

        public String getInfo() {
            return info;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public boolean isPlaying() {
            return isPlaying;
        }

        /**
         * Every parsed item starts with this flag false; it changes only this item, so marking a
         * new item as playing does not clear the flag on the old one.
         */
        public void setPlaying(boolean playing) {
            isPlaying = playing;
        }
    }
}
