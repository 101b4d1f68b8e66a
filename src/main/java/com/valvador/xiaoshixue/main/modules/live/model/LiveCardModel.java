/*
 * Plain mutable holder for what a live card shows, with one getter and one setter per field and no
 * validation or derived values. Every field keeps its Java default (null or 0) until its setter
 * runs, so readers must handle null strings. The small-class seat numbers are strings, while count
 * is an int and time a long.
 */
package com.valvador.xiaoshixue.main.modules.live.model;

/**
 * 直播卡片（直播中 / 直播预告）显示用的数据
 */
public class LiveCardModel {
    private String coverUrl;
    /**
     * Viewer count as an int; 0 until set.
     */
    private int count;
    private String headUrl;
    private String authorName;
    private String remark;
    private String title;
    private String roomId;
    private String userName;
    private String mode;
    private String type;
    /**
     * Both small-class numbers are strings, so any arithmetic or comparison on them needs parsing
     * first.
     */
    private String smallClassUserNum;
    private String smallClassMaxNum;
    /**
     * Stays 0 until setTime is called; this class does not fix its unit.
     */
    private long time;
    /**
     * String flag; the meaning of its values is not defined in this class.
     */
    private String isAppointment;

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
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

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSmallClassUserNum() {
        return smallClassUserNum;
    }

    public void setSmallClassUserNum(String smallClassUserNum) {
        this.smallClassUserNum = smallClassUserNum;
    }

    public String getSmallClassMaxNum() {
        return smallClassMaxNum;
    }

    public void setSmallClassMaxNum(String smallClassMaxNum) {
        this.smallClassMaxNum = smallClassMaxNum;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getIsAppointment() {
        return isAppointment;
    }

    public void setIsAppointment(String isAppointment) {
        this.isAppointment = isAppointment;
    }
}
