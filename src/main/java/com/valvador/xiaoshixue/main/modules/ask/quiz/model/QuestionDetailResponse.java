/*
 * Getter-only deserialization target that nests a question's title and content under
 * data.tquestion. Either level is null when the reply omits it, so readers check data first and
 * then tquestion.
 */
package com.valvador.xiaoshixue.main.modules.ask.quiz.model;

import com.ixtaro.lib_base.net.BaseResponse;

/**
 * 问题详情（findQuestionDetails），questionContent 为 html
 */
public class QuestionDetailResponse extends BaseResponse {

    private QuestionDetailBean data;

    public QuestionDetailBean getData() {
        return data;
    }

    public static class QuestionDetailBean {
        private TQuestionBean tquestion;

        public TQuestionBean getTquestion() {
            return tquestion;
        }

        public static class TQuestionBean {
            private String questionTitle;
            private String questionContent;

            public String getQuestionTitle() {
                return questionTitle;
            }

            public String getQuestionContent() {
                return questionContent;
            }
        }
    }
}
