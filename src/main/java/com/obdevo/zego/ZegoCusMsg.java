/*
 * Custom chat payload carried as JSON inside a room message: a string type code plus optional
 * content, avatar, target user, stream and room statistics, all held as strings. buildMsgToString
 * and convertStringToMsg turn it to and from JSON with a fresh Gson on each call, and both return
 * null instead of throwing. Because Gson skips static fields, the type-code constants never appear
 * in the JSON.
 */
package com.obdevo.zego;

import android.text.TextUtils;

import com.google.gson.Gson;

public class ZegoCusMsg {

    /**
     * Codes for the type field; they are strings, so compare them with equals, not ==.
     */
    public static final String ZEGO_CUS_MSG_NORMAL = "1000";           //普通消息
    public static final String ZEGO_CUS_MSG_FORBID = "1100";           //禁言消息
    public static final String ZEGO_CUS_MSG_FORBID_5_MIU = "1101";     //禁言消息
    public static final String ZEGO_CUS_MSG_FORBID_15_MIU = "1102";     //禁言消息
    public static final String ZEGO_CUS_MSG_FORCE_EXIT = "1200";       //踢出房间消息
    public static final String ZEGO_CUS_MSG_ENTER_ROOM = "1300";       //进入房间消息
    public static final String ZEGO_CUS_MSG_EXIT_ROOM = "1400";        //退出房间消息
    public static final String ZEGO_CUS_MSG_FORBID_ROOM = "1500";        //禁言一段时间消息
    public static final String ZEGO_CUS_MSG_DISMISS_FORBID_ROOM = "1501";        //解除禁言消息
    public static final String ZEGO_CUS_MSG_SWITCH_STREAM = "1600";        //切换流
    public static final String ZEGO_CUS_MSG_OPEN_MIC = "1700";        //开启连麦
    public static final String ZEGO_CUS_MSG_CLOSE_MIC = "1701";        //关闭连麦
    public static final String ZEGO_CUS_MSG_OPEN_ROOM_MIC = "1800";        //开启房间连麦
    public static final String ZEGO_CUS_MSG_CLOSE_ROOM_MIC = "1801";        //关闭房间连麦
    public static final String ZEGO_CUS_MSG_END_LIVE = "1900";        //结束直播
    public static final String ZEGO_CUS_MSG_ROOM_STATE_CHANGE = "9999";       //当前房间状态改变


    //公共字段
    private String type;          //消息类型 ：1000->普通消息
    private String content; //消息内容
    private String userUrl; //用户头像信息
    private String toUserId; //被管理员操作对象id
    private String toUserName; //被管理员操作对象名称
    private String streamId; //流id
    private String roomIsBuy; //房间是否购买
    private String star; //星星
    private String hot; //热度
    private String watchCount; //流量
    private String userType; //用户类型

    /**
     * Fills type, content and avatar only; the other fields stay null, and Gson's default leaves
     * null fields out of the JSON.
     */
    public ZegoCusMsg(String type, String content, String userUrl) {
        this.type = type;
        this.content = content;
        this.userUrl = userUrl;
    }

    /**
     * With every other field null, buildMsgToString gives just the type key, e.g. new
     * ZegoCusMsg(ZEGO_CUS_MSG_END_LIVE) becomes {"type":"1900"}.
     */
    public ZegoCusMsg(String type) {
        this.type = type;
    }

    /**
     * Empty form for setting fields one by one; Gson also uses a no-arg constructor when one is
     * present.
     */
    public ZegoCusMsg() {
    }

    /**
     * Returns null both for a null message and when serialization throws, so callers can't tell
     * the two apart; the stack trace is only printed.
     */
    public static String buildMsgToString(ZegoCusMsg msg) {
        if (msg != null) {
            String msgStr = null;
            try {
                msgStr = new Gson().toJson(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return msgStr;
        }
        return null;
    }

    /**
     * Parses JSON back into a message; keys missing from the string leave their fields null, and
     * unknown keys are ignored.
     */
    public static ZegoCusMsg convertStringToMsg(String msgStr) {
        // Null or empty input returns null without touching Gson.
        if (TextUtils.isEmpty(msgStr)) {
            return null;
        }
        ZegoCusMsg msg = null;
        // Malformed JSON throws inside Gson, is caught here and leaves msg null, so plain chat
        // text that is not a JSON object yields null.
        try {
            msg = new Gson().fromJson(msgStr, ZegoCusMsg.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserUrl() {
        return userUrl;
    }

    public void setUserUrl(String userUrl) {
        this.userUrl = userUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public String getRoomIsBuy() {
        return roomIsBuy;
    }

    public void setRoomIsBuy(String roomIsBuy) {
        this.roomIsBuy = roomIsBuy;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public String getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(String watchCount) {
        this.watchCount = watchCount;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    /**
     * Prints every instance field, content first rather than type, and writes null for unset ones.
     */
    @Override
    public String toString() {
        return "ZegoCusMsg{" +
                "content='" + content + '\'' +
                ", userUrl='" + userUrl + '\'' +
                ", type='" + type + '\'' +
                ", toUserId='" + toUserId + '\'' +
                ", toUserName='" + toUserName + '\'' +
                ", streamId='" + streamId + '\'' +
                ", roomIsBuy='" + roomIsBuy + '\'' +
                ", star='" + star + '\'' +
                ", hot='" + hot + '\'' +
                ", watchCount='" + watchCount + '\'' +
                ", userType='" + userType + '\'' +
                '}';
    }
}
