/*
 * List of followed authors. Every entry is read-only except isFollow, which has a setter so a
 * follow toggle can be reflected on the entry itself.
 */
package com.valvador.xiaoshixue.main.modules.mine.model;

import java.util.List;
import com.ixtaro.lib_base.net.BaseResponse;

/**
 * 我的全部关注；isFollow "0" 为已关注
 */
public class CareAllResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String author;
        private String authorTel;
        private String authorHeadUrl;
        private String remark;
        /**
         * isFollow is held as text; compare it with "0".equals to stay null-safe.
         */
        private String isFollow;

        public String getId() {
            return id;
        }

        public String getAuthor() {
            return author;
        }

        public String getAuthorTel() {
            return authorTel;
        }

        public String getAuthorHeadUrl() {
            return authorHeadUrl;
        }

        public String getRemark() {
            return remark;
        }

        public String getIsFollow() {
            return isFollow;
        }

        /**
         * Changes only the local flag; nothing else in the entry follows it.
         */
        public void setIsFollow(String isFollow) {
            this.isFollow = isFollow;
        }
    }

}
