/*
 * Plain mutable audio card. Every field has a getter and a setter, and there is only the default
 * constructor, so an instance starts with null strings and zero counts and is filled one field at
 * a time. Flags such as isLike are strings, and publishTime is kept as text.
 */
package com.valvador.xiaoshixue.main.modules.mine.model;

/**
 * 音频卡片（历史、收藏）
 */
public class CardAudioModel {

    private String headUrl;
    private String authorName;
    private String publishTime;
    private String remark;
    private String title;
    /**
     * audioId is a string; compare it with equals.
     */
    private String audioId;
    private String cardType;
    /**
     * isLike is a text flag, not a boolean, so compare it with equals on a literal to stay
     * null-safe.
     */
    private String isLike;
    /**
     * commentCount and likeCount are ints, 0 until set, and nothing keeps likeCount in step with
     * isLike.
     */
    private int commentCount;
    private int likeCount;
    private String coverUrl;
    private String authorTel;
    private String tag;
    /**
     * shareImgUrl is independent of coverUrl; each has its own setter.
     */
    private String shareImgUrl;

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

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getAuthorTel() {
        return authorTel;
    }

    public void setAuthorTel(String authorTel) {
        this.authorTel = authorTel;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getShareImgUrl() {
        return shareImgUrl;
    }

    public void setShareImgUrl(String shareImgUrl) {
        this.shareImgUrl = shareImgUrl;
    }

}
