/*
 * Mutable display row for a question the user asked, filled through setters and read back through
 * getters with no checks.
 */
package com.valvador.xiaoshixue.main.modules.ask.model;

import java.util.List;

/**
 * 我发起的问题一行的显示数据，names 为被邀请回答的老师
 */
public class MyAskModel {

    private String title;
    private String content;
    /**
     * answerCount and careCount are plain ints copied as given; nothing here keeps them
     * non-negative.
     */
    private int answerCount;
    private int careCount;
    private long createTime;
    /**
     * The list reference is stored and returned as is, so any holder that changes it affects every
     * other holder. It stays null until setNames is called.
     */
    private List<String> names;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public List<String> getNames() {
        return names;
    }

    public void setNames(List<String> names) {
        this.names = names;
    }
}
