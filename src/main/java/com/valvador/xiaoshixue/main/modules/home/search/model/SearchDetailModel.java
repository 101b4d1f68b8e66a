/*
 * Carries the values a search result view needs, as one flat mutable bean. modelType has only a
 * setter, while every other field has both a getter and a setter. All fields stay null, 0 or false
 * until set.
 */
package com.valvador.xiaoshixue.main.modules.home.search.model;

/**
 * description:搜索结果条目交给各个展示控件的数据
 */
public class SearchDetailModel {
    /**
     * 是否显示顶部分割
     */
    private boolean needSplit;
    private int modelType;
    private String title;
    private String imgUrl;
    private String content;
    private String headUrl;
    private String authorName;
    private int watchCount;
    /**
     * createTime is a long here, unlike the String createTime in the response classes. A caller
     * must convert when copying from them.
     */
    private long createTime;
    /**
     * timeLength stays a String and is copied as text, not as a number.
     */
    private String timeLength;
    private String id;
    /**
     * id and type are kept as Strings beside the display fields, so a result keeps the values
     * needed to identify its resource.
     */
    private String type;

    public boolean isNeedSplit() {
        return needSplit;
    }

    public void setNeedSplit(boolean needSplit) {
        this.needSplit = needSplit;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public int getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(int watchCount) {
        this.watchCount = watchCount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(String timeLength) {
        this.timeLength = timeLength;
    }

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
}
