/*
 * Wraps a data object that holds the info list of items and an isLast int. Each item has an id, a
 * type, a title, description text and an image.
 */
package com.valvador.xiaoshixue.main.modules.home.model.response;

import com.ixtaro.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 每日必学（mobileBusiness/recommend/dailyRecommend）
 */
public class PointRecommendResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /** 0 表示还有前一天的数据 */
        private int isLast;
        private List<InfoBean> info;

        public int getIsLast() {
            return isLast;
        }

        public List<InfoBean> getInfo() {
            return info;
        }

        public static class InfoBean {

            private String id;
            private String type;
            private String title;
            private String info;
            private String imgUrl;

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

            public String getImgUrl() {
                return imgUrl;
            }
        }
    }
}
