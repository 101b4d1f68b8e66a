/*
 * Deserialization target for question search results. Unlike the other replies it does not extend
 * BaseResponse, so it carries nothing beyond the content list. Each entry holds the question's id,
 * title, counts, two times and creator, plus an optional nested answer with the answerer's avatar,
 * nick name, remark, text and file id. All members are getter-only and filled by the JSON mapper.
 */
package com.valvador.xiaoshixue.main.modules.ask.model.response;

import java.util.List;

/**
 * 问题搜索结果（搜索服务的分页结构，列表在 content 中）
 */
public class SearchAskDetailResponse {

    /**
     * Null when the reply has no content array, so check it before iterating.
     */
    private List<DataBean> content;

    public List<DataBean> getContent() {
        return content;
    }

    /**
     * 一个问题；tanswerQuestionVo 为其展示的回答，没有回答时为空
     */
    public static class DataBean {
        private String id;
        private String questionTitle;
        private int appreciateNum;
        private int answerNum;
        private long lastAnswerTime;
        private long createTime;
        private String createBy;
        /**
         * Check this for null before calling getAnswerText or getAvatar through it.
         */
        private TanswerQuestionVoBean tanswerQuestionVo;

        public String getId() {
            return id;
        }

        public String getQuestionTitle() {
            return questionTitle;
        }

        public int getAppreciateNum() {
            return appreciateNum;
        }

        public int getAnswerNum() {
            return answerNum;
        }

        public long getLastAnswerTime() {
            return lastAnswerTime;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getCreateBy() {
            return createBy;
        }

        public TanswerQuestionVoBean getTanswerQuestionVo() {
            return tanswerQuestionVo;
        }

        public static class TanswerQuestionVoBean {
            private String avatar;
            private String nickName;
            private String remark;
            private String answerText;
            private String fileId;

            public String getAvatar() {
                return avatar;
            }

            public String getNickName() {
                return nickName;
            }

            public String getRemark() {
                return remark;
            }

            public String getAnswerText() {
                return answerText;
            }

            public String getFileId() {
                return fileId;
            }
        }
    }
}
