/*
 * Deserialization target for an answer-detail reply: BaseResponse's fields plus a data object that
 * nests the current answer beside the question title and neighbour ids. Every member is
 * getter-only, so values come only from the JSON mapper. Any part missing from the reply reads as
 * null or 0.
 */
package com.valvador.xiaoshixue.main.modules.ask.model.response;

import com.ixtaro.lib_base.net.BaseResponse;

/**
 * 回答详情：answerIdA 为上一个回答，answerIdB 为下一个回答，没有时为空
 */
public class AnswerDetailResponse extends BaseResponse {

    /**
     * Null when the reply carries no data object, so check it before chaining calls such as
     * getData().getAnswerIdA().
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String answerIdA;
        private String answerIdB;
        private String questionTitle;
        private TanswerQuestionBean tanswerQuestion;

        public String getAnswerIdA() {
            return answerIdA;
        }

        public String getAnswerIdB() {
            return answerIdB;
        }

        public String getQuestionTitle() {
            return questionTitle;
        }

        public TanswerQuestionBean getTanswerQuestion() {
            return tanswerQuestion;
        }

        /**
         * 当前回答；answerNum 为它的评论数
         */
        public static class TanswerQuestionBean {
            private String fileId;
            private String questionId;
            /**
             * Both counts are ints read straight from the reply and are 0 when the key is absent.
             */
            private int appreciateNum;
            private int answerNum;

            public String getFileId() {
                return fileId;
            }

            public String getQuestionId() {
                return questionId;
            }

            public int getAppreciateNum() {
                return appreciateNum;
            }

            public int getAnswerNum() {
                return answerNum;
            }
        }
    }
}
