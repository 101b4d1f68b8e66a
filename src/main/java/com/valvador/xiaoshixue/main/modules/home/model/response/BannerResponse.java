/*
 * Wraps a list of banner entries. Each entry exposes read-only strings for its image, its link
 * target and related status values.
 */
package com.valvador.xiaoshixue.main.modules.home.model.response;

import com.ixtaro.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 轮播图/广告位（mobileBusiness/ad/code/{code}）
 */
public class BannerResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String url;
        private String imgUrl;
        /**
         * linkType, linkId, productType, roomStatus and mode are all raw Strings. Any decision on
         * how to open an entry is made by the caller from their text.
         */
        private String linkType;
        private String linkId;
        private String productType;
        private String roomStatus;
        private String mode;

        public String getUrl() {
            return url;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getLinkType() {
            return linkType;
        }

        public String getLinkId() {
            return linkId;
        }

        public String getProductType() {
            return productType;
        }

        public String getRoomStatus() {
            return roomStatus;
        }

        public String getMode() {
            return mode;
        }
    }
}
