/*
 * Holds one guess-you-like item for display: cover, title, type and tag, author name, phone and
 * avatar, a remark and a view count. Every field can be changed through a plain setter and starts
 * as null or 0, so whoever builds the list fills each item; no checks run here.
 */
package com.valvador.xiaoshixue.main.modules.home.model;

/**
 * 猜你喜欢 item 的展示数据
 */
public class GuessLikeModel {
    private String id;
    private String coverUrl;
    private String title;
    /**
     * type and tag are free strings with no allowed values defined in this class.
     */
    private String type;
    private String tag;
    private String authorName;
    private String authorTel;
    private String headUrl;
    private String remark;
    /**
     * watchCount is a plain int with no range check here.
     */
    private int watchCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorTel() {
        return authorTel;
    }

    public void setAuthorTel(String authorTel) {
        this.authorTel = authorTel;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(int watchCount) {
        this.watchCount = watchCount;
    }
}
