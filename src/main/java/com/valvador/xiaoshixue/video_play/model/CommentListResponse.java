/*
 * Holds one page of comments plus the overall count. rows is null and total is 0 until they are
 * filled, so check rows before iterating over it.
 */
package com.valvador.xiaoshixue.video_play.model;

import com.ixtaro.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 评论列表 返回：rows 为当前页，total 为评论总数
 */
public class CommentListResponse extends BaseResponse {

    /**
     * Compare this with the number of rows loaded so far to tell whether another page remains,
     * e.g. a total of 45 at 20 per page means three pages.
     */
    private int total;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * One comment; the setters let callers build or patch a row locally without a server reply.
     */
    public static class RowsBean {
        private String id;
        private String nickName;
        private String headUrl;
        private String info;
        /**
         * A primitive long, so it reads 0 when missing rather than null.
         */
        private long userId;
        private String userTel;
        /**
         * Numeric here, unlike the string createTime in InfoResponse, so format it before display.
         */
        private long createTime;
        private String remark;

        public String getId() {
            return id;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public String getInfo() {
            return info;
        }

        public long getUserId() {
            return userId;
        }

        public String getUserTel() {
            return userTel;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getRemark() {
            return remark;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
