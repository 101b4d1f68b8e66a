/*
 * Getter-only deserialization target for invited questions. Each entry is a flat record of id,
 * title, answer and appreciate counts, and a creation time.
 */
package com.valvador.xiaoshixue.main.modules.ask.model.response;

import com.ixtaro.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 邀请我回答的问题
 */
public class WaitAskResponse extends BaseResponse {

    /**
     * Null rather than empty when the reply has no data array.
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

        public long getCreateTime() {
            return createTime;
        }
    }
}
