/*
 * Carries the splash image and the parameters for where a tap should lead, all as strings inside
 * one data bean. data is null until it is filled, so check it before reading the bean.
 */
package com.valvador.xiaoshixue.splash.response;

import com.ixtaro.lib_base.net.BaseResponse;

/**
 * 闪屏页: 图片及点击后的跳转参数
 */
public class GetRandomPageResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /* 图片附件 id */
        private String attId;
        /**
         * Size values are kept as strings, so parse them before using them as numbers.
         */
        private String width;
        private String height;
        private String imgUrl;
        /* 跳转参数 */
        private String linkType;
        private String resourceType;
        private String resourceId;
        private String mode;
        private String streamId;
        private String roomStatus;

        public String getAttId() {
            return attId;
        }

        public String getWidth() {
            return width;
        }

        public String getHeight() {
            return height;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getLinkType() {
            return linkType;
        }

        public String getResourceType() {
            return resourceType;
        }

        public String getResourceId() {
            return resourceId;
        }

        public String getMode() {
            return mode;
        }

        public String getStreamId() {
            return streamId;
        }

        public String getRoomStatus() {
            return roomStatus;
        }
    }
}
