/*
 * Holds the parsed body of a server reply whose data field is a list of live-room entries. Each
 * entry is a plain bean with one private field and a getter/setter pair per reply attribute. The
 * outer class adds only that list on top of BaseResponse. DataBean does no validation or
 * conversion, so every value arrives exactly as the deserializer filled it. Callers read the list
 * through getData and then query each DataBean, and no state is shared between entries.
 */
package com.valvador.xiaoshixue.main.modules.home.model.response;

import com.ixtaro.lib_base.net.BaseResponse;

import java.util.List;

/**
 * Extends BaseResponse so code that accepts a BaseResponse can take this reply as well; this class
 * itself adds only the data list.
 */
public class RecommendLiveResponse extends BaseResponse {

    /**
     * Stays null if the reply carried no data entry and setData was never called, so callers have
     * to handle null as well as an empty list.
     */
    private List<DataBean> data;

    /**
     * Returns the stored list itself, not a copy, so any change a caller makes to it is seen by
     * every later getData call.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Keeps the reference as given, so the caller and this object share one list afterwards.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Declared static so instances need no enclosing RecommendLiveResponse; each element of data
     * is one of these, and fields the reply omits keep Java defaults: null for references, 0 for
     * int, long and double.
     */
    public static class DataBean {

        /**
         * roomId and roomNumber are both kept as text, so any numeric ordering or arithmetic on
         * them needs the caller to parse them first.
         */
        private String roomId;
        private String roomNumber;
        private String roomTitle;
        private String rootColumnId;
        private String info;
        private String streamId;
        /**
         * userId is an int while randomUserId further down is a String; the two are stored
         * independently and nothing here keeps them consistent.
         */
        private int userId;
        private String userName;
        private String nickName;
        private String avatar;
        private String remark;
        private String imgUrl;
        /**
         * A long whose unit is not set by this class; it reads 0 when the reply omits it.
         */
        private long startLiveTime;
        /**
         * Fields typed Object, such as this one, hold whatever value the deserializer built for
         * them, which may be a string, a number, a nested structure or null, so callers must check
         * the runtime type before casting.
         */
        private Object actualStartTime;
        private String status;
        /**
         * price and discountPrice are doubles, so a value like 0.1 is held in binary floating
         * point and sums or comparisons can carry rounding error. Nothing here requires
         * discountPrice to be below price.
         */
        private double price;
        private double discountPrice;
        /**
         * The is-prefixed flags such as isBuy, isFollow, isStar and isAppointment are Strings, not
         * booleans, so tests on them must compare text, and a missing flag reads as null rather
         * than false.
         */
        private String isBuy;
        private String isFollow;
        private String isStar;
        private String isAppointment;
        private String forbidStatus;
        private String roomForbidStatus;
        /**
         * Also text, so any countdown built from it needs the value parsed into a number first.
         */
        private String forbidRemainTime;
        private String isOut;
        private String authentication;
        /**
         * hot and star are untyped like actualStartTime, whereas appointmentCount and watchCount
         * below are ints that read 0 when absent.
         */
        private Object hot;
        private int appointmentCount;
        private Object star;
        private int watchCount;
        private String mode;
        private String top;
        private String type;
        private String watchUserStreamId;
        private Object watchTime;
        private String roomMicStatus;
        private String micStatus;
        private String freeWatch;
        private String userType;
        /**
         * Untyped; its runtime class depends on how the reply encoded the value.
         */
        private Object roomRatio;
        private String platform;
        /**
         * The three stream address fields are independent strings; a missing one is null, and none
         * is checked for form here.
         */
        private String obsPushStreamUrl;
        private String obsPullStreamUrl;
        private String obsPullStreamUrlFlv;
        /**
         * smallClassUserNum and smallClassMaxNum are strings, so comparing them as text gives
         * wrong orderings, e.g. "9" sorts after "10"; parse both before comparing them
         * numerically.
         */
        private String smallClassUserNum;
        private String smallClassMaxNum;
        private String zegoToken;
        private String randomUserId;
        private String shareUrl;
        /**
         * Another String flag; as with the is-prefixed fields, it holds whatever text the reply
         * sends.
         */
        private String vip365;

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public String getRoomNumber() {
            return roomNumber;
        }

        public void setRoomNumber(String roomNumber) {
            this.roomNumber = roomNumber;
        }

        public String getRoomTitle() {
            return roomTitle;
        }

        public void setRoomTitle(String roomTitle) {
            this.roomTitle = roomTitle;
        }

        public String getRootColumnId() {
            return rootColumnId;
        }

