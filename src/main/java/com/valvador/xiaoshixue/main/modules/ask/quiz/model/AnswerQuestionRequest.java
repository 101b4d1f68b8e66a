/*
 * Mutable holder for one answer's question id, content, file id and answer type, set field by
 * field with no checks.
 */
package com.valvador.xiaoshixue.main.modules.ask.quiz.model;

/**
 * 回答问题的内容；AnswerQuestionPresenter 把各字段放进 JSON 请求体
 */
public class AnswerQuestionRequest {

    private String questionId;
    private String content;
    private String fileId;
    /**
     * answerType is a free string that nothing here limits to a fixed set of values; any field
     * left unset stays null.
     */
    private String answerType;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getAnswerType() {
        return answerType;
    }

    public void setAnswerType(String answerType) {
        this.answerType = answerType;
    }
}
