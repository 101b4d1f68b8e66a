/*
 * Mutable display row for a question waiting for the user's answer, set through setters and read
 * through getters with no validation.
 */
package com.valvador.xiaoshixue.main.modules.ask.model;

/**
 * 待我回答的问题一行的显示数据
 */
public class WaitAskModel {

    private String title;
    private int answerCount;
    private int careCount;
    private long createTime;
    /**
     * Only stored and returned here; it stays false until setShowSplit(true) is called.
     */
    private boolean showSplit;
    /**
     * The question id is kept as a string, and a row built without setQuesId returns null.
     */
    private String quesId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }

    public int getCareCount() {
        return careCount;
    }

    public void setCareCount(int careCount) {
        this.careCount = careCount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public boolean isShowSplit() {
        return showSplit;
    }

    public void setShowSplit(boolean showSplit) {
        this.showSplit = showSplit;
    }

    public String getQuesId() {
        return quesId;
    }

    public void setQuesId(String quesId) {
        this.quesId = quesId;
    }
}
