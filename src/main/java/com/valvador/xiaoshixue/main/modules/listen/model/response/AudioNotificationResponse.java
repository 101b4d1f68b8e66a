/*
 * Carries the play list used for previous and next in the notification. Each audio entry has a
 * title, author, image and audio URL, plus the ids of its neighbouring entries.
 */
package com.valvador.xiaoshixue.main.modules.listen.model.response;

import com.ixtaro.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 通知栏播放列表（后台切换上一首、下一首时使用）
 */
public class AudioNotificationResponse extends BaseResponse {

    private List<AudioNotificationEntity> data;

    public List<AudioNotificationEntity> getData() {
        return data;
    }

    public static class AudioNotificationEntity {
        private String id;
        private String title;
        private String author;
        private String imgUrl;
        private String audioUrl;
        /**
         * lastId and nextId link the entries like a list, and their setters let the links be
         * rewritten on the client after deserialization.
         */
        private String lastId;
        private String nextId;
        /**
         * This flag has a setter but no getter in this class, so it is only written here.
         */
        private boolean isRecommend;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getAudioUrl() {
            return audioUrl;
        }

        public String getLastId() {
            return lastId;
        }

        public void setLastId(String lastId) {
            this.lastId = lastId;
        }

        public String getNextId() {
            return nextId;
        }

        public void setNextId(String nextId) {
            this.nextId = nextId;
        }

        public void setRecommend(boolean recommend) {
            isRecommend = recommend;
        }
    }
}