        public void setRootColumnId(String rootColumnId) {
            this.rootColumnId = rootColumnId;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getStreamId() {
            return streamId;
        }

        public void setStreamId(String streamId) {
            this.streamId = streamId;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public long getStartLiveTime() {
            return startLiveTime;
        }

        public void setStartLiveTime(long startLiveTime) {
            this.startLiveTime = startLiveTime;
        }

        /**
         * Returns the untyped value as stored; check instanceof before casting, since casting a
         * value of another runtime class throws ClassCastException.
         */
        public Object getActualStartTime() {
            return actualStartTime;
        }

        public void setActualStartTime(Object actualStartTime) {
            this.actualStartTime = actualStartTime;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Returns 0.0 when the reply omitted price, which cannot be told apart here from a price
         * that really is zero.
         */
        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public double getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(double discountPrice) {
            this.discountPrice = discountPrice;
        }

        /**
         * Returns null when the flag was absent, so call equals on the expected constant rather
         * than on this result to avoid a NullPointerException.
         */
        public String getIsBuy() {
            return isBuy;
        }

        public void setIsBuy(String isBuy) {
            this.isBuy = isBuy;
        }

        public String getIsFollow() {
            return isFollow;
        }

        public void setIsFollow(String isFollow) {
            this.isFollow = isFollow;
        }

        public String getIsStar() {
            return isStar;
        }

        public void setIsStar(String isStar) {
            this.isStar = isStar;
        }

        public String getIsAppointment() {
            return isAppointment;
        }

        public void setIsAppointment(String isAppointment) {
            this.isAppointment = isAppointment;
        }

        public String getForbidStatus() {
            return forbidStatus;
        }

        public void setForbidStatus(String forbidStatus) {
            this.forbidStatus = forbidStatus;
        }

        public String getRoomForbidStatus() {
            return roomForbidStatus;
        }

        public void setRoomForbidStatus(String roomForbidStatus) {
            this.roomForbidStatus = roomForbidStatus;
        }

        public String getForbidRemainTime() {
            return forbidRemainTime;
        }

        public void setForbidRemainTime(String forbidRemainTime) {
            this.forbidRemainTime = forbidRemainTime;
        }

        public String getIsOut() {
            return isOut;
        }

        public void setIsOut(String isOut) {
            this.isOut = isOut;
        }

        public String getAuthentication() {
            return authentication;
        }

        public void setAuthentication(String authentication) {
            this.authentication = authentication;
        }

        public Object getHot() {
            return hot;
        }

        public void setHot(Object hot) {
            this.hot = hot;
        }

        public int getAppointmentCount() {
            return appointmentCount;
        }

        public void setAppointmentCount(int appointmentCount) {
            this.appointmentCount = appointmentCount;
        }

        public Object getStar() {
            return star;
        }

        public void setStar(Object star) {
            this.star = star;
        }

        /**
         * Returns the value captured when this bean was filled; it does not change unless
         * setWatchCount is called again.
         */
        public int getWatchCount() {
            return watchCount;
        }

        public void setWatchCount(int watchCount) {
            this.watchCount = watchCount;
        }

        public String getMode() {
            return mode;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public String getTop() {
            return top;
        }

        public void setTop(String top) {
            this.top = top;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getWatchUserStreamId() {
            return watchUserStreamId;
        }

        public void setWatchUserStreamId(String watchUserStreamId) {
            this.watchUserStreamId = watchUserStreamId;
        }

        public Object getWatchTime() {
            return watchTime;
        }

        public void setWatchTime(Object watchTime) {
            this.watchTime = watchTime;
        }

        public String getRoomMicStatus() {
            return roomMicStatus;
        }

        public void setRoomMicStatus(String roomMicStatus) {
            this.roomMicStatus = roomMicStatus;
        }

        public String getMicStatus() {
            return micStatus;
        }

        public void setMicStatus(String micStatus) {
            this.micStatus = micStatus;
        }

        public String getFreeWatch() {
            return freeWatch;
        }

        public void setFreeWatch(String freeWatch) {
            this.freeWatch = freeWatch;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public Object getRoomRatio() {
            return roomRatio;
        }

        public void setRoomRatio(Object roomRatio) {
            this.roomRatio = roomRatio;
        }

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public String getObsPushStreamUrl() {
            return obsPushStreamUrl;
        }

        public void setObsPushStreamUrl(String obsPushStreamUrl) {
            this.obsPushStreamUrl = obsPushStreamUrl;
        }

        public String getObsPullStreamUrl() {
            return obsPullStreamUrl;
        }

        public void setObsPullStreamUrl(String obsPullStreamUrl) {
            this.obsPullStreamUrl = obsPullStreamUrl;
        }

        public String getObsPullStreamUrlFlv() {
            return obsPullStreamUrlFlv;
        }

        public void setObsPullStreamUrlFlv(String obsPullStreamUrlFlv) {
            this.obsPullStreamUrlFlv = obsPullStreamUrlFlv;
        }

        /**
         * Returns raw text; Integer.parseInt throws NumberFormatException on null or non-numeric
         * content, so guard the parse.
         */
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

        public String getZegoToken() {
            return zegoToken;
        }

        public void setZegoToken(String zegoToken) {
            this.zegoToken = zegoToken;
        }

        public String getRandomUserId() {
            return randomUserId;
        }

        public void setRandomUserId(String randomUserId) {
            this.randomUserId = randomUserId;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getVip365() {
            return vip365;
        }

        /**
         * Like every setter in this bean, replaces the value without validation, so the last call
         * wins.
         */
        public void setVip365(String vip365) {
            this.vip365 = vip365;
        }
    }
}
