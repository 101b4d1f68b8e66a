/*
 * Response for the mobile user-profile query: the BaseResponse fields plus one DataBean holding
 * avatar, names, organisation, verification flag, sex and job, all as strings.
 */
package com.valvador.xiaoshixue.main.modules.mine.model;

import com.ixtaro.lib_base.net.BaseResponse;

/**
 * 手机端用户详细信息；hasAuthed "2" 为已认证
 */
public class MobileQueryInfoResponse extends BaseResponse {

    /**
     * Null until filled; neither class has setters, so values arrive only by reflection, as a JSON
     * deserializer does.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String avatar;
        private String nickName;
        private String userName;
        private String org;
        private String hasAuthed;
        private String sex;
        private String job;

        public String getAvatar() {
            return avatar;
        }

        public String getNickName() {
            return nickName;
        }

        public String getUserName() {
            return userName;
        }

        public String getOrg() {
            return org;
        }

        public String getHasAuthed() {
            return hasAuthed;
        }

        public String getSex() {
            return sex;
        }

        public String getJob() {
            return job;
        }
    }

}
