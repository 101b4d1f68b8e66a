/*
 * Mutable holder for an answer-detail page's previous, current and next question ids plus its like
 * and comment counts. Each field is read and written through a plain getter and setter with no
 * validation or derived values.
 */
package com.valvador.xiaoshixue.main.modules.ask.model;

public class AnswerDetailModel {
    /**
     * The three id fields stay null until set, so a missing neighbour reads back as null, not an
     * empty string.
     */
    private String lastQuesId;//	上一个问题的id
    private String curQuesId;//	当前问题的id
    private String nextQuesId;//	下一个问题的id
    /**
     * Both counts default to 0 until a setter runs, and negative values are accepted.
     */
    private int likeCount;//点赞数
    private int commentCount;

    public String getLastQuesId() {
        return lastQuesId;
    }

    public void setLastQuesId(String lastQuesId) {
        this.lastQuesId = lastQuesId;
    }

    public String getCurQuesId() {
        return curQuesId;
    }

    public void setCurQuesId(String curQuesId) {
        this.curQuesId = curQuesId;
    }

    public String getNextQuesId() {
        return nextQuesId;
    }

    public void setNextQuesId(String nextQuesId) {
        this.nextQuesId = nextQuesId;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }
}
