/*
 * The request body for the notification play list, built only through Builder. Values never set
 * stay null.
 */
package com.valvador.xiaoshixue.main.modules.listen.model.request;

import com.ixtaro.lib_base.net.BaseRequest;

/**
 * 通知栏播放列表：id 当前音频id，columnId 栏目（"0" 推荐，"1" 其它）
 */
public class AudioNotificationRequest extends BaseRequest {

    private String id;
    private String columnId;

    /**
     * Private so that build() is the only entry point. The builder's values are copied at build
     * time, so later builder calls don't affect a built request.
     */
    private AudioNotificationRequest(Builder builder) {
        this.id = builder.id;
        this.columnId = builder.columnId;
    }

    public static class Builder {
        private String id;
        private String columnId;

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder columnId(String columnId) {
            this.columnId = columnId;
            return this;
        }

        public AudioNotificationRequest build() {
            return new AudioNotificationRequest(this);
        }
    }
}
