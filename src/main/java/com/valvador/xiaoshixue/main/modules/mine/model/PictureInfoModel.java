/*
 * Mutable bean for one picture-and-text post. It groups identity and type, author name, avatar URL
 * and phone, creation time, image, share-image and video URLs, text and remark as strings, plus
 * two counters and a display tag. Callers fill it through the setters and read it through the
 * getters. Nothing is validated or derived, so every value is whatever the last setter or the
 * deserializer stored.
 */
package com.valvador.xiaoshixue.main.modules.mine.model;

/**
 * 图文随笔（image_essay）条目，字段同 ConcernModel
 */
public class PictureInfoModel {

    private String id;
    private String type;
    private String author;
    private String authorUrl;
    private String authorTel;
    private String createTime;
    private String imgUrl;
    private String shareImgUrl;
    private String text;
    private String remark;
    private String videoUrl;
    /**
     * Comment and like counts are primitives, so they read 0 when never set; the setters overwrite
     * them directly with no range check, so negative values pass through.
     */
    private int comment;
    private int like;
    /**
     * Whether the current user liked the post is kept as text, not a boolean, and is null until
     * set; compare it as a string.
     */
    private String isLike;
    /**
     * Plain int tag, 0 by default; nothing here gives its values a meaning.
     */
    private int modelType;
    private boolean needSplit;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthorUrl() {
        return authorUrl;
    }

    public void setAuthorUrl(String authorUrl) {
        this.authorUrl = authorUrl;
    }

    public String getAuthorTel() {
        return authorTel;
    }

    public void setAuthorTel(String authorTel) {
        this.authorTel = authorTel;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getShareImgUrl() {
        return shareImgUrl;
    }

    public void setShareImgUrl(String shareImgUrl) {
        this.shareImgUrl = shareImgUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public int getModelType() {
        return modelType;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public void setNeedSplit(boolean needSplit) {
        this.needSplit = needSplit;
    }

}
