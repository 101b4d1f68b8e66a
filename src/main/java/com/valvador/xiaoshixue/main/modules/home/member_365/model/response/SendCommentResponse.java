/*
 * Wraps the comment result as one string flag, read through getData().getDisplay(); both calls can
 * return null when the body lacks them.
 */
package com.valvador.xiaoshixue.main.modules.home.member_365.model.response;

import com.ixtaro.lib_base.net.BaseResponse;

/**
 * 发送评论 -- 返回数据
 */
public class SendCommentResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * "0" 评论直接显示, 其它值需审核
         */
        private String display;

        public String getDisplay() {
            return display;
        }
    }
}
