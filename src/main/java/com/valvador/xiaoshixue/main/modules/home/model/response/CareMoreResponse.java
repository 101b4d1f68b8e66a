/*
 * Wraps rows of authors, each with an id, a name, an avatar, a phone and a remark, plus a follow
 * flag.
 */
package com.valvador.xiaoshixue.main.modules.home.model.response;

import com.ixtaro.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 可关注的作者（mobileBusiness/myFollow/more）
 */
public class CareMoreResponse extends BaseResponse {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {

        private String id;
        private String author;
        private String authorHeadUrl;
        private String authorTel;
        private String remark;
        private String isFollow;

        public String getId() {
            return id;
        }

        public String getAuthor() {
            return author;
        }

        public String getAuthorHeadUrl() {
            return authorHeadUrl;
        }

        public String getAuthorTel() {
            return authorTel;
        }

        public String getRemark() {
            return remark;
        }

        public String getIsFollow() {
            return isFollow;
        }

        /**
         * This is the only setter in the class. A loaded row's follow state can be changed in
         * place, while every other field stays as received.
         */
        public void setIsFollow(String isFollow) {
            this.isFollow = isFollow;
        }
    }
}
