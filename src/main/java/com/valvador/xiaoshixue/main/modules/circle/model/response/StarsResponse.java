/*
 * Response of the like endpoint, whose data object reports the resource id, whether the call liked
 * or unliked it, and an integer star value.
 */
package com.valvador.xiaoshixue.main.modules.circle.model.response;

import com.ixtaro.lib_base.net.BaseResponse;

/**
 * 点赞 返回
 */
public class StarsResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * isStar is kept as a String rather than a boolean, so callers compare its text to tell a like
     * from an unlike.
     */
    public static class DataBean {
        private String resourceId;
        //代表是点赞还是取消点赞
        private String isStar;
        /**
         * An int, so it reads 0 if it is never set.
         */
        private int star;


        public String getResourceId() {
            return resourceId;
        }

        public void setResourceId(String resourceId) {
            this.resourceId = resourceId;
        }

        public String getIsStar() {
            return isStar;
        }

        public void setIsStar(String isStar) {
            this.isStar = isStar;
        }

        public int getStar() {
            return star;
        }

        public void setStar(int star) {
            this.star = star;
        }
    }

}
