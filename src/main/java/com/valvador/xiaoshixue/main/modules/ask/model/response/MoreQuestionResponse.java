/*
 * Getter-only deserialization target for a list of questions. Each entry is a flat record of id,
 * title, three counts and a creation time, all filled by the JSON mapper.
 */
package com.valvador.xiaoshixue.main.modules.ask.model.response;

import com.ixtaro.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 更多待回答的问题
 */
public class MoreQuestionResponse extends BaseResponse {

    /**
     * Null when the reply has no data array; any missing count inside an entry reads as 0.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String questionTitle;
        private int answerNum;
        private int appreciateNum;
        private int focusNum;
        private long createTime;

        public String getId() {
            return id;
        }

        public String getQuestionTitle() {
            return questionTitle;
        }

        public int getAnswerNum() {
            return answerNum;
        }

        public int getAppreciateNum() {
            return appreciateNum;
        }

        public int getFocusNum() {
            return focusNum;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
