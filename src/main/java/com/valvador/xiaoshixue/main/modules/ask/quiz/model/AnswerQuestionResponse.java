/*
 * Getter-only deserialization target whose data holds one boolean result flag; data is null when
 * the reply omits it.
 */
package com.valvador.xiaoshixue.main.modules.ask.quiz.model;

import com.ixtaro.lib_base.net.BaseResponse;

/**
 * 回答问题结果
 */
public class AnswerQuestionResponse extends BaseResponse {

    private AnswerQuestionBean data;

    public AnswerQuestionBean getData() {
        return data;
    }

    public static class AnswerQuestionBean {
        private boolean submitSuccss;

        public boolean isSubmitSuccss() {
            return submitSuccss;
        }
    }
}
