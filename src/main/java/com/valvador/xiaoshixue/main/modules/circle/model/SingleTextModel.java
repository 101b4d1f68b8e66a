/*
 * Holds one text-only circle post for display: author avatar and name, creation time as a string,
 * a string like flag, an int like count and the body text. With no constructor arguments or
 * setters, every field stays null or 0 unless reflection fills it.
 */
package com.valvador.xiaoshixue.main.modules.circle.model;

/**
 * 纯文字动态
 */
public class SingleTextModel {

    private String authorHeadUrl;
    private String authorName;
    private String createTime;
    private String isStar;
    private int star;
    private String text;

    public String getAuthorHeadUrl() {
        return authorHeadUrl;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getIsStar() {
        return isStar;
    }

    public int getStar() {
        return star;
    }

    public String getText() {
        return text;
    }
}
