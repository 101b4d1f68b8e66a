/*
 * Wraps the contact info for the signed-in user's area in one data bean with read-only string
 * fields.
 */
package com.valvador.xiaoshixue.video_play.model;

import com.ixtaro.lib_base.net.BaseResponse;

/**
 * 当前用户所在地区的联系人：部门名、负责人和二维码图片
 */
public class GetDeptInfoByLoginUserResponse extends BaseResponse {

    /**
     * Null until filled, so check it before reading leader, deptName or imgUrl.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String leader;
        private String deptName;
        private String imgUrl;

        public String getLeader() {
            return leader;
        }

        public String getDeptName() {
            return deptName;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
