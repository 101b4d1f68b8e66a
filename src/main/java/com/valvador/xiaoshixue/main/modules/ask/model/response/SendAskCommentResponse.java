/*
 * Getter-only deserialization target whose data holds one display string. data itself is null when
 * the reply omits it, so check it before calling getDisplay.
 */
package com.valvador.xiaoshixue.main.modules.ask.model.response;

import com.ixtaro.lib_base.net.BaseResponse;

/**
 * 添加评论结果：display 为 "0" 表示评论直接显示
 */
public class SendAskCommentResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String display;

        public String getDisplay() {
            return display;
        }
    }
}
