/*
 * Holds the values one recommended live-room item needs for display, as a mutable bean. Each field
 * has a getter and a setter except buy, which has only a setter. Nothing here validates or
 * converts: callers copy values in through the setters and read them back out. Number and boolean
 * fields stay 0 or false until set.
 */
package com.valvador.xiaoshixue.main.modules.home.model;

/**
 * 推荐直播 item 的展示数据
 */
public class RecommendLiveModel {
    private String roomId;
    private String coverUrl;
    private String title;
    private String headUrl;
    private String authorName;
    private String authorTel;
    private String remark;
    private String type;
    /**
     * Kept as a String rather than a boolean, so callers compare its text. It is null until set.
     */
    private String isAppointment;
    private int watchCount;
    /**
     * Both prices are plain doubles. No rounding or currency handling happens here, so any
     * formatting belongs to the caller.
     */
    private double oldPrice;
    private double nowPrice;
    /**
     * Stored as a long with no unit conversion, and it stays 0 until set.
     */
    private long startLiveTime;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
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

    public String getAuthorTel() {
        return authorTel;
    }

    public void setAuthorTel(String authorTel) {
        this.authorTel = authorTel;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsAppointment() {
        return isAppointment;
    }

    public void setIsAppointment(String isAppointment) {
        this.isAppointment = isAppointment;
    }

    public int getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(int watchCount) {
        this.watchCount = watchCount;
    }

    public double getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(double oldPrice) {
        this.oldPrice = oldPrice;
    }

    public double getNowPrice() {
        return nowPrice;
    }

    public void setNowPrice(double nowPrice) {
        this.nowPrice = nowPrice;
    }

    public long getStartLiveTime() {
        return startLiveTime;
    }

    public void setStartLiveTime(long startLiveTime) {
        this.startLiveTime = startLiveTime;
    }

    /** 是否直播中 */
    private boolean living;
    /** 是否已购买 */
    private boolean buy;

    /**
     * Reads the flag as last set. A new instance reports false.
     */
    public boolean isLiving() {
        return living;
    }

    public void setLiving(boolean living) {
        this.living = living;
    }

    public void setBuy(boolean buy) {
        this.buy = buy;
    }
}
