/*
 * Holds a list of recommended entries with display fields; data is null until filled.
 */
package com.valvador.xiaoshixue.video_play.model;

import com.ixtaro.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 推荐视频 返回；type 不是 "video" 的条目是直播（roomId）
 */
public class RecommendVideoResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String title;
        private String imgUrl;
        private String timeLength;
        private String author;
        /**
         * An int, so it reads 0 when missing.
         */
        private int watchCount;
        private String createTime;
        /**
         * "video".equals(type) is false for null, so a null type counts as not video.
         */
        private String type;
        private String albumId;
        private String roomId;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getTimeLength() {
            return timeLength;
        }

        public String getAuthor() {
            return author;
        }

        public int getWatchCount() {
            return watchCount;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getType() {
            return type;
        }

        public String getAlbumId() {
            return albumId;
        }

        public String getRoomId() {
            return roomId;
        }
    }
}
