/*
 * Mutable article item shared by several lists. The constructor fills the identifying and display
 * fields, while like count, like flag, comment count, follow flag, remark and share image start at
 * 0 or null and are set later through setters. Flags are kept as strings rather than booleans.
 */
package com.valvador.xiaoshixue.main.modules.mine.model;

/**
 * 图文条目（作者主页、收藏、历史、我的作品）
 */
public class ArticleModel {

    private String id;
    private String columnId;
    private String albumId;
    private String title;
    private String episodes;
    private String isAlbum;
    private String type;
    private String price;
    private String info;
    private String imgUrl;
    private String author;
    private String author_tel;
    private String isBuy;
    private String createTime;
    private String vip365;
    private String columnName;
    private String authorHeadUrl;
    private String rootColumnName;
    private String rootColumnId;
    private int watchCount;
    private int star;
    private String isStar;
    private int comment;
    private String isFollow;
    private String remark;
    private String shareImgUrl;

    /**
     * Twenty values in a fixed positional order that follows the field list. Most share the type
     * String, so swapping two arguments compiles but stores the wrong data. star, isStar, comment,
     * isFollow, remark and shareImgUrl are not parameters and keep their defaults until set.
     */
    public ArticleModel(String id, String columnId, String albumId, String title, String episodes, String isAlbum, String type, String price, String info, String imgUrl, String author, String author_tel, String isBuy, String createTime, String vip365, String columnName, String authorHeadUrl, String rootColumnName, String rootColumnId, int watchCount) {
        this.id = id;
        this.columnId = columnId;
        this.albumId = albumId;
        this.title = title;
        this.episodes = episodes;
        this.isAlbum = isAlbum;
        this.type = type;
        this.price = price;
        this.info = info;
        this.imgUrl = imgUrl;
        this.author = author;
        this.author_tel = author_tel;
        this.isBuy = isBuy;
        this.createTime = createTime;
        this.vip365 = vip365;
        this.columnName = columnName;
        this.authorHeadUrl = authorHeadUrl;
        this.rootColumnName = rootColumnName;
        this.rootColumnId = rootColumnId;
        this.watchCount = watchCount;
    }

    public String getId() {
        return id;
    }

    public String getColumnId() {
        return columnId;
    }

    public String getTitle() {
        return title;
    }

    public String getEpisodes() {
        return episodes;
    }

    public String getIsAlbum() {
        return isAlbum;
    }

    public String getType() {
        return type;
    }

    /**
     * type is the only constructor-filled field with a setter, so an item can be relabelled after
     * it is built.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getAuthor() {
        return author;
    }

    public String getAuthor_tel() {
        return author_tel;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getRootColumnName() {
        return rootColumnName;
    }

    public String getRootColumnId() {
        return rootColumnId;
    }

    public int getWatchCount() {
        return watchCount;
    }

    public int getStar() {
        return star;
    }

    /**
     * Nothing ties star to isStar; a like toggle must call both setters, or the count and the flag
     * disagree.
     */
    public void setStar(int star) {
        this.star = star;
    }

    public String getIsStar() {
        return isStar;
    }

    public void setIsStar(String isStar) {
        this.isStar = isStar;
    }

    public int getComment() {
        return comment;
    }

    /**
     * comment is a count (int), not text; it stays 0 until this setter runs.
     */
    public void setComment(int comment) {
        this.comment = comment;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getShareImgUrl() {
        return shareImgUrl;
    }

    public void setShareImgUrl(String shareImgUrl) {
        this.shareImgUrl = shareImgUrl;
    }

    /**
     * Returns authorHeadUrl under a different name; there is no getter named after that field.
     */
    public String getHeadImage() {
        return authorHeadUrl;
    }

}
