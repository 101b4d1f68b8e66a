/*
 * Models the version-check reply: one DataBean with a display name, a numeric version code,
 * release notes, a force flag and a package URL. UpdateService compares versionCode with the
 * installed app and uses the force flag to choose between demanding and offering install. It
 * resolves url against the API base URL before downloading.
 */
package com.valvador.xiaoshixue.main.modules.home.update.model;

import com.ixtaro.lib_base.net.BaseResponse;

/**
 * 类功能描述: 版本更新信息 Response
 */
public class GetUpdateInfoResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * 版本名, 显示用
         */
        private String version;
        /**
         * 版本号, 与本机 versionCode 比较
         */
        private int versionCode;
        /**
         * 更新说明
         */
        private String info;
        /**
         * 是否强制更新
         */
        private boolean forceUpdate;
        /**
         * 安装包下载地址
         */
        private String url;

        public String getVersion() {
            return version;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public String getInfo() {
            return info;
        }

        public boolean isForceUpdate() {
            return forceUpdate;
        }

        public String getUrl() {
            return url;
        }
    }
}
