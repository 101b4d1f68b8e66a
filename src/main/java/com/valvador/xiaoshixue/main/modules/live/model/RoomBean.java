/*
 * Data for one live room, read by both the viewer and host screens. Only isFollow, isStar, isBuy
 * and star have setters, so those are the fields screens change locally after following, liking,
 * buying or a star update. hasFollow is the only derived value, and every yes/no flag is a string
 * compared against literal codes.
 */
package com.valvador.xiaoshixue.main.modules.live.model;

/**
 * 直播间（拉流 / 推流 / 我的直播间）。标志位与其它页面一致："0" 表示是（已关注、已点赞、已购买）
 */
public class RoomBean {
    private String roomId;//直播间Id
    private String roomTitle;//直播主题
    private String imgUrl;//封面
    private String userName;//老师用户名（手机号）
    private String nickName;//老师昵称
    private String avatar;//老师头像
    private String remark;//老师简介
    private String info;//直播简介（HTML）
    private long startLiveTime;//直播开始时间
    private String status;//直播状态 0:未开播 1:直播中 其它:已结束
    private String mode;//模式 web / mobile
    private String type;//直播间类别 1:大班课 2:小班课
    private String streamId;//流ID
    private String obsPullStreamUrl;//拉流地址
    private String obsPushStreamUrl;//推流地址
    /**
     * Follow, like and buy flags are strings, so code must compare them with equals against "0",
     * not parse them.
     */
    private String isFollow;//是否已关注 0:已关注
    private String isStar;//是否已点赞 0:已点赞
    private String isBuy;//是否已购买 0:已购买
    private String price;//原价
    private String discountPrice;//折扣价
    private String forbidStatus;//禁言状态 0-否 1-是
    private String roomForbidStatus;//全员禁言状态 0-否 1-是
    private String isOut;//是否已踢出 0-否 1-是
    private int star;//点赞数
    private int hot;//热度
    private int watchCount;//观看数量

    public String getRoomId() {
        return roomId;
    }

    public String getRoomTitle() {
        return roomTitle;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getRemark() {
        return remark;
    }

    public String getInfo() {
        return info;
    }

    public long getStartLiveTime() {
        return startLiveTime;
    }

    public String getStatus() {
        return status;
    }

    public String getMode() {
        return mode;
    }

    public String getType() {
        return type;
    }

    public String getStreamId() {
        return streamId;
    }

    public String getObsPullStreamUrl() {
        return obsPullStreamUrl;
    }

    public String getObsPushStreamUrl() {
        return obsPushStreamUrl;
    }

    public String getIsFollow() {
        return isFollow;
    }

    /**
     * Lets the viewer flip the follow state locally after the follow call returns; "0" marks
     * followed.
     */
    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public String getIsStar() {
        return isStar;
    }

    public void setIsStar(String isStar) {
        this.isStar = isStar;
    }

    public String getIsBuy() {
        return isBuy;
    }

    /**
     * Set to "0" by the viewer after a successful payment so the purchase check passes without
     * reloading the room.
     */
    public void setIsBuy(String isBuy) {
        this.isBuy = isBuy;
    }

    public String getPrice() {
        return price;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public String getForbidStatus() {
        return forbidStatus;
    }

    public String getRoomForbidStatus() {
        return roomForbidStatus;
    }

    public String getIsOut() {
        return isOut;
    }

    public int getStar() {
        return star;
    }

    /**
     * Star count can be replaced locally; the viewer screen shows it as text.
     */
    public void setStar(int star) {
        this.star = star;
    }

    public int getHot() {
        return hot;
    }

    public int getWatchCount() {
        return watchCount;
    }

    /**
     * True only for exactly "0"; null, "1" or any other value counts as not followed.
     */
    public boolean hasFollow() {
        return "0".equals(isFollow);
    }
}
