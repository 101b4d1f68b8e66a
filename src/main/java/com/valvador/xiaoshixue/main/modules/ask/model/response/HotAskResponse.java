/*
 * Getter-only deserialization target for the hot-question list. Each entry holds a nested question
 * plus the asker's avatar, name, organisation, job and phone number. The JSON mapper is the only
 * writer, since no member has a setter, and any key the reply leaves out stays null or 0. It
 * mirrors AskConcernResponse field for field, yet the nested classes are separate types, so a
 * method written for one entry type cannot accept the other.
 */
package com.valvador.xiaoshixue.main.modules.ask.model.response;

import com.ixtaro.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 热门问题列表
 */
public class HotAskResponse extends BaseResponse {

    /**
     * A missing data array gives null rather than an empty list, so check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一条问题及提问人信息
     */
    public static class DataBean {
        private QuestionBean question;
        private String avatar;
        private String authorName;
        private String org;
        private String job;
        private String phoneNumber;

        public QuestionBean getQuestion() {
            return question;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getAuthorName() {
            return authorName;
        }

        public String getOrg() {
            return org;
        }

        public String getJob() {
            return job;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        /**
         * fileId 为图片信息的 JSON 数组；时间为毫秒
         */
        public static class QuestionBean {
            private String id;
            private String questionTitle;
            private String textDisplay;
            private String fileId;
            /**
             * Counts are ints taken as given; nothing here checks their range.
             */
            private int appreciateNum;
            private int answerNum;
            private int focusNum;
            private long lastAnswerTime;
            private long createTime;

            public String getId() {
                return id;
            }

            public String getQuestionTitle() {
                return questionTitle;
            }

            public String getTextDisplay() {
                return textDisplay;
            }

            public String getFileId() {
                return fileId;
            }

            public int getAppreciateNum() {
                return appreciateNum;
            }

            public int getAnswerNum() {
                return answerNum;
            }

            public int getFocusNum() {
                return focusNum;
            }

            public long getLastAnswerTime() {
                return lastAnswerTime;
            }

            public long getCreateTime() {
                return createTime;
            }
        }
    }
}
