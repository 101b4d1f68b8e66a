/*
 * One feed post row built in a single constructor call, holding the author, text, like state and
 * attached files. Only the like count and like flag have setters, so a like toggle updates this
 * object in place while everything else stays fixed. Ownership is decided by comparing the
 * author's phone number with the current user name passed in at construction.
 */
package com.valvador.xiaoshixue.main.modules.circle.model;

import android.text.TextUtils;

import java.util.List;

/**
 * 圈子里的一条图文动态（列表项）
 */
public class SinglePicModel {

    private String id;
    /**
     * Stored as given and returned by getPosition; nothing here keeps it in step if the source
     * list changes.
     */
    private int position;// 在原始列表中的下标
    private long userId;
    private String authorName;
    private String authorHeadUrl;
    private String text;
    private int star;
    private long createTime;
    /**
     * A string flag, so compare it with equals against "0" or "1"; any other value is stored
     * unchanged.
     */
    private String isStar;// "0" 已赞，"1" 未赞
    /**
     * Stored by reference, not copied, so later changes to the caller's list show through
     * getFileList.
     */
    private List<FileListBean> fileList;
    private String type;
    private String authorTel;
    private String currentUserName;// 当前登录用户名（手机号）

    public SinglePicModel(String id, int position, long userId, String authorName, String authorHeadUrl,
                          String text, int star, long createTime, String isStar, List<FileListBean> fileList,
                          String type, String authorTel, String currentUserName) {
        this.id = id;
        this.position = position;
        this.userId = userId;
        this.authorName = authorName;
        this.authorHeadUrl = authorHeadUrl;
        this.text = text;
        this.star = star;
        this.createTime = createTime;
        this.isStar = isStar;
        this.fileList = fileList;
        this.type = type;
        this.authorTel = authorTel;
        this.currentUserName = currentUserName;
    }

    /**
     * 作者手机号与当前登录用户名相同即为自己发的
     */
    public boolean isCurrentLoginUser() {
        // A null or empty authorTel never counts as the current user. The first check matters
        // because TextUtils.equals treats two nulls as equal.
        return !TextUtils.isEmpty(authorTel) && TextUtils.equals(authorTel, currentUserName);
    }

    public String getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }

    public long getUserId() {
        return userId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorHeadUrl() {
        return authorHeadUrl;
    }

    public String getText() {
        return text;
    }

    public int getStar() {
        return star;
    }

    /**
     * setStar and setIsStar are separate, so a caller toggling a like must call both to keep the
     * count and the flag consistent.
     */
    public void setStar(int star) {
        this.star = star;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getIsStar() {
        return isStar;
    }

    public void setIsStar(String isStar) {
        this.isStar = isStar;
    }

    public List<FileListBean> getFileList() {
        return fileList;
    }

    public String getType() {
        return type;
    }

    public String getAuthorTel() {
        return authorTel;
    }

    /**
     * Mutable file entry with a url, image url, size and sort value; nothing here orders the list
     * by sort.
     */
    public static class FileListBean {
        private String fileUrl;
        private String imgUrl;
        private int width;
        private int height;
        private int sort;

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }
}
