/*
 * Holds one page of live rooms that are in progress: a total count and a list of RowsBean entries,
 * each with room, teacher, price, viewer flags and small-class seat counts. It carries data only;
 * values move through plain getters and setters with no checks. Unlike the upcoming-list entries,
 * prices and seat counts here are strings, so callers parse them before doing math.
 */
package com.valvador.xiaoshixue.main.modules.live.model.response;

import com.ixtaro.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 直播页面：直播中 Result
 */
public class LivingResponse extends BaseResponse {

    /**
     * Number of matching records on all pages, which can be larger than rows.size(); zero until
     * set.
     */
    private int total;//	总条数
    /**
     * Current page only; null until setRows runs, so a null check must come before iteration.
     */
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Hands back the stored list itself; changes through it alter this response.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * Stores the given reference without copying; null is kept as null.
     */
    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * One in-progress room entry. Flag fields like isBuy or isOut carry codes as strings, so
     * compare them with "1".equals(...) rather than integer checks; an unset flag is null and
     * equals neither code.
     */
    public static class RowsBean {
        /**
         * String fields here start as null and stay so if the reply omits them.
         */
        private String roomId;//	直播间Id/id
        private String info;//	研究简介
        private String streamId;//	推流ID
        /**
         * Primitive int, so an absent teacher id reads as zero.
         */
        private int userId;//	老师id
        private String userName;//	老师用户名
        private String nickName;//	老师昵称
        private String roomNumber;//	直播间号
        private String roomTitle;//	直播主题
        private String rootColumnId;//	所属专栏根目录Id
        private String avatar;//	头像
        private String imgUrl;//	研究头像
        /**
         * A long defaulting to zero; no unit or time zone is set by this class.
         */
        private long startLiveTime;//直播开始时间
        /**
         * Typed as Object; its runtime class comes from whatever fills it, so test with instanceof
         * before casting.
         */
        private Object actualStartTime;//	实际开始时间
        /**
         * Stored as text, so a live check compares against "2" as a string; null matches no listed
         * code.
         */
        private String status;//	直播状态  0:未开播 1:暂停间 2:直播中（或者直播开始时间小于当前时间的）
        /**
         * Both prices are strings here, so parse them before comparing; as text "100" sorts before
         * "90", which gives the wrong order.
         */
        private String price;//	原价
        private String discountPrice;//	折扣价
        private String isBuy;//	是否已经购买0-否1已购
        private String isFollow;//	是否已关注0-否1已关注
        private String isStar;//	是否已点赞0-否1已点赞
        private String isAppointment;//	是否已预约0-否1已预约
        private String forbidStatus;//	禁言状态0-否1-是
        private String roomForbidStatus;//	walkman状态0-否1-是
        /**
         * Remaining mute time is text; convert it before arithmetic, and treat null as not
         * supplied.
         */
        private String forbidRemainTime;//	剩余禁言时间
        private String isOut;//	是否已踢出0-否1-是
        private String authentication;//	老师认证状态0-未认证，1已认证
        private String remark;//	老师简介
        private String freeWatch;//是否免费观看0-否，1-是
        private String userType;//	直播间类型0-课程类，1-门话费
        /**
         * A double with 0.0 default, the same value a real zero ratio would have.
         */
        private double roomRatio;//	房间抽成
        /**
         * Counters such as star, hot, watchCount and appointmentCount are ints and read zero when
         * absent.
         */
        private int star;//	点赞数
        private int hot;//	热度
        private String type;//	直播间类别1：大班课2：小班课
        private int watchCount;//	观看数量
        private String mode;//	模式直播直播间模式0-主持直播，1-研报直播
        private String top;//	置顶老师
        private int appointmentCount;//	预约数量
        /**
         * A bare int; its unit is not set by this class.
         */
        private int watchTime;//	已使用学券时间
        private String watchUserStreamId;//	用户流标识
        /**
         * Room-wide and per-viewer mic states are separate codes and must be read separately.
         */
        private String roomMicStatus;//	直播间连麦状态0-默认1-可申请2-全员静音
        private String micStatus;//	用户连麦状态0-默认1-可申请2-禁言3-静音
        private String platform;//	平台：0是腾讯云，1是运营后台
        /**
         * Both seat counts are strings, so parse them before comparing: as text "9" is greater
         * than "10", which would make a room with 9 of 10 seats taken look over its limit.
         */
        private String smallClassUserNum;//	已经参与上麦人数
        private String smallClassMaxNum;//	最大上麦人数
        /**
         * Stream addresses are plain strings with no check; null when not sent.
         */
        private String obsPushStreamUrl;//	推流地址
        private String obsPullStreamUrl;//	拉流地址

        /**
         * The accessors below read and write one field each and apply no validation or conversion.
         */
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

        /**
         * Returns the raw long; zero means unset.
         */
        public long getStartLiveTime() {
            return startLiveTime;
        }

        public void setStartLiveTime(long startLiveTime) {
            this.startLiveTime = startLiveTime;
        }

        /**
         * Returns the stored object as is, possibly null.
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
         * Returns the price text unparsed; may be null.
         */
        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        /**
         * Returns the discount text unparsed; picking which price to show is left to callers.
         */
        public String getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(String discountPrice) {
            this.discountPrice = discountPrice;
        }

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

        /**
         * Returns the stored text; nothing counts down here.
         */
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

        public int getHot() {
            return hot;
        }

        public void setHot(int hot) {
            this.hot = hot;
        }

        /**
         * Returns the reservation count; zero also stands for absent.
         */
        public int getAppointmentCount() {
            return appointmentCount;
        }

        public void setAppointmentCount(int appointmentCount) {
            this.appointmentCount = appointmentCount;
        }

        public int getStar() {
            return star;
        }

        public void setStar(int star) {
            this.star = star;
        }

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

        public int getWatchTime() {
            return watchTime;
        }

        public void setWatchTime(int watchTime) {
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

        /**
         * Returns the ratio without rounding.
         */
        public double getRoomRatio() {
            return roomRatio;
        }

        public void setRoomRatio(double roomRatio) {
            this.roomRatio = roomRatio;
        }

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        /**
         * Returns the push address string as received, with no URL parsing.
         */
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

        /**
         * Seat count accessors come last and are not in field order; they return the raw strings.
         */
        public String getSmallClassUserNum() {
            return smallClassUserNum;
        }

        public void setSmallClassUserNum(String smallClassUserNum) {
            this.smallClassUserNum = smallClassUserNum;
        }

        /**
         * Returns the maximum as text; parse it before comparing with the joined count.
         */
        public String getSmallClassMaxNum() {
            return smallClassMaxNum;
        }

        public void setSmallClassMaxNum(String smallClassMaxNum) {
            this.smallClassMaxNum = smallClassMaxNum;
        }
    }
}
