/*
 * Getter-only deserialization target that nests the question's title, text and file id under
 * data.tquestion. Either level is null when the reply omits it, so readers check data first and
 * then tquestion.
 */
package com.valvador.xiaoshixue.main.modules.ask.model.response;

import com.ixtaro.lib_base.net.BaseResponse;

/**
 * 问题详情（findQuestionDetails），回答列表页分享时使用
 */
public class AnswerListShareInfoResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private TquestionBean tquestion;

        public TquestionBean getTquestion() {
            return tquestion;
        }

        public static class TquestionBean {
            private String questionTitle;
            private String textDisplay;
            private String fileId;

            public String getQuestionTitle() {
                return questionTitle;
            }

            public String getTextDisplay() {
                return textDisplay;
            }

            public String getFileId() {
                return fileId;
            }
        }
    }
}
