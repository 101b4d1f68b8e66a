/*
 * Mutable row holder for one question-and-answer list entry, with a plain getter and setter for
 * each private field and no validation or derived values. Callers fill it through the setters and
 * read it back through the getters. Until a field is set it keeps its Java default: zero for the
 * counts and times, and null for the strings.
 */
package com.valvador.xiaoshixue.main.modules.ask.model;

/**
 * 问答列表一行的显示数据（热门、关注、搜索结果、个人主页回答共用）
 * imgUrl 为图片信息的 JSON 数组 [{fileUrl,width,height}]
 */
public class HotAskModel {

    /**
     * A plain int with no range check; getType returns whatever was stored, and an unset row reads
     * 0.
     */
    private int type;
    private String title;
    private String headUrl;
    private String authorName;
    private String authorDescribe;
    private String content;
    /**
     * Held as raw JSON text rather than a parsed list, so any reader must parse it itself and must
     * handle null when no image was set.
     */
    private String imgUrl;
    /**
     * The three counts are ints copied as given; nothing here keeps them non-negative or
     * consistent with each other.
     */
    private int agreeCount;
    private int commentCount;
    private int focusCount;
    /**
     * answerTime and createTime are independent longs; setting one never touches the other.
     */
    private long answerTime;
    /**
     * authorTel and localUserName are stored separately, and this class never compares them.
     */
    private String authorTel;
    private String localUserName;
    /**
     * answerId and questionId are strings rather than numbers, so ids with leading zeros or
     * non-digit characters pass through unchanged.
     */
    private String answerId;
    private long createTime;
    private String questionId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorDescribe() {
        return authorDescribe;
    }

    public void setAuthorDescribe(String authorDescribe) {
        this.authorDescribe = authorDescribe;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getAgreeCount() {
        return agreeCount;
    }

    public void setAgreeCount(int agreeCount) {
        this.agreeCount = agreeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getFocusCount() {
        return focusCount;
    }

    public void setFocusCount(int focusCount) {
        this.focusCount = focusCount;
    }

    public long getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(long answerTime) {
        this.answerTime = answerTime;
    }

    public String getAuthorTel() {
        return authorTel;
    }

    public void setAuthorTel(String authorTel) {
        this.authorTel = authorTel;
    }

    public String getLocalUserName() {
        return localUserName;
    }

    public void setLocalUserName(String localUserName) {
        this.localUserName = localUserName;
    }

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }
}
