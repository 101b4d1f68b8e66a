/*
 * Response carrying a list of another user's questions and answers, each a DataBean of string
 * fields read through getters.
 */
package com.valvador.xiaoshixue.main.modules.mine.model;

import java.util.List;
import com.ixtaro.lib_base.net.BaseResponse;

/**
 * 他人的提问与回答；contentType: question / questionAnswer
 */
public class OtherPeopleQuestionResponse extends BaseResponse {

    /**
     * Stays null unless the deserializer fills it, so check it before iterating; an empty list is
     * also possible.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String title;
        private String content;
        private String contentType;
        private String answerFileId;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getContentType() {
            return contentType;
        }

        public String getAnswerFileId() {
            return answerFileId;
        }
    }

}
