/*
 * Holds the display state of one follow or recommend card: author data, text, media, counts, a
 * like flag, a model type, a progress percent and three UI flags. Every field has a getter and a
 * setter and starts as null, 0 or false, so whoever builds the card must fill it; nothing here
 * checks combinations or ranges.
 */
package com.valvador.xiaoshixue.main.modules.home.model;

/**
 * 关注/推荐卡片控件（Concern*Widget）的展示数据
 */
public class ConcernModel {
    private String id;
    private String type;
    private String author;
    private String authorUrl;
    private String authorTel;
    private String createTime;
    private String imgUrl;
    /**
     * shareImgUrl is separate from imgUrl, so a card can share a different image from the one it
     * shows.
     */
    private String shareImgUrl;
    private String text;
    private String remark;
    private String videoUrl;
    /**
     * videoLength is stored as a string, not a number, so no duration math happens in this class.
     */
    private String videoLength;
    /**
     * comment and like are int counts, while isLike is a string flag; each setter changes only its
     * own field, so callers must keep a count and its flag in step.
     */
    private int comment;
    private int like;
    private String isLike;
    /**
     * modelType is a plain int with no constants defined here, so its meaning comes from the code
     * that sets and reads it.
     */
    private int modelType;
    /**
     * Accepts any int; this class does no clamping to 0..100.
     */
    private int percent;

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

    public String getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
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

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    /** true 时隐藏分割线 */
    private boolean needSplit;
    /** 是否已关注作者 */
    private boolean care;
    /** 是否显示播放进度 */
    private boolean showProgress;

    public boolean isNeedSplit() {
        return needSplit;
    }

    public void setNeedSplit(boolean needSplit) {
        this.needSplit = needSplit;
    }

    public boolean isCare() {
        return care;
    }

    public void setCare(boolean care) {
        this.care = care;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }
}
