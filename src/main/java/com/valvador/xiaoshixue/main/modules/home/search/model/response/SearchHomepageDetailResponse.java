/*
 * Holds the homepage search result list returned by the server. It is a BaseResponse whose content
 * list carries one DataBean per result, and each DataBean exposes its fields through getters only.
 * Values arrive only through deserialization, because no constructor or setter is shown.
 */
package com.valvador.xiaoshixue.main.modules.home.search.model.response;

import com.ixtaro.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 首页搜索结果返回数据
 */
public class SearchHomepageDetailResponse extends BaseResponse {

    /**
     * Result rows in server order. This is null rather than empty when the field is absent, so
     * callers should check it before iterating.
     */
    private List<DataBean> content;

    public List<DataBean> getContent() {
        return content;
    }

    public static class DataBean {
        private String id;
        /**
         * text, text_album, video, video_album, image_essay, video_essay
         */
        private String type;
        private String name;
        private String avatar;
        private String author;
        /**
         * Kept as a raw long with no conversion here, so the unit is whatever the server sends.
         */
        private long createDate;
        private String noHtmlDes;
        /**
         * 图片: json 格式的 List<Info>; 视频: 封面地址
         */
        private String attachment;
        private int watchCount;
        /**
         * "0" 专辑
         */
        private String isAlbum;
        private String timeLength;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getAuthor() {
            return author;
        }

        public long getCreateDate() {
            return createDate;
        }

        public String getNoHtmlDes() {
            return noHtmlDes;
        }

        public String getAttachment() {
            return attachment;
        }

        public int getWatchCount() {
            return watchCount;
        }

        public String getIsAlbum() {
            return isAlbum;
        }

        public String getTimeLength() {
            return timeLength;
        }
    }
}
