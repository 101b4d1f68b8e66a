/*
 * Getter-only deserialization target for the user's own questions. Each entry carries a type
 * string, a list of names and a nested question with its counts and creation time.
 */
package com.valvador.xiaoshixue.main.modules.ask.model.response;

import com.ixtaro.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 我发起的问题列表
 */
public class MyAskResponse extends BaseResponse {

    /**
     * Null when the reply has no data array, so check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * type 为 "question"；userName 为被邀请回答人的名称
     */
    public static class DataBean {
        private String type;
        /**
         * Kept exactly as the mapper's list. It is null when the key is absent, which is not the
         * same as an empty list of names.
         */
        private List<String> userName;
        private QuestionBean question;

        public String getType() {
            return type;
        }

        public List<String> getUserName() {
            return userName;
        }

        public QuestionBean getQuestion() {
            return question;
        }

        public static class QuestionBean {
            private String id;
            private String questionTitle;
            private String textDisplay;
            private int answerNum;
            private int appreciateNum;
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

            public int getAnswerNum() {
                return answerNum;
            }

            public int getAppreciateNum() {
                return appreciateNum;
            }

            public long getCreateTime() {
                return createTime;
            }
        }
    }
}
